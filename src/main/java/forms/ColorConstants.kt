package forms

/**
 * Colours of the battle's own HUD (health bars, user titles, damage numbers), as opaque ARGB.
 */
object ColorConstants {
    const val GREEN: Int = 0xFF76FF33.toInt()
    const val ORANGE: Int = 0xFFFFA500.toInt()
    const val RED: Int = 0xFFFF3B30.toInt()

    const val GREEN_TEAM: Int = 0xFF4FD53A.toInt()
    const val GREEN_TEAM_DARK: Int = 0xFF1E5A16.toInt()
    const val RED_TEAM: Int = 0xFFF03C28.toInt()
    const val RED_TEAM_DARK: Int = 0xFF5E1610.toInt()

    const val USER_TITLE_YELLOW: Int = 0xFFFFD200.toInt()

    const val DAMAGE_WHITE: Int = 0xFFFFFFFF.toInt()
    const val DAMAGE_RED: Int = 0xFFFF2E2E.toInt()
    const val DAMAGE_ORANGE: Int = 0xFFFF9A1F.toInt()
    const val DAMAGE_GREEN: Int = 0xFF6CFF48.toInt()
    const val DAMAGE_CYAN: Int = 0xFF3CF0FF.toInt()
}
