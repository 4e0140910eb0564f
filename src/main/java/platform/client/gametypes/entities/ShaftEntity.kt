/*
 * Holds fixed parameters for one weapon type as an immutable data class implementing
 * GameTypeEntity, which gives instances value equality and copy().
 */
package platform.client.gametypes.entities

/**
 * Every property defaults to zero, so ShaftEntity() can be built with no arguments and individual
 * fields overridden by name.
 */
data class ShaftEntity (
    // Basic properties
    val maxEnergy:Float = 0F,
    val damagePow:Float = 0F,

    val targetingAcceleration:Float = 0F,
    val reticle: Long = 0L,
    val initialFOV:Float = 0F,
    val minimumFOV:Float = 0F,
    val shrubsHidingRadius:Float = 0F,
    val shrubsHidingRadiusMax:Float = 0F,
    val targetingTransitionTime:Int = 0,

    val afterShotPause:Int = 0,

    val rotationCoeffT1:Float = 0F,
    val rotationCoeffT2:Float = 0F,
) : GameTypeEntity
