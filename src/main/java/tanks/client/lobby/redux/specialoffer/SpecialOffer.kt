/*
 * Describes one special offer: banner type, item id, display order, cooldown in hours, optional
 * end time, old and current price, sale percentage, and optional banner and button icon.
 */
package tanks.client.lobby.redux.specialoffer

import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerType
import tanks.client.lobby.redux.banners.Banner

data class SpecialOffer(
    val bannerType: AndroidBannerType,
    val itemId: Long,
    val order: Int,
    val cooldownTimeInHours: Int,
    val endTime: Long?,
    val oldPrice: Double,
    val price: Double,
    val saleInPercent: Int,
    val banner: Banner?,
    val buttonIcon: ImageResource?
)
