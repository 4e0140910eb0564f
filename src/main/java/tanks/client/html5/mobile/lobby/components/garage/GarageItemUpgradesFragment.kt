package tanks.client.html5.mobile.lobby.components.garage

/**
 * This is top-level, so any file in the package can use it directly.
 */
const val ANIMATION_TIME = 500L
