// Stand-in for Play Billing's ktx extension: the suspend product query.
package com.android.billingclient.api

data class ProductDetailsResult(val billingResult: BillingResult, val productDetailsList: List<ProductDetails>?)

suspend fun BillingClient.queryProductDetails(params: QueryProductDetailsParams): ProductDetailsResult =
    ProductDetailsResult(BillingClient.result(BillingClient.BillingResponseCode.OK, ""), productDetailsFor(params))
