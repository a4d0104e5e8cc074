/*
 * Builds the purchase flow's factories, jobs and use cases and registers them with the service
 * locator. populateDependencies reads shared services from the locator and creates local helpers,
 * then chains them into payment and order objects before adding the finished ones to the
 * dependencies map with addToMap. One OrderProgressStore, MakePurchaseJob, PrepareForPaymentJob,
 * PurchaseResponseV2Transformer and PaymentDataFactory are each passed to several payment objects,
 * so those objects share the same instances. The ProductLookupJob and FinaliseOrderUseCase
 * factories are built lazily and cached in fields, so every request for them within this module
 * gets one instance. Objects are created in dependency order, because each constructor needs its
 * arguments to exist already.
 */
package com.belsavik.justride.sdk.jobs.purchase;

import com.belsavik.justride.sdk.api.broker.fee.CalculateFeeClient;
import com.belsavik.justride.sdk.api.broker.product.lookup.ProductLookupClient;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.helpers.CurrentTimeProvider;
import com.belsavik.justride.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.justride.sdk.helpers.LuhnAlgorithm;
import com.belsavik.justride.sdk.internal.models.purchase.CalculateFeeRequest;
import com.belsavik.justride.sdk.internal.models.purchase.ProductLookupRequest;
import com.belsavik.justride.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.justride.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.justride.sdk.jobs.brand_data.get.GetDestinationStationsUseCase;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.jobs.config.PurchaseModes;
import com.belsavik.justride.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.justride.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.justride.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.justride.sdk.jobs.purchase.create.CreateOrderJob;
import com.belsavik.justride.sdk.jobs.purchase.filter.FilterSupportedProductsFunction;
import com.belsavik.justride.sdk.jobs.purchase.finalise.FinaliseOrderUseCase;
import com.belsavik.justride.sdk.jobs.purchase.finalise.FinalisedOrderFactory;
import com.belsavik.justride.sdk.jobs.purchase.finalise.LineItemListFactory;
import com.belsavik.justride.sdk.jobs.purchase.get.GetAccountIdForPaymentsJob;
import com.belsavik.justride.sdk.jobs.purchase.get.GetExternalFOrcHeadersJob;
import com.belsavik.justride.sdk.jobs.purchase.get.GetExternalOrderRequestUseCase;
import com.belsavik.justride.sdk.jobs.purchase.get.GetExternalPaymentRequestUseCase;
import com.belsavik.justride.sdk.jobs.purchase.get.GetFeeJob;
import com.belsavik.justride.sdk.jobs.purchase.get.GetFinalisedOrderByIdUseCase;
import com.belsavik.justride.sdk.jobs.purchase.get.GetOrderSummaryByIdUseCase;
import com.belsavik.justride.sdk.jobs.purchase.get.GetPaymentOptionsJob;
import com.belsavik.justride.sdk.jobs.purchase.get.GetSavedCardsUseCase;
import com.belsavik.justride.sdk.jobs.purchase.get.LineItemSummaryListFactory;
import com.belsavik.justride.sdk.jobs.purchase.get.OrderItemListFactory;
import com.belsavik.justride.sdk.jobs.purchase.get.ProductLookupJob;
import com.belsavik.justride.sdk.jobs.purchase.payment.Complete3DSPaymentWithNewCardJob;
import com.belsavik.justride.sdk.jobs.purchase.payment.Complete3DSPurchaseUseCase;
import com.belsavik.justride.sdk.jobs.purchase.payment.CompleteExternalOrderRequestUseCase;
import com.belsavik.justride.sdk.jobs.purchase.payment.CompleteExternalPaymentRequestUseCase;
import com.belsavik.justride.sdk.jobs.purchase.payment.CompletePaymentWithSecureNewCardJob;
import com.belsavik.justride.sdk.jobs.purchase.payment.CompletePaymentWithSecureSavedCardJob;
import com.belsavik.justride.sdk.jobs.purchase.payment.CompletePaymentWithStoredValueUseCase;
import com.belsavik.justride.sdk.jobs.purchase.payment.CompletePurchaseUseCase;
import com.belsavik.justride.sdk.jobs.purchase.payment.CompletePurchaseWithNewCardJob;
import com.belsavik.justride.sdk.jobs.purchase.payment.CompletePurchaseWithSavedCardJob;
import com.belsavik.justride.sdk.jobs.purchase.payment.MakePurchaseJob;
import com.belsavik.justride.sdk.jobs.purchase.payment.OrderProgressStore;
import com.belsavik.justride.sdk.jobs.purchase.payment.PaymentDataFactory;
import com.belsavik.justride.sdk.jobs.purchase.payment.PaymentOptionsFactory;
import com.belsavik.justride.sdk.jobs.purchase.payment.PrepareForPaymentJob;
import com.belsavik.justride.sdk.jobs.purchase.payment.PurchaseResponseV2Transformer;
import com.belsavik.justride.sdk.jobs.purchase.payment.VerifyPaymentCardJob;
import com.belsavik.justride.sdk.jobs.purchase.update.AddProductToOrderUseCase;
import com.belsavik.justride.sdk.jobs.purchase.update.RemoveProductFromOrderUseCase;
import com.belsavik.justride.sdk.jobs.purchase.update.RemoveSavedCardUseCase;
import com.belsavik.justride.sdk.jobs.purchase.update.UpdateOrderJob;
import com.belsavik.justride.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.justride.sdk.jobs.token.GetTokenJob;
import com.belsavik.justride.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.justride.sdk.models.purchase.OrderSummary;
import com.belsavik.justride.sdk.models.purchase.ProductSummary;
import com.belsavik.justride.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedMemoryStorage;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;
import com.belsavik.justride.sdk.service_locator.module.Binding;
import com.belsavik.justride.sdk.state.FinalisedOrdersCache;
import com.belsavik.justride.sdk.state.OrdersCache;

import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

public class PurchaseJobsModule extends com.belsavik.justride.sdk.service_locator.module.Module {

    /**
     * Brand identifier passed to the objects that send brand-scoped calls: MakePurchaseJob,
     * GetSavedCardsUseCase, RemoveSavedCardUseCase, GetExternalPaymentRequestUseCase.Factory and
     * GetPaymentOptionsJob. The annotation declares the contract, and the constructor performs no
     * check.
     */
    @Nonnull
    private final String brandId;

    /**
     * Null until getProductLookupJobFactory first runs. Caching it lets CreateOrderJob and the
     * registered binding share one factory, even though populateDependencies calls the getter
     * twice.
     */
    private ProductLookupJob.Factory productLookupJobFactory;
    /**
     * Null until getFinaliseOrderUseCaseFactory first runs. Once set, later calls return it and
     * ignore the arguments they are given.
     */
    private FinaliseOrderUseCase.Factory finaliseOrderUseCaseFactory;

    public PurchaseJobsModule(@Nonnull final String brandId) {
        this.brandId = brandId;
    }

    @Override
    protected void populateDependencies(ServiceLocator serviceLocator, Map<Binding, Object> dependencies) {

        // One ProductSummary.Factory is shared by LineItemListFactory, OrderSummary.Factory and
        // CreateOrderJob, so products are summarised the same way across order creation and order
        // views.
        final ProductSummary.Factory productSummaryFactory =
                new ProductSummary.Factory(serviceLocator.get(StationsRepository.class));
        // This instance also goes to getFinaliseOrderUseCaseFactory, so finalised orders build
        // their line items with the same factory that OrderSummary.Factory uses.
        final LineItemListFactory lineItemListFactory = new LineItemListFactory(productSummaryFactory);

        final OrderSummary.Factory orderSummaryFactory = new OrderSummary.Factory(
                lineItemListFactory,
                productSummaryFactory
        );

        final OrderItemListFactory orderItemListFactory = new OrderItemListFactory();

        // A single store is handed to seven payment objects: both card purchase jobs, the external
        // payment request factory, the 3DS new-card job, the stored-value use case and both
        // completion use cases. It is also registered. Creating a second instance anywhere would
        // split their view of order progress.
        final OrderProgressStore orderProgressStore = new OrderProgressStore();

        final FilterSupportedProductsFunction filterSupportedProductsFunction =
                new FilterSupportedProductsFunction(
                        serviceLocator.get(List.class, "supportedFeatureList")
                );

        final CreateOrderJob createOrderJob = new CreateOrderJob(
                serviceLocator.get(CurrentTimeProvider.class),
                serviceLocator.get(OrdersCache.class),
                getProductLookupJobFactory(serviceLocator),
                productSummaryFactory,
                filterSupportedProductsFunction,
                serviceLocator.get(GetDestinationStationsUseCase.Factory.class),
                serviceLocator.get(PlatformUUIDGenerator.class)
        );

        // Shared by the add-product and remove-product factories, so both apply order updates
        // through one factory.
        final UpdateOrderJob.Factory updateOrderJobFactory = new UpdateOrderJob.Factory();

        final AddProductToOrderUseCase.Factory addProductToOrderUseCaseFactory =
                new AddProductToOrderUseCase.Factory(
                        orderSummaryFactory,
                        updateOrderJobFactory,
                        serviceLocator.get(OrdersCache.class)
                );

        final RemoveProductFromOrderUseCase.Factory removeProductFromOrderUseCaseFactory =
                new RemoveProductFromOrderUseCase.Factory(
                        serviceLocator.get(OrdersCache.class),
                        updateOrderJobFactory,
                        orderSummaryFactory
                );
        // Shared by GetFinalisedOrderByIdUseCase.Factory and the finalise use case factory, which
        // build finalised orders from the same cache.
        final FinalisedOrderFactory finalisedOrderFactory = new FinalisedOrderFactory();

        final GetFinalisedOrderByIdUseCase.Factory getFinalisedOrderByIdUseCaseFactory =
                new GetFinalisedOrderByIdUseCase.Factory(
                        serviceLocator.get(FinalisedOrdersCache.class),
                        finalisedOrderFactory
                );

        final GetOrderSummaryByIdUseCase.Factory getOrderSummaryByIdUseCaseFactory =
                new GetOrderSummaryByIdUseCase.Factory(serviceLocator.get(OrdersCache.class), orderSummaryFactory);



        // Built here and passed to GetExternalPaymentRequestUseCase.Factory, and also registered
        // on its own near the end.
        final GetExternalFOrcHeadersJob getExternalFOrcHeadersJob = new GetExternalFOrcHeadersJob(
                serviceLocator.get(CommonHeadersProvider.class),
                serviceLocator.get(GetLocalEnvironmentInfoUseCase.class)
        );

        // Has to come after getFinalisedOrderByIdUseCaseFactory, which it takes as its first
        // argument.
        final GetExternalPaymentRequestUseCase.Factory getExternalPaymentRequestUseCaseFactory =
                new GetExternalPaymentRequestUseCase.Factory(
                        getFinalisedOrderByIdUseCaseFactory,
                        serviceLocator.get(GetTokenJob.class),
                        serviceLocator.get(PurchaseModes.class),
                        brandId,
                        serviceLocator.get(GetLoginStatusUseCase.class),
                        serviceLocator.get(GetWalletIdUseCase.class),
                        getExternalFOrcHeadersJob
        );

        final GetExternalOrderRequestUseCase.Factory getExternalOrderRequestUseCaseFactory =
                new GetExternalOrderRequestUseCase.Factory(
                        serviceLocator.get(OrdersCache.class),
                        serviceLocator.get(GetLoginStatusUseCase.class),
                        orderItemListFactory,
                        serviceLocator.get(PurchaseModes.class),
                        serviceLocator.get(GetWalletIdUseCase.class)
                );

        // The single MakePurchaseJob reused by every purchase path below: new card, saved card,
        // 3DS, stored value and both completion use cases. It receives the ticket sync executor
        // directly, alongside the JSON converter and FOrc HTTP job.
        final MakePurchaseJob makePurchaseJob = new MakePurchaseJob(
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(SyncTicketsJobExecutor.class),
                serviceLocator.get(FOrcHttpJob.class),
                brandId
        );

        // Card checks rely on the injected LuhnAlgorithm. The job is used inside
        // PrepareForPaymentJob and is also registered directly.
        final VerifyPaymentCardJob verifyPaymentCardJob =
                new VerifyPaymentCardJob(serviceLocator.get(LuhnAlgorithm.class));

        // Shared preparation step passed to every purchase job and use case built below, so
        // purchase mode, entitlement, cache, wallet and login checks are configured in one place.
        final PrepareForPaymentJob prepareForPaymentJob = new PrepareForPaymentJob(
                serviceLocator.get(PurchaseModes.class),
                serviceLocator.get(ApiEntitlements.class),
                serviceLocator.get(FinalisedOrdersCache.class),
                serviceLocator.get(GetWalletIdUseCase.class),
                serviceLocator.get(GetLoginStatusUseCase.class),
                verifyPaymentCardJob
        );

        final CompletePurchaseWithNewCardJob completePurchaseWithNewCardJob =
                new CompletePurchaseWithNewCardJob(
                        makePurchaseJob,
                        orderProgressStore,
                        serviceLocator.get(PlatformUUIDGenerator.class),
                        prepareForPaymentJob
                );

        // One stateless-looking transformer instance is shared by the saved-card job, the 3DS
        // new-card job and Complete3DSPurchaseUseCase. It is not registered, so it can only be
        // reached through those objects.
        final PurchaseResponseV2Transformer purchaseResponseV2Transformer =
                new PurchaseResponseV2Transformer();

        final CompletePurchaseWithSavedCardJob completePurchaseWithSavedCardJob =
                new CompletePurchaseWithSavedCardJob(
                        makePurchaseJob,
                        orderProgressStore,
                        serviceLocator.get(PlatformUUIDGenerator.class),
                        purchaseResponseV2Transformer,
                        prepareForPaymentJob
                );

        // Wraps completePurchaseWithSavedCardJob together with encrypted memory storage, which is
        // why the saved-card job has to be built first.
        final CompletePaymentWithSecureSavedCardJob completePaymentWithSecureSavedCardJob =
                new CompletePaymentWithSecureSavedCardJob(
                        serviceLocator.get(PlatformEncryptedMemoryStorage.class),
                        completePurchaseWithSavedCardJob
                );

        // External payment completion shares orderProgressStore with the in-app purchase paths, so
        // progress recorded by either is seen by both.
        final CompleteExternalPaymentRequestUseCase.Factory completeExternalPaymentRequestUseCaseFactory =
                new CompleteExternalPaymentRequestUseCase.Factory(
                        serviceLocator.get(FinalisedOrdersCache.class),
                        orderProgressStore,
                        serviceLocator.get(PurchaseModes.class),
                        serviceLocator.get(SyncTicketsJobExecutor.class)
                );

        final CompleteExternalOrderRequestUseCase.Factory completeExternalOrderRequestUseCaseFactory =
                new CompleteExternalOrderRequestUseCase.Factory(
                        serviceLocator.get(PurchaseModes.class),
                        serviceLocator.get(SyncTicketsJobExecutor.class)
                );

        // Combines login status and wallet id. The same instance serves saved-card listing, card
        // removal and the finalise use case factory.
        final GetAccountIdForPaymentsJob getAccountIdForPaymentsJob = new GetAccountIdForPaymentsJob(
                serviceLocator.get(GetLoginStatusUseCase.class),
                serviceLocator.get(GetWalletIdUseCase.class)
        );

        final GetSavedCardsUseCase getSavedCardsUseCase = new GetSavedCardsUseCase(
                serviceLocator.get(PurchaseModes.class),
                getAccountIdForPaymentsJob,
                serviceLocator.get(JsonConverter.class),
                serviceLocator.get(FOrcHttpJob.class),
                brandId
        );

        final RemoveSavedCardUseCase removeSavedCardUseCase = new RemoveSavedCardUseCase(
                serviceLocator.get(PurchaseModes.class),
                getAccountIdForPaymentsJob,
                serviceLocator.get(FOrcHttpJob.class),
                brandId
        );

        final Complete3DSPaymentWithNewCardJob complete3DSPaymentWithNewCardJob =
                new Complete3DSPaymentWithNewCardJob(
                        orderProgressStore,
                        serviceLocator.get(PlatformUUIDGenerator.class),
                        makePurchaseJob,
                        purchaseResponseV2Transformer,
                        prepareForPaymentJob
                );

        // Takes both the 3DS and the non-3DS new-card jobs, so both must exist before this line.
        final CompletePaymentWithSecureNewCardJob completePaymentWithSecureNewCardJob =
                new CompletePaymentWithSecureNewCardJob(
                        serviceLocator.get(PlatformEncryptedMemoryStorage.class),
                        complete3DSPaymentWithNewCardJob,
                        completePurchaseWithNewCardJob
                );

        // Built here but also passed to getFinaliseOrderUseCaseFactory, so FinaliseOrderUseCase
        // and any registered lookup use the same instance.
        final PaymentOptionsFactory paymentOptionsFactory = new PaymentOptionsFactory();

        final CompletePaymentWithStoredValueUseCase completePaymentWithStoredValueUseCase = new CompletePaymentWithStoredValueUseCase(
                prepareForPaymentJob,
                makePurchaseJob,
                orderProgressStore
        );

        // Shared by both completion use cases below, and reads from the same encrypted memory
        // storage instance that they receive.
        final PaymentDataFactory paymentDataFactory = new PaymentDataFactory(
                serviceLocator.get(PlatformEncryptedMemoryStorage.class)
        );

        // Same dependencies as Complete3DSPurchaseUseCase except for the response transformer,
        // which only the 3DS variant takes.
        final CompletePurchaseUseCase completePurchaseUseCase = new CompletePurchaseUseCase(
                makePurchaseJob,
                orderProgressStore,
                serviceLocator.get(PlatformUUIDGenerator.class),
                prepareForPaymentJob,
                paymentDataFactory,
                serviceLocator.get(ExceptionToErrorConverter.class),
                serviceLocator.get(PlatformEncryptedMemoryStorage.class)
        );

        final Complete3DSPurchaseUseCase complete3DSPurchaseUseCase = new Complete3DSPurchaseUseCase(
                makePurchaseJob,
                orderProgressStore,
                serviceLocator.get(PlatformUUIDGenerator.class),
                prepareForPaymentJob,
                paymentDataFactory,
                serviceLocator.get(ExceptionToErrorConverter.class),
                serviceLocator.get(PlatformEncryptedMemoryStorage.class),
                purchaseResponseV2Transformer
        );

        // Each object passed to addToMap becomes resolvable from the locator.
        // ProductSummary.Factory, LineItemListFactory, OrderSummary.Factory, OrderItemListFactory,
        // UpdateOrderJob.Factory, FinalisedOrderFactory and PurchaseResponseV2Transformer are
        // never passed here, so they stay internal to the registered objects.
        addToMap(dependencies, addProductToOrderUseCaseFactory);
        addToMap(dependencies, completeExternalOrderRequestUseCaseFactory);
        addToMap(dependencies, completeExternalPaymentRequestUseCaseFactory);
        addToMap(dependencies, completePurchaseWithSavedCardJob);
        addToMap(dependencies, completePaymentWithSecureSavedCardJob);
        addToMap(dependencies, completePurchaseWithNewCardJob);
        addToMap(dependencies, createOrderJob);
        addToMap(dependencies, getExternalOrderRequestUseCaseFactory);
        addToMap(dependencies, getExternalPaymentRequestUseCaseFactory);
        addToMap(dependencies, getFinalisedOrderByIdUseCaseFactory);
        addToMap(dependencies, getOrderSummaryByIdUseCaseFactory);
        addToMap(dependencies, removeProductFromOrderUseCaseFactory);
        // First call builds the finalise factory from the local account-id job, line-item factory,
        // payment-options factory and finalised-order factory, then caches it in
        // finaliseOrderUseCaseFactory.
        addToMap(
                dependencies,
                getFinaliseOrderUseCaseFactory(
                        serviceLocator,
                        getAccountIdForPaymentsJob,
                        lineItemListFactory,
                        paymentOptionsFactory,
                        finalisedOrderFactory
                )
        );
        // The second call to the getter returns the instance cached during CreateOrderJob
        // construction, so no new factory is made.
        addToMap(dependencies, getProductLookupJobFactory(serviceLocator));
        addToMap(dependencies, filterSupportedProductsFunction);
        addToMap(dependencies, getSavedCardsUseCase);
        addToMap(dependencies, removeSavedCardUseCase);
        addToMap(dependencies, complete3DSPaymentWithNewCardJob);
        addToMap(dependencies, completePaymentWithSecureNewCardJob);
        addToMap(dependencies, verifyPaymentCardJob);
        addToMap(dependencies, prepareForPaymentJob);
        addToMap(dependencies, makePurchaseJob);
        addToMap(dependencies, orderProgressStore);
        addToMap(dependencies, getAccountIdForPaymentsJob);
        addToMap(dependencies, paymentOptionsFactory);
        addToMap(dependencies, completePaymentWithStoredValueUseCase);
        addToMap(dependencies, completePurchaseUseCase);
        addToMap(dependencies, complete3DSPurchaseUseCase);
        addToMap(dependencies, getExternalFOrcHeadersJob);
        addToMap(dependencies, paymentDataFactory);
    }

    @Nonnull
    private ProductLookupJob.Factory getProductLookupJobFactory(final ServiceLocator serviceLocator) {
        if (productLookupJobFactory == null) {
            productLookupJobFactory = new ProductLookupJob.Factory(
                    new ProductLookupRequest.Factory(),
                    serviceLocator.get(ProductLookupClient.class)
            );
        }
        return productLookupJobFactory;
    }

    @Nonnull
    private FinaliseOrderUseCase.Factory getFinaliseOrderUseCaseFactory(
            final ServiceLocator serviceLocator,
            final GetAccountIdForPaymentsJob getAccountIdForPaymentsJob,
            final LineItemListFactory lineItemListFactory,
            final PaymentOptionsFactory paymentOptionsFactory,
            final FinalisedOrderFactory finalisedOrderFactory) {

        if (finaliseOrderUseCaseFactory == null) {
            // Only the fee job factory uses these summary objects, so it is created inside the
            // null check instead of in populateDependencies.
            final LineItemSummaryListFactory lineItemSummaryListFactory = new LineItemSummaryListFactory();

            // Fee calculation pairs the locator's CalculateFeeClient with a fresh request factory
            // and the line-item summary factory. It is reachable only through the finalise use
            // case factory.
            final GetFeeJob.Factory getFeeJobFactory = new GetFeeJob.Factory(
                    serviceLocator.get(CalculateFeeClient.class),
                    new CalculateFeeRequest.Factory(),
                    lineItemSummaryListFactory
            );

            // Created with the same converter, HTTP job and brandId pattern as the saved-card use
            // cases, but kept private to FinaliseOrderUseCase instead of being registered.
            final GetPaymentOptionsJob getPaymentOptionsJob = new GetPaymentOptionsJob(
                    serviceLocator.get(JsonConverter.class),
                    serviceLocator.get(FOrcHttpJob.class),
                    brandId
            );

            // Merges the locally built fee and payment-options jobs with shared caches, purchase
            // modes and the UUID generator. Because it reads both OrdersCache and
            // FinalisedOrdersCache, finalising involves both caches.
            finaliseOrderUseCaseFactory = new FinaliseOrderUseCase.Factory(
                    getFeeJobFactory,
                    serviceLocator.get(GetLoginStatusUseCase.class),
                    getAccountIdForPaymentsJob,
                    getPaymentOptionsJob,
                    serviceLocator.get(FinalisedOrdersCache.class),
                    lineItemListFactory,
                    serviceLocator.get(OrdersCache.class),
                    serviceLocator.get(PurchaseModes.class),
                    serviceLocator.get(PlatformUUIDGenerator.class),
                    paymentOptionsFactory,
                    finalisedOrderFactory
            );
        }
        return finaliseOrderUseCaseFactory;
    }
}
