/*
 * Analytics entry points that take their arguments and do nothing. Initialization, purchase
 * validation, event tracking and setting the user id have empty bodies, so the conversion data
 * callback never runs. getDeviceId always returns null and createPurchaseParams always returns an
 * empty map, so callers must handle both.
 */
package tanks.client.analytics.appsflyer

import android.app.Application
import android.content.Context

object AppsFlyerAnalytics {

    fun initialize(
            application: Application,
            key: String,
            onInstallConversionDataLoaded: (Map<String, String>) -> Unit) {

    }

    fun validateAndTrackInAppPurchase(
            context: Context,
            publicKey: String,
            signature: String,
            purchaseData: String,
            price: String,
            currency: String,
            additionalParameters: Map<String, String>) {

    }

    fun trackEvent(context: Context, eventName: String, eventValues: Map<String, Any?>) {
    }

    fun setCustomerUserId(id: String) {
    }

    fun getDeviceId(context: Context): String? {
        return null
    }

    fun createPurchaseParams(
            itemId: Long,
            price: Double,
            currency: String,
            orderId: String,
            deviceId: String,
            isFirstPurchase: Boolean): Map<String, String> = emptyMap()
}
