/*
 * Holds one battle map's render and sound settings as an immutable value: dynamic shadow angles
 * and colours, fog, lighting coefficient, skybox rotation and the six skybox faces.
 */
package platform.client.gametypes.entities

/**
 * Every field has a default, so BattleMapEntity() with no arguments is valid; numbers default to
 * zero and colour strings to empty.
 */
data class BattleMapEntity(
    val dynamicShadowAngleX: Float = 0.0f,
    val dynamicShadowAngleZ: Float = 0.0f,
    val dynamicShadowLightColor: String = "",
    val dynamicShadowShadowColor: String = "",
    val environmentSound: Long = 0L,

    val fogAlpha: Float = 0.0f,
    val fogColor: String = "",
    val fogFar: Float = 0.0f,
    val fogNear: Float = 0.0f,

    val lightingSFXCoeff: Float = 0.0f,

    val skyboxVerticalAxisRotationDegrees: Float = 0.0f,

    val skyBoxRevolutionAxisX: Float = 0.0f,
    val skyBoxRevolutionAxisY: Float = 0.0f,
    val skyBoxRevolutionAxisZ: Float = 0.0f,
    val skyBoxRevolutionSpeed: Float = 0.0f,

    val skyboxBackSide: Long = 0L,
    val skyboxBottomSide: Long = 0L,
    val skyboxFrontSide: Long = 0L,
    val skyboxLeftSide: Long = 0L,
    val skyboxRightSide: Long = 0L,
    val skyboxTopSide: Long = 0L
) : GameTypeEntity
