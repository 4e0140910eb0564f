// Device stand-in: the Google Play store's part for the Play Billing library (not rebuilt). The device
// has the store's billing service, which the library binds: it answers which billing it supports,
// the product details (each real-money item of the stand-in game server's product list, /play/products,
// at its price in US dollars), no owned purchases and no purchase history, and for a purchase the
// store's payment screen. That screen takes no payment: it ends as a person who cancels, so every
// purchase ends unpaid and nothing is ever owned or consumed. Tests that need a paid store hand the
// client their own billing manager by test code.
package standin.device

import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import com.google.android.gms.internal.play_billing.zzd
import com.obraro.mobile.BuildConfig
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

object PlayStore {
    /** Puts the store's billing service on the device, for the bind intent the billing library sends. */
    fun install(app: Application) {
        val service = ComponentName(STORE, BILLING_SERVICE)
        shadowOf(app.packageManager).apply {
            addServiceIfNotPresent(service)
            addIntentFilterForService(service, IntentFilter(BIND))
        }
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(BIND).setPackage(STORE).setComponent(service), service, BillingService(app))
    }

    /**
     * The store's payment screen, started by the billing library's activity for its result: the person
     * pays nothing, and the screen gives back "user cancelled". Tells whether [intent] was that screen.
     */
    fun answer(activity: Activity, intent: Intent): Boolean {
        if (intent.action != PAYMENT_SCREEN) return false
        val request = shadowOf(activity).lastIntentSenderRequest ?: return false
        println("[device] Play store: ${intent.getStringExtra(SKU)} not paid (the payment screen was cancelled)")
        ReflectionHelpers.callInstanceMethod<Unit>(activity, "onActivityResult", ClassParameter.from(Int::class.java, request.requestCode),
            ClassParameter.from(Int::class.java, Activity.RESULT_CANCELED),
            ClassParameter.from(Intent::class.java, Intent().putExtra(RESPONSE_CODE, USER_CANCELED).putExtra(DEBUG_MESSAGE, "Not paid")))
        return true
    }

    /** The store's billing service (the in-app billing interface the library's AIDL names); each answer is a response bundle. */
    private class BillingService(private val app: Application) : Binder(), zzd {
        init {
            attachInterface(this, DESCRIPTOR)
        }

        override fun asBinder(): IBinder = this

        // isBillingSupported and isBillingSupportedExtraParams
        override fun zzb(apiVersion: Int, packageName: String?, type: String?) = OK
        override fun zzc(apiVersion: Int, packageName: String?, type: String?, extras: Bundle?) = OK

        // getSkuDetails and getSkuDetailsExtraParams
        override fun zzk(apiVersion: Int, packageName: String?, type: String?, skus: Bundle?) = details(skus)
        override fun zzl(apiVersion: Int, packageName: String?, type: String?, skus: Bundle?, extras: Bundle?) = details(skus)

        // getBuyIntent and getBuyIntentExtraParams
        override fun zzf(apiVersion: Int, packageName: String?, sku: String?, type: String?, payload: String?) = buyIntent(sku)
        override fun zzg(apiVersion: Int, packageName: String?, sku: String?, type: String?, payload: String?, extras: Bundle?) = buyIntent(sku)

        // getPurchases, getPurchasesExtraParams, getPurchaseHistory: nothing was ever paid
        override fun zzi(apiVersion: Int, packageName: String?, type: String?, continuationToken: String?) = purchases()
        override fun zzj(apiVersion: Int, packageName: String?, type: String?, continuationToken: String?, extras: Bundle?) = purchases()
        override fun zzh(apiVersion: Int, packageName: String?, type: String?, continuationToken: String?, extras: Bundle?) = purchases()

        // consumePurchase and consumePurchaseExtraParams: no purchase is owned
        override fun zza(apiVersion: Int, packageName: String?, token: String?) = ITEM_NOT_OWNED
        override fun zze(apiVersion: Int, packageName: String?, token: String?, extras: Bundle?) = response(ITEM_NOT_OWNED)

        // The subscription calls: this store sells no subscriptions
        override fun zzd(apiVersion: Int, packageName: String?, type: String?, extras: Bundle?) = response(FEATURE_NOT_SUPPORTED)
        override fun zzm(apiVersion: Int, packageName: String?, sku: String?, type: String?, extras: Bundle?) = response(FEATURE_NOT_SUPPORTED)

        /** The asked products that the game's product list holds, with their prices. */
        private fun details(skus: Bundle?): Bundle {
            val asked = skus?.getStringArrayList(ITEM_ID_LIST).orEmpty()
            val products = products()
            return response(OK).apply {
                putStringArrayList(DETAILS_LIST, ArrayList(asked.mapNotNull { products[it] }.map { product ->
                    val price = product.getDouble("price")
                    JSONObject().put("productId", product.getString("id")).put("type", "inapp").put("title", product.getString("title"))
                        .put("description", product.getString("title")).put("price", "$" + "%.2f".format(price))
                        .put("price_amount_micros", Math.round(price * 1_000_000)).put("price_currency_code", product.getString("currency"))
                        .put("skuDetailsToken", "details-${product.getString("id")}").toString()
                }))
            }
        }

        /** The game's product list, from its server: what the developer sells in the store, by product id. */
        private fun products(): Map<String, JSONObject> {
            // Asked with Connection: close, so that no kept-alive connection outlives the server (a test's) in the JVM's cache.
            val connection = URL(URL(BuildConfig.DATA_CENTERS_URL), "/play/products").openConnection() as HttpURLConnection
            connection.setRequestProperty("Connection", "close")
            val list = try { JSONArray(connection.inputStream.bufferedReader().readText()) } finally { connection.disconnect() }
            return (0 until list.length()).map { list.getJSONObject(it) }.associateBy { it.getString("id") }
        }

        /** The payment screen for a listed product. */
        private fun buyIntent(sku: String?): Bundle {
            if (sku == null || sku !in products()) return response(ITEM_UNAVAILABLE)
            val screen = Intent(PAYMENT_SCREEN).setPackage(STORE).putExtra(SKU, sku).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return response(OK).apply { putParcelable(BUY_INTENT, PendingIntent.getActivity(app, 0, screen, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)) }
        }

        private fun purchases() = response(OK).apply {
            putStringArrayList(ITEM_LIST, ArrayList())
            putStringArrayList(DATA_LIST, ArrayList())
            putStringArrayList(SIGNATURE_LIST, ArrayList())
        }

        private fun response(code: Int) = Bundle().apply { putInt(RESPONSE_CODE, code) }
    }

    private const val STORE = "com.android.vending"
    private const val BILLING_SERVICE = "com.android.vending.billing.InAppBillingService"
    private const val BIND = "com.android.vending.billing.InAppBillingService.BIND"
    private const val DESCRIPTOR = "com.android.vending.billing.IInAppBillingService"
    private const val PAYMENT_SCREEN = "com.android.vending.billing.PURCHASE"
    private const val SKU = "sku"

    private const val RESPONSE_CODE = "RESPONSE_CODE"
    private const val DEBUG_MESSAGE = "DEBUG_MESSAGE"
    private const val ITEM_ID_LIST = "ITEM_ID_LIST"
    private const val DETAILS_LIST = "DETAILS_LIST"
    private const val BUY_INTENT = "BUY_INTENT"
    private const val ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST"
    private const val DATA_LIST = "INAPP_PURCHASE_DATA_LIST"
    private const val SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST"

    private const val OK = 0
    private const val USER_CANCELED = 1
    private const val ITEM_UNAVAILABLE = 4
    private const val ITEM_NOT_OWNED = 8
    private const val FEATURE_NOT_SUPPORTED = -2
}
