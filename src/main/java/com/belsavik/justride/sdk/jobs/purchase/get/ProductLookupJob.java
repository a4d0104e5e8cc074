/*
 * Fetches products for a list of selection keys by building a ProductLookupRequest and running the
 * HTTP job that ProductLookupClient provides for it. A failed response is returned with its
 * failure unchanged. A successful one yields the response's lookup data as the product list. The
 * nested Factory holds the request factory and client and binds the selection keys into each new
 * job.
 */
package com.belsavik.justride.sdk.jobs.purchase.get;

import com.belsavik.justride.sdk.api.broker.product.lookup.ProductLookupClient;
import com.belsavik.justride.sdk.internal.models.purchase.Product;
import com.belsavik.justride.sdk.internal.models.purchase.ProductLookupRequest;
import com.belsavik.justride.sdk.internal.models.purchase.ProductLookupResponse;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;

import java.util.List;

import javax.annotation.Nonnull;

public class ProductLookupJob implements UseCase<List<Product>> {

    @Nonnull
    private final ProductLookupRequest.Factory productLookupRequestFactory;
    @Nonnull
    private final ProductLookupClient productLookupClient;
    @Nonnull
    private final List<String> selectionKeys;

    /**
     * Package-private, so jobs are made through Factory.create.
     */
    ProductLookupJob(
            @Nonnull final ProductLookupRequest.Factory productLookupRequestFactory,
            @Nonnull final ProductLookupClient productLookupClient,
            @Nonnull final List<String> selectionKeys) {
        this.productLookupRequestFactory = productLookupRequestFactory;
        this.productLookupClient = productLookupClient;
        this.selectionKeys = selectionKeys;
    }

    @Override @Nonnull public JobResult<List<Product>> execute() {
        ProductLookupRequest productLookupRequest = productLookupRequestFactory
                .createWithSelectionKeys(selectionKeys);

        // A new HTTP job is obtained from the client on each execution and run directly here.
        JobResult<ProductLookupResponse> result = productLookupClient.getHttpJob(
                productLookupRequest).execute();

        // The failure is not wrapped into a PurchaseError; whatever error the client produced is
        // handed to the caller as it is.
        if (result.hasFailed()) {
            return new JobResult<>(null, result.getFailure());
        }

        // The list is returned just as the response supplies it.
        List<Product> products = result.getSuccess().getLookupData();
        return new JobResult<>(products, null);
    }

    public static class Factory {
        @Nonnull private final ProductLookupRequest.Factory productLookupRequestFactory;
        @Nonnull private final ProductLookupClient productLookupClient;

        public Factory(
                @Nonnull final ProductLookupRequest.Factory productLookupRequestFactory,
                @Nonnull final ProductLookupClient productLookupClient) {
            this.productLookupRequestFactory = productLookupRequestFactory;
            this.productLookupClient = productLookupClient;
        }

        /**
         * Each call makes a new job for the given keys, sharing this factory's request factory and
         * client.
         */
        @Nonnull public ProductLookupJob create(@Nonnull List<String> selectionKeys) {
            return new ProductLookupJob(
                    productLookupRequestFactory,
                    productLookupClient,
                    selectionKeys
            );
        }
    }
}
