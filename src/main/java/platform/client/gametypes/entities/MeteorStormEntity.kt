/*
 * Immutable set of meteor storm parameters that implements GameTypeEntity. Every property has a
 * zero default, so an instance can be built with no arguments and then filled in through named
 * arguments or copy.
 */
package platform.client.gametypes.entities

/**
 * Equality and hashing compare all twenty-one properties, so two storms with identical values are
 * equal.
 */
data class MeteorStormEntity(
        val bigSplashRadius: Float = 0f,
        val craterDecal: Long = 0,
        val id: Long = 0L,
        val impactSoundTimelabel: Int = 0,
        val meteorArrivingSound: Long = 0,
        val meteorDistantSound: Long = 0,
        val meteorFlyDistance: Float = 0f,
        val meteorModel: Long = 0L,
        val meteorSpeed: Float = 0f,
        val nuclearBangFlame: Long = 0,
        val nuclearBangLight: Long = 0,
        val nuclearBangSmoke: Long = 0,
        val nuclearBangSound: Long = 0,
        val nuclearBangWave: Long = 0,
        val preferredFallAngle: Float = 0f,
        val smallSplashRadius: Float = 0f,
        val splashDamage: Float = 0f,
        val splashDamageImpact: Float = 0f,
        val splashDamageMinPercent: Float = 0f,
        val tailFlame: Long = 0,
        val tailSmoke: Long = 0
): GameTypeEntity
