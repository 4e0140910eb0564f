/*
 * An image resource whose file name is the language code, lowercased with the default locale, plus
 * ".tnk". Loading completes immediately.
 */
package alternativa.resources.types

import alternativa.resources.ResourceInfo
import alternativa.resources.loader.ResourceDataProvider
import android.graphics.Bitmap
import java.util.Locale

class LocalizedImageResource(
    language: String,
    resourceInfo: ResourceInfo,
    dataProvider: ResourceDataProvider
) : AbstractImageResource(resourceInfo, dataProvider) {

    /**
     * For example, language "EN" gives "en.tnk" under most default locales.
     */
    override val imageFileName: String = language.lowercase(Locale.getDefault()) + ".tnk"

    override suspend fun load() {
        completeLoading()
    }

    /**
     * Every read of data throws UnsupportedOperationException.
     */
    override val data: Bitmap
        get() {
             throw UnsupportedOperationException("LocalizedImageResource dont working on Android")
        }
}
