/*
 * Describes one banner: its type, its priority (the lowest is shown first) and its cooldown in
 * hours.
 */
package tanks.client.lobby.redux.banners

import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerType

data class Banner(
    val type: AndroidBannerType,
    val priority: Int,
    val cooldownTimeInHours: Int
)
