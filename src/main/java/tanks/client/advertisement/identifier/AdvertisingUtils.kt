/*
 * Reports no advertising identifier: getAdvertisingId always returns null.
 */
package tanks.client.advertisement.identifier

import android.content.Context

object AdvertisingUtils {
    fun getAdvertisingId(context: Context): String? {
        return null
    }
}
