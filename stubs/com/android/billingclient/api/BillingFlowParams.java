// Stand-in for Play Billing's BillingFlowParams.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class BillingFlowParams {
    List<ProductDetailsParams> productDetailsParamsList = Collections.emptyList();

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
            params.productDetailsParamsList = productDetailsParamsList;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }

    public static final class ProductDetailsParams {
        ProductDetails productDetails;

        private ProductDetailsParams() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final ProductDetailsParams params = new ProductDetailsParams();

            public Builder setProductDetails(ProductDetails productDetails) {
                params.productDetails = productDetails;
                return this;
            }

            public ProductDetailsParams build() {
                // ProductDetails may stay null here, unlike Play Billing, whose build() throws
                // without it; a null one fails later in launchBillingFlow.
                return params;
            }
        }
    }
}
