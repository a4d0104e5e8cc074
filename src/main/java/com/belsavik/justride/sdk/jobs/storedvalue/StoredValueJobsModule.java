/*
 * Wires the stored-value jobs and use cases for one brand, taking their shared dependencies from
 * the ServiceLocator. Each job is built once before the use cases that need it, and that same
 * instance is passed to every use case that uses it. brandId goes to PerformTopUpJob,
 * GetTopUpInfoUseCase, GetInCommBarcodePayloadUseCase and GetExternalTopUpRequestUseCase. Only
 * some of the built objects are then registered into the dependency map.
 */
package com.belsavik.justride.sdk.jobs.storedvalue;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.justride.sdk.jobs.abt.UpdateBarcodeTokenUseCase;
import com.belsavik.justride.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.jobs.config.PurchaseModes;
import com.belsavik.justride.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.justride.sdk.jobs.network.PlainHttpJob;
import com.belsavik.justride.sdk.jobs.network.eta.ETAHttpJob;
import com.belsavik.justride.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.justride.sdk.jobs.purchase.get.GetExternalFOrcHeadersJob;
import com.belsavik.justride.sdk.jobs.purchase.payment.OrderProgressStore;
import com.belsavik.justride.sdk.jobs.purchase.payment.PaymentDataFactory;
import com.belsavik.justride.sdk.jobs.purchase.payment.PaymentOptionsFactory;
import com.belsavik.justride.sdk.jobs.purchase.payment.VerifyPaymentCardJob;
import com.belsavik.justride.sdk.jobs.token.GetTokenJob;
import com.belsavik.justride.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.justride.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.justride.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedMemoryStorage;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;
import com.belsavik.justride.sdk.service_locator.module.Binding;
import com.belsavik.justride.sdk.state.TopUpInfoCache;

import java.util.Map;

import javax.annotation.Nonnull;

public class StoredValueJobsModule extends com.belsavik.justride.sdk.service_locator.module.Module {

    /**
     * Fixed at construction and passed unchanged to every brand-scoped job and use case built
     * below.
     */
    @Nonnull
    private final String brandId;

    public StoredValueJobsModule(@Nonnull final String brandId) {
        this.brandId = brandId;
    }

    /**
     * Each serviceLocator.get call here depends on the locator already being able to supply that
     * type.
     */
    @Override
    protected void populateDependencies(
            final ServiceLocator serviceLocator,
            final Map<Binding, Object> dependencyMap) {

        final GetStoredValueInfoUseCase getStoredValueInfoUseCase = new GetStoredValueInfoUseCase(
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(ETAHttpJob.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(ApiEntitlements.class));

        // One instance is shared by CompleteTopUpUseCase, CompleteTopUpDeprecatedUseCase and
        // GetInCommBarcodePayloadUseCase. It is not added to the map below.
        final PrepareForTopUpJob prepareForTopUpJob = new PrepareForTopUpJob(
                serviceLocator.get(PurchaseModes.class),
                serviceLocator.get(GetWalletIdUseCase.class),
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(VerifyPaymentCardJob.class),
                serviceLocator.get(TopUpInfoCache.class),
                serviceLocator.get(ApiEntitlements.class));

        // Shared by both complete-top-up use cases and also registered in the map on its own.
        final PerformTopUpJob performTopUpJob = new PerformTopUpJob(
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(FOrcHttpJob.class),
                brandId);

        // Takes no dependencies. A single instance serves both complete-top-up use cases and
        // GetExternalTopUpRequestUseCase, and it is not registered.
        final ValidateTopUpAmountJob validateTopUpAmountJob = new ValidateTopUpAmountJob();

        final CompleteTopUpUseCase completeTopUpUseCase = new CompleteTopUpUseCase(
                prepareForTopUpJob,
                performTopUpJob,
                serviceLocator.get(OrderProgressStore.class),
                serviceLocator.get(PlatformEncryptedMemoryStorage.class),
                serviceLocator.get(PlatformUUIDGenerator.class),
                serviceLocator.get(UpdateBarcodeTokenUseCase.class),
                serviceLocator.get(PlatformJobExecutor.class),
                validateTopUpAmountJob,
                serviceLocator.get(PaymentDataFactory.class),
                serviceLocator.get(ExceptionToErrorConverter.class));

        // Gets the same first eight arguments as CompleteTopUpUseCase but has no
        // PaymentDataFactory or ExceptionToErrorConverter.
        final CompleteTopUpDeprecatedUseCase completeTopUpDeprecatedUseCase = new CompleteTopUpDeprecatedUseCase(
                prepareForTopUpJob,
                performTopUpJob,
                serviceLocator.get(OrderProgressStore.class),
                serviceLocator.get(PlatformEncryptedMemoryStorage.class),
                serviceLocator.get(PlatformUUIDGenerator.class),
                serviceLocator.get(UpdateBarcodeTokenUseCase.class),
                serviceLocator.get(PlatformJobExecutor.class),
                validateTopUpAmountJob);

        // Argument order must match the constructor: the locator-supplied services first, with
        // brandId last.
        final GetTopUpInfoUseCase getTopUpInfoUseCase = new GetTopUpInfoUseCase(
                serviceLocator.get(PurchaseModes.class),
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(PaymentOptionsFactory.class),
                serviceLocator.get(PlatformUUIDGenerator.class),
                serviceLocator.get(TopUpInfoCache.class),
                serviceLocator.get(FOrcHttpJob.class),
                serviceLocator.get(ApiEntitlements.class),
                brandId);

        // Takes no brandId; the brand is supplied to the use case built next, which wraps this
        // job.
        final GetInCommBarcodePayloadJob getInCommBarcodePayloadJob = new GetInCommBarcodePayloadJob(
                serviceLocator.get(PlainHttpJob.Factory.class),
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(CommonHeadersProvider.class));

        // Combines the barcode job with the shared prepareForTopUpJob and the order progress
        // store.
        final GetInCommBarcodePayloadUseCase getInCommBarcodePayloadUseCase = new GetInCommBarcodePayloadUseCase(
                getInCommBarcodePayloadJob,
                prepareForTopUpJob,
                serviceLocator.get(OrderProgressStore.class),
                serviceLocator.get(PlatformUUIDGenerator.class),
                brandId
        );

        // Reuses the shared validateTopUpAmountJob, together with the top-up cache that
        // GetTopUpInfoUseCase fills.
        final GetExternalTopUpRequestUseCase getExternalTopUpRequestUseCase = new GetExternalTopUpRequestUseCase(
                serviceLocator.get(ApiEntitlements.class),
                serviceLocator.get(PurchaseModes.class),
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(GetTokenJob.class),
                serviceLocator.get(GetWalletIdUseCase.class),
                serviceLocator.get(TopUpInfoCache.class),
                brandId,
                validateTopUpAmountJob,
                serviceLocator.get(GetExternalFOrcHeadersJob.class));

        // Add to map
        addToMap(dependencyMap, getStoredValueInfoUseCase);
        // Eight objects are registered here, together with the line above. prepareForTopUpJob and
        // validateTopUpAmountJob are left out and live only inside the use cases built above.
        addToMap(dependencyMap, completeTopUpUseCase);
        addToMap(dependencyMap, completeTopUpDeprecatedUseCase);
        addToMap(dependencyMap, getTopUpInfoUseCase);
        addToMap(dependencyMap, performTopUpJob);
        addToMap(dependencyMap, getExternalTopUpRequestUseCase);
        addToMap(dependencyMap, getInCommBarcodePayloadJob);
        addToMap(dependencyMap, getInCommBarcodePayloadUseCase);
    }
}
