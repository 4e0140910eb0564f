/*
 * Holds the queued banners and the displayed one, which is null when nothing is shown.
 */
package tanks.client.lobby.redux.banners

data class BannerOnMainScreenState(
    val bannerForDisplay: Banner? = null,
    val banners: List<Banner> = emptyList()
)
