package tanks.client.lobby.redux.advertisement

import alternativa.types.currentTimeMillis

import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData

/** Информация о видеорекламе. */
data class VideoAdvertisement(
    val isStoreSupported: Boolean = true,
    val isServerSupported: Boolean = false,
    val nextAvailableAt: Map<VideoPlacement, Long?> = emptyMap(),
    val rewards: Map<VideoPlacement, List<GoodsInfoData>> = emptyMap(),
    val coolDownsInSeconds: Map<VideoPlacement, Int> = emptyMap(),
) {
    /** Поддерживается ли видеореклама. */
    fun isEnabled(): Boolean {
        // Both flags must be set. isServerSupported starts false, so ads stay off until
        // ServerSupported arrives.
        return isStoreSupported && isServerSupported
    }

    /** Если [nextAvailableAt] не содержит плейсмент или для него установлено время, которое не позже текущего,
     * то реклама может быть показана. */
    fun isAvailableForPlace(placement: VideoPlacement): Boolean {
        // A placement with no entry is available, and a null entry keeps it unavailable. With a
        // stored 5000 and the clock at 6000, it is available.
        return !nextAvailableAt.containsKey(placement) || (nextAvailableAt[placement]?.let { it <= currentTimeMillis() } ?: false)
    }
}
