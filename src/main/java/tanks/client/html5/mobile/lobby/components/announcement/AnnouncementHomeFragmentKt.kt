/*
 * Scroll speed, step delay in milliseconds and minimum item count for looping.
 */
@file:JvmName("AnnouncementHomeFragmentKt")

package tanks.client.html5.mobile.lobby.components.announcement

const val SCROLL_MILLISECONDS_PER_INCH = 2000
const val CHANGE_TIME = 5_000L
const val ANNOUNCEMENT_MIN_ELEMENTS_FOR_INFINITY_LIST = 3
