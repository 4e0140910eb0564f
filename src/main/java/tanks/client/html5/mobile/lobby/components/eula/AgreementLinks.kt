/*
 * Picks the privacy policy and EULA addresses for the current game language, reading it from
 * LocalizationService on each access so that a language change shows up on the next read.
 */
package tanks.client.html5.mobile.lobby.components.eula

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.Lang
import alternativa.osgi.service.locale.LocalizationService

object AgreementLinks {

    private const val PT_SPECIFIC_PP_LINK = "https://tanks-game.example/br/privacy/"
    private const val PT_SPECIFIC_EULA_LINK = "https://tanks-game.example/br/eula/"

    private const val RU_MOBILE_SPECIFIC_PP_LINK  ="https://tanks-game.example/ru/politika-konfidencialnosti-cookies/"
    private const val RU_MOBILE_SPECIFIC_EULA_LINK = "https://tanks-game.example/ru/licenzionnoe-soglashenie-s-polzovatelem/"

    private val localeService: LocalizationService by ServiceDelegate<LocalizationService>(LocalizationService::class, null)

    val privacyPolicyLink: String
        get() = when(localeService.language) {
            Lang.RU -> RU_MOBILE_SPECIFIC_PP_LINK
            Lang.PT -> PT_SPECIFIC_PP_LINK
            else ->
                "https://tanks-game.example/${localeService.language.id()}/privacy/"
        }


    val eULALink: String
        get() = when(localeService.language) {
            Lang.RU -> RU_MOBILE_SPECIFIC_EULA_LINK
            Lang.PT -> PT_SPECIFIC_EULA_LINK
            else ->
                "https://tanks-game.example/${localeService.language.id()}/eula/"

        }
}
