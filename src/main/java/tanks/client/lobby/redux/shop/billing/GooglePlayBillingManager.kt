/*
 * Connects the game shop to Google Play Billing. purchase launches a billing flow for SkuDetails
 * held in the Redux store. Play reports the outcome through onPurchasesUpdated, which fetches
 * prices with getItemsInfo, records analytics and passes PurchasedItem lists to the
 * BillingCallback. Every BillingClient request goes through executeServiceRequest, which connects
 * on first use and holds requests back while a connection attempt is running. Connection state is
 * kept in mIsServiceConnected and mIsServiceConnectionProcess. Most billing callbacks are reposted
 * to uiHandler before they touch the listener or the state.
 */
package tanks.client.lobby.redux.shop.billing

import alternativa.AlternativaLogger
import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.osgi.service.storage.StorageService
import android.annotation.SuppressLint
import android.app.Activity
import com.minofen.redux.Store
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import tanks.client.analytics.appsflyer.AppsFlyerAnalytics
import tanks.client.lobby.redux.AndroidAppGlobals
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.metrics.StatisticsSender

/**
 * Registered in init as the PurchasesUpdatedListener of its own BillingClient, so results of
 * billing flows started by purchase come back to onPurchasesUpdated.
 */
class GooglePlayBillingManager(val activity: Activity, val mBillingUpdatesListener: BillingCallback) : PurchasesUpdatedListener, BillingManager {

    var mBillingClient: BillingClient
    var mIsServiceConnected: ConnectedStatus
    /**
     * Set to true by startServiceConnection. It is cleared only when setup returns OK or
     * BILLING_UNAVAILABLE, or when the service disconnects; while it is true,
     * executeServiceRequest keeps deferring requests.
     */
    var mIsServiceConnectionProcess = false

    val uiHandler: PlatformHandler by ServiceDelegate<PlatformHandler>(PlatformHandler::class, "ui")
    private val storageService: StorageService by ServiceDelegate<StorageService>(StorageService::class, null)
    private val store: Store<TOState> by ServiceDelegate<Store<TOState>>(Store::class, null)

    companion object {
        // Storage key whose presence means trackPurchase has already run once on this device.
        const val HAS_PURCHASES_KEY = "has_purchases"
    }

    init {
        mBillingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build()
        mIsServiceConnected = ConnectedStatus.NOT_CONNECTED
    }

    // Handle a result from querying of purchases and report an updated list to the listener
    override fun onPurchasesUpdated(resultCode: BillingResult, androidPurchases: List<Purchase>?) {
        // Reposted to the UI handler, so the listener and getItemsInfo run there and not on the
        // billing library's thread.
        uiHandler.post {
            try {
                when (resultCode.responseCode) {
                    BillingClient.BillingResponseCode.OK -> {
                        if (androidPurchases != null) {
                            // The first SKU of each purchase is parsed as the numeric item id.
                            // distinct means each id is queried once even if several purchases
                            // share it.
                            val ids = androidPurchases.map { it.skus[0].toLong() }.distinct()
                            getItemsInfo(ids) { allInfo ->
                                val itemInfoMap = allInfo.associateBy { it.itemId }
                                // Purchases whose SKU got no details back from Play are dropped
                                // here and never reported.
                                val skuItemsPurchased = androidPurchases.filter { it.skus[0].toLong() in itemInfoMap }

                                val purchases = skuItemsPurchased.map {
                                    val id = it.skus[0].toLong()
                                    val skuDetail = itemInfoMap[id]!!
                                    val currency: String = skuDetail.currency
                                    // Converts micros to units, for example 1_990_000 micros
                                    // becomes 1.99.
                                    trackPurchase(id, skuDetail.priceInMicros / 1_000_000.0, currency, it)
                                    PurchasedItem(id, it.purchaseToken, currency)
                                }.toList()

                                // If the details query fails, getItemsInfo passes an empty list,
                                // so onPurchase is called with no items. If Play returns null
                                // details, this block never runs.
                                mBillingUpdatesListener.onPurchase(purchases)
                            }
                        }
                    }
                    BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                        mBillingUpdatesListener.onErrorItemAlreadyOwned()
                    }
                    BillingClient.BillingResponseCode.USER_CANCELED -> {
                        mBillingUpdatesListener.onUserCanceled()
                    }
                    else -> {
                        mBillingUpdatesListener.onErrorUnsuccessful()
                        AlternativaLogger.warn(this, "Response from the server: $resultCode")
                    }
                }
            } catch (err: Throwable) {
                AlternativaLogger.error(this, err)
            }
        }
    }

    private fun trackPurchase(itemId: Long, price: Double, currency: String, purchase: Purchase) {
        StatisticsSender.sendEvent("ecommerce_purchase", mapOf("item_id" to "$itemId",
                "currency" to currency,
                "price" to "$price"))

        val storage = storageService.storage
        // Checks for the key and then sets it, so only the first tracked purchase gets
        // isFirstPurchase true and every later one gets false.
        val isFirstPurchase = !storage.contains(HAS_PURCHASES_KEY).also {
            if (!it) storage.putBoolean(HAS_PURCHASES_KEY, true)
        }

        val purchaseParams = AppsFlyerAnalytics.createPurchaseParams(itemId, price, currency, purchase.orderId, AndroidAppGlobals.DEVICE_ID, isFirstPurchase)
        // Passes the purchase signature and raw JSON with the license key, so validation happens
        // inside validateAndTrackInAppPurchase.
        AppsFlyerAnalytics.validateAndTrackInAppPurchase(activity.application.applicationContext, AndroidAppGlobals.PUBLIC_LICENSE_KEY, purchase.signature,
                purchase.originalJson, price.toString(), currency, purchaseParams)
    }

    // Try to purchase an item
    override fun purchase(itemId: Long) {
        // The SkuDetails must already be cached in the shop state. A non-null skuFromStore of
        // another type makes this cast throw a ClassCastException.
        val skuDetails = store.state.shop.shopItems.items[itemId]?.skuFromStore as SkuDetails?

        if (skuDetails != null) {
            // Launch the billing flow
            executeServiceRequest {
                val params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
                val responseCode = mBillingClient.launchBillingFlow(activity, params)
                // OK needs no handling here because the outcome arrives later through
                // onPurchasesUpdated. Codes other than ITEM_ALREADY_OWNED are only logged.
                when (responseCode.responseCode) {
                    BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                        mBillingUpdatesListener.onErrorItemAlreadyOwned()
                    }
                    BillingClient.BillingResponseCode.OK -> {
                    }
                    else -> {
                        AlternativaLogger.warn(this, "Launch billing Response from the server: $responseCode")
                    }
                }
            }
        } else {
            AlternativaLogger.error(this, "SkuDetails for $itemId is not initialized from Google Play.")
        }
    }

    fun destroy() {
        // Closes the connection only if the client is ready. The status fields are left as they
        // are.
        if (mBillingClient.isReady) {
            mBillingClient.endConnection()
        }
    }

    override fun consume(purchaseToken: String) {
        executeServiceRequest {
            val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()
            // The result is posted to the UI thread. The listener gets the token and the raw
            // response code, failures included, and must check the code itself.
            mBillingClient.consumeAsync(consumeParams) { billingResult, token ->
                uiHandler.post {
                    mBillingUpdatesListener.onConsumed(token, billingResult.responseCode)
                }
            }
        }
    }

    private fun executeServiceRequest(request: () -> Unit) {
        // While a connection attempt is running, the request is retried every 300 ms until the
        // flag clears.
        if (mIsServiceConnectionProcess) {
            // Retry after the running connection attempt
            uiHandler.postDelayed(HandlerTask {
                executeServiceRequest(request)
            }, 300L)
        } else when (mIsServiceConnected) {
            ConnectedStatus.CONNECTED -> request()
            ConnectedStatus.NOT_CONNECTED -> startServiceConnection(request)
            else -> {
                // Request will not execute.
            }
        }
    }

    private fun startServiceConnection(executeOnSuccess: () -> Unit) {
        mIsServiceConnectionProcess = true
        // Only one request is carried through the connection. Requests arriving meanwhile wait in
        // the 300 ms retry loop above.
        mBillingClient.startConnection(object : BillingClientStateListener {
            @SuppressLint("SwitchIntDef")
            override fun onBillingSetupFinished(billingResponseCode: BillingResult) {
                uiHandler.post {
                    when (billingResponseCode.responseCode) {
                        BillingClient.BillingResponseCode.OK -> {
                            mIsServiceConnected = ConnectedStatus.CONNECTED
                            mIsServiceConnectionProcess = false
                            executeOnSuccess()
                        }
                        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                            mIsServiceConnected = ConnectedStatus.UNAVAILABLE
                            mIsServiceConnectionProcess = false
                            mBillingUpdatesListener.onErrorBillingUnavailable()
                        }
                        else -> {
                            // For any other setup code the status stays unchanged,
                            // executeOnSuccess is not run and the connecting flag stays set.
                            AlternativaLogger.warn(this, "Error connecting to billing $billingResponseCode")
                        }
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
                // Runs without posting to uiHandler. Resetting to NOT_CONNECTED makes the next
                // request reconnect.
                mIsServiceConnected = ConnectedStatus.NOT_CONNECTED
                mIsServiceConnectionProcess = false
            }
        })
    }

    override fun getPurchasedItems(callback: (PurchasedItem) -> Unit) {
        executeServiceRequest {
            // Queries the in-app purchase history. Results are delivered one item at a time
            // through the callback, not as a single list.
            mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP) { billingResult, purchases ->
                uiHandler.post {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        try {
                            // Unlike onPurchasesUpdated, the ids are not deduplicated. Each
                            // returned detail produces one callback, using the first history
                            // record with that SKU, so repeated SKUs are reported once.
                            purchases?.map { it.skus[0].toLong() }?.toList()?.let { productsIds ->
                                getItemsInfo(productsIds) { allInfo ->
                                    allInfo.forEach { skuDetail ->
                                        purchases.first { p -> p.skus[0] == skuDetail.itemId.toString() }.let { p ->
                                            callback(PurchasedItem(skuDetail.itemId, p.purchaseToken, skuDetail.currency))
                                        }
                                    }
                                }
                            }
                        } catch (err: Throwable) {
                            // Catches errors such as a non-numeric SKU failing toLong and logs
                            // them; the callback is not called for the failed batch.
                            AlternativaLogger.error(this, err)
                        }
                    } else {
                        AlternativaLogger.warn(this, "Error get purchase code: $billingResult")
                    }
                }
            }
        }
    }

    override fun getItemsInfo(items: List<Long>, callback: (List<ItemInfo>) -> Unit) {
        executeServiceRequest {
            // Item ids are sent as decimal strings and looked up as in-app products.
            val params = SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.INAPP).setSkusList(items.map { "$it" }).build()
            mBillingClient.querySkuDetailsAsync(params) { responseCode, detailList ->
                uiHandler.post {
                    try {
                        if (responseCode.responseCode == BillingClient.BillingResponseCode.OK) {
                            // A null detailList skips the callback entirely, while a failed
                            // response code sends it an empty list.
                            detailList?.map {
                                val id = it.sku.toLong()
                                ItemInfo(id, it.priceAmountMicros, it.priceCurrencyCode, it)
                            }?.let(callback)
                        } else {
                            AlternativaLogger.warn(this, "Error get product info code: $responseCode")
                            callback(listOf())
                        }
                    } catch (err: Throwable) {
                        // Errors thrown inside the callback also land here, so callers' failures
                        // are logged rather than propagated.
                        AlternativaLogger.error(this, err)
                    }
                }
            }
        }
    }
}
