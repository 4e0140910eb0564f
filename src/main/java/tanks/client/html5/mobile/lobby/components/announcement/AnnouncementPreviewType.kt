/*
 * Tells which store source produced each preview item in the list.
 */
package tanks.client.html5.mobile.lobby.components.announcement

enum class AnnouncementPreviewType {
    SPECIAL_OFFER,
    CARD_SPECIAL_OFFER,
    ANNOUNCEMENT;
}
