/*
 * Actions that a special offer card log entry can report, sent through an enum codec.
 */
package projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer

enum class AndroidCardSpecialOfferAction {
    SHOW,
    SHOW_FROM_ANNOUNCEMENTS,
    TRY_TO_BUY
}
