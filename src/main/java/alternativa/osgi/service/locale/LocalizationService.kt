/*
 * Declares a current language plus text lookup by integer key; baseLanguage falls back to EN for
 * any language outside the four-member baseLanguages set.
 */
package alternativa.osgi.service.locale

interface LocalizationService {

    val language: Lang

    fun getText(key: Int): String
    fun getText(key: Int, vararg vars: Any): String

    val baseLanguage: Lang get() = if (language in baseLanguages) language else Lang.EN

    companion object {
        val baseLanguages = setOf(Lang.RU, Lang.EN, Lang.DE, Lang.PL)
    }
}
