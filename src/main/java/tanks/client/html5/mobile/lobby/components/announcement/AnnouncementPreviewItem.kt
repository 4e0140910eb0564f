/*
 * Pairs a preview source type with that source's item id.
 */
package tanks.client.html5.mobile.lobby.components.announcement

data class AnnouncementPreviewItem(val type: AnnouncementPreviewType, val id: Long)
