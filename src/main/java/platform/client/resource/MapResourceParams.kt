/*
 * Groups a map's scene settings: dynamic shadow angles and colors, fog, a lighting coefficient,
 * sky box rotation, six sky box sides and an environment sound.
 */
package platform.client.resource

/**
 * Every field defaults to zero or an empty string, so a no-argument instance holds only those
 * values.
 */
data class MapResourceParams(
    val dynamicShadowAngleX: Float = 0f,
    val dynamicShadowAngleZ: Float = 0f,
    val dynamicShadowLightColor: String = "",
    val dynamicShadowShadowColor: String = "",
    val environmentSound: Long = 0,
    val fogAlpha: Float = 0f,
    val fogColor: String = "",
    val fogFar: Float = 0f,
    val fogNear: Float = 0f,
    val lightingSFXCoeff: Float = 0f,
    val skyBoxRevolutionAxisX: Float = 0f,
    val skyBoxRevolutionAxisY: Float = 0f,
    val skyBoxRevolutionAxisZ: Float = 0f,
    val skyBoxRevolutionSpeed: Float = 0f,
    val skyboxBackSide: Long = 0,
    val skyboxBottomSide: Long = 0,
    val skyboxFrontSide: Long = 0,
    val skyboxLeftSide: Long = 0,
    val skyboxRightSide: Long = 0,
    val skyboxTopSide: Long = 0
) : JsonData
