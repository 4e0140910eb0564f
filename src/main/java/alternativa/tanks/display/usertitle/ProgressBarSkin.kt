/*
 * Pairs a fill colour with a background colour for the user-title bars. These are the green and
 * red health bars and the yellow weapon bar.
 */
package alternativa.tanks.display.usertitle

import forms.ColorConstants

/**
 * Информация о цветах полосы.
 */
enum class ProgressBarSkin(
    val color: Int,
    val bgColor: Int
) {
    HEALTHBAR_GREEN(ColorConstants.GREEN_TEAM, ColorConstants.GREEN_TEAM_DARK),
    HEALTHBAR_RED(ColorConstants.RED_TEAM, ColorConstants.RED_TEAM_DARK),
    WEAPONBAR(ColorConstants.USER_TITLE_YELLOW, 0x766204);
}
