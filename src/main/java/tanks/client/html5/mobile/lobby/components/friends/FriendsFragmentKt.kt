/*
 * Pager page positions, matching the fragment order set on open.
 */
package tanks.client.html5.mobile.lobby.components.friends

const val FRIENDS_PAGE_INDEX = 0

const val GROUP_PAGE_INDEX = 1
