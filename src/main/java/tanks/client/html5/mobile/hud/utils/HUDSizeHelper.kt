/*
 * Turns the lobby's HUDSize setting into the style resource applied to the HUD.
 */
package tanks.client.html5.mobile.hud.utils

import projects.tanks.battlefield.hud.R
import tanks.client.lobby.redux.settings.HUDSize

/**
 * The when covers every enum value, so a new HUDSize fails to compile until it is mapped here.
 */
internal fun HUDSize.toStyle(): Int = when (this) {
    HUDSize.SMALL -> R.style.HUDSmall
    HUDSize.MEDIUM -> R.style.HUDMedium
    HUDSize.LARGE -> R.style.HUDLarge
}
