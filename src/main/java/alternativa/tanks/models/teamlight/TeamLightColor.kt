package alternativa.tanks.models.teamlight

/**
 * A light's colour (0xRRGGBB) and intensity.
 */
class TeamLightColor(val color: Int, val intensity: Float)
