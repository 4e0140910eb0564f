/*
 * Link span for news descriptions. It routes in-game shop links to store navigation and leaves web
 * links to the default URL handling.
 */
package tanks.client.html5.mobile.lobby.components.news

import alternativa.AlternativaLogger
import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources
import android.view.View
import com.minofen.redux.Store
import com.pixplicity.htmlcompat.HtmlCompat
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

class NewsURLSpan(
    private val gateway: Store<TOState>,
    span: HtmlCompat.DefensiveURLSpan
) : HtmlCompat.DefensiveURLSpan(span.url) {

    private val soundResources: UiSoundResources by ServiceDelegate()

    override fun onClick(widget: View) {
        // Only links with no http: or https: anywhere and some "event" in them take the shop
        // branch. For example, an https link that mentions event still opens normally.
        if (!url.contains("http:") && !url.contains("https:") && url.contains("event")) {
            // "event:shop/<category>" links open the matching shop category
            val type = url.replace("event:shop/", "")
            try {
                // The text after the prefix is uppercased and trimmed to match an enum constant
                // name, so " foo " becomes "FOO". A name that matches no constant throws
                // IllegalArgumentException, so nothing is dispatched and no click sound plays.
                val category = ShopCategoryEnum.valueOf(type.uppercase().trim())
                gateway.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(category)))
                soundResources.getOrCreate(R.raw.mouse_click).play()
            } catch (e: IllegalArgumentException) {
                AlternativaLogger.error(this, "link type = $type, message = $e", e)
            }
        } else {
            super.onClick(widget)
        }
    }
}
