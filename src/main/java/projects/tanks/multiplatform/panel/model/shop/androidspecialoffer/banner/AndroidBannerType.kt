/*
 * Lists the banner kinds that AndroidBannerModelCC.type can take.
 */
package projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner

enum class AndroidBannerType {
    BEGINNER_QUEST,
    BATTLE_PASS,
    BEGINNER_STARTER_PACK,
    PREMIUM_SPECIAL_OFFER,
    MEDIUM_TIME_PACK,
    KIT_FULL_OFFER,
    PROGRESS_OFFER,
}
