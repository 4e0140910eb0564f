package tanks.client.lobby.redux.section

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import androidx.annotation.StringRes
import tanks.client.html5.lobby.redux.R

/**
 * The mark a menu button or garage category shows: something new, or something on sale.
 */
enum class NotificationType(@StringRes private val textId: Int) {
    NEW(R.string.notification_type_new),
    DISCOUNT(R.string.notification_type_discount);

    val localizedText: String
        get() = localeService.getText(textId)

    private companion object {
        val localeService: LocalizationService by ServiceDelegate(LocalizationService::class)
    }
}
