/*
 * Resolves text from the Android Context's string resources, so keys are resource ids and vars
 * fill the format placeholders; getText never reads language, so the Context's own configuration
 * picks the translation.
 */
package alternativa.osgi.service.locale

import android.content.Context

class LocalizationServiceImpl(
    override var language: Lang,
    private val context: Context
) : LocalizationService {

    override val baseLanguage: Lang
        get() = super.baseLanguage

    override fun getText(key: Int): String = context.getString(key)

    override fun getText(key: Int, vararg vars: Any): String = context.getString(key, *vars)

}
