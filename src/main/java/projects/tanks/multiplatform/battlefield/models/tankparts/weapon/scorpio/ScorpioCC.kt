/*
 * Holds thirty mutable Scorpio settings, twenty-two Float and eight Int, grouped by prefix into
 * primary, rocket and secondary values. ScorpioModelBase registers the protocol codec for this
 * class under its model id. Values are set through the full constructor or assigned one by one
 * after the no-argument constructor, and toString reads them back in declaration order. Nothing
 * here checks a value's range or relates one value to another.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio

/**
 * The class is open, so it can be subclassed. There is no primary constructor, so the property
 * initializers below run for both constructors and every property starts at zero before any
 * constructor body runs.
 */
open class ScorpioCC {
    
    /**
     * In the primary group only primaryMaxRicochetCount is an Int; the rest are Float. None has a
     * bound here, so a negative count or range is stored exactly as given.
     */
    var primaryMaxRicochetAngle: Float = 0.0f
    var primaryMaxRicochetCount: Int = 0
    var primaryShellRadius: Float = 0.0f
    var primaryShellSpeed: Float = 0.0f
    var primaryShotRange: Float = 0.0f
    var rocketBoostOffset: Float = 0.0f
    var rocketCruiseOffset: Float = 0.0f
    /**
     * rocketMinFrequencyFactor and rocketMaxFrequencyFactor form a min/max pair, but nothing here
     * makes the minimum stay at or below the maximum.
     */
    var rocketMaxFrequencyFactor: Float = 0.0f
    /**
     * As with every Ms field below, this is an Int of milliseconds, so the largest storable value
     * is 2147483647 ms, about 24.8 days.
     */
    var rocketMaxPeriodOffsetMs: Int = 0
    var rocketMinFrequencyFactor: Float = 0.0f
    var rocketRotationFactor: Float = 0.0f
    /**
     * The grace period and the aiming time are stored separately, and neither is derived from the
     * other.
     */
    var secondaryAimingGracePeriodMs: Int = 0
    var secondaryAimingTimeMs: Int = 0
    /**
     * The boost phase duration is kept apart from the boost and cruise speeds that follow, and no
     * value is computed from them here.
     */
    var secondaryBoostPhaseDurationMs: Int = 0
    var secondaryBoostShellSpeed: Float = 0.0f
    var secondaryCruiseShellSpeed: Float = 0.0f
    /**
     * The splash percentages are plain Floats with no clamp, so values under 0 or over 100 pass
     * through unchanged.
     */
    var secondaryFirstDiminutionSplashDamagePercent: Float = 0.0f
    var secondaryImpactForce: Float = 0.0f
    var secondaryMaxRisingAfterDescent: Float = 0.0f
    var secondaryMinSplashDamagePercent: Float = 0.0f
    /**
     * The three splash radii are stored independently, and no ordering among them is checked here.
     */
    var secondaryRadiusOfFirstDiminutionSplashDamage: Float = 0.0f
    var secondaryRadiusOfMaxSplashDamage: Float = 0.0f
    var secondaryReloadTimeMs: Int = 0
    /**
     * secondarySalvoSize is an Int with no lower bound, so zero or a negative size is kept as set.
     */
    var secondarySalvoSize: Int = 0
    /**
     * Max and min angular speed form a pair whose order is not enforced.
     */
    var secondaryShellMaxAngularSpeed: Float = 0.0f
    var secondaryShellMinAngularSpeed: Float = 0.0f
    var secondarySplashDamageRadius: Float = 0.0f
    var secondarySplashImpactForce: Float = 0.0f
    var secondaryTimeBetweenShotsOfSalvoMs: Int = 0
    var secondaryWeaponKickback: Float = 0.0f
    
    // Constructor for parameters
    constructor(primaryMaxRicochetAngle: Float, primaryMaxRicochetCount: Int, primaryShellRadius: Float, primaryShellSpeed: Float, primaryShotRange: Float, rocketBoostOffset: Float, rocketCruiseOffset: Float, rocketMaxFrequencyFactor: Float, rocketMaxPeriodOffsetMs: Int, rocketMinFrequencyFactor: Float, rocketRotationFactor: Float, secondaryAimingGracePeriodMs: Int, secondaryAimingTimeMs: Int, secondaryBoostPhaseDurationMs: Int, secondaryBoostShellSpeed: Float, secondaryCruiseShellSpeed: Float, secondaryFirstDiminutionSplashDamagePercent: Float, secondaryImpactForce: Float, secondaryMaxRisingAfterDescent: Float, secondaryMinSplashDamagePercent: Float, secondaryRadiusOfFirstDiminutionSplashDamage: Float, secondaryRadiusOfMaxSplashDamage: Float, secondaryReloadTimeMs: Int, secondarySalvoSize: Int, secondaryShellMaxAngularSpeed: Float, secondaryShellMinAngularSpeed: Float, secondarySplashDamageRadius: Float, secondarySplashImpactForce: Float, secondaryTimeBetweenShotsOfSalvoMs: Int, secondaryWeaponKickback: Float){
        // Each argument is copied into the property of the same name, replacing the zero set by
        // its initializer. The 30 parameters bind by position, and many neighbours share the type
        // Float, so two swapped arguments still compile and run; named arguments at call sites
        // prevent that.
        this.primaryMaxRicochetAngle = primaryMaxRicochetAngle
        this.primaryMaxRicochetCount = primaryMaxRicochetCount
        this.primaryShellRadius = primaryShellRadius
        this.primaryShellSpeed = primaryShellSpeed
        this.primaryShotRange = primaryShotRange
        this.rocketBoostOffset = rocketBoostOffset
        this.rocketCruiseOffset = rocketCruiseOffset
        this.rocketMaxFrequencyFactor = rocketMaxFrequencyFactor
        this.rocketMaxPeriodOffsetMs = rocketMaxPeriodOffsetMs
        this.rocketMinFrequencyFactor = rocketMinFrequencyFactor
        this.rocketRotationFactor = rocketRotationFactor
        this.secondaryAimingGracePeriodMs = secondaryAimingGracePeriodMs
        this.secondaryAimingTimeMs = secondaryAimingTimeMs
        this.secondaryBoostPhaseDurationMs = secondaryBoostPhaseDurationMs
        this.secondaryBoostShellSpeed = secondaryBoostShellSpeed
        this.secondaryCruiseShellSpeed = secondaryCruiseShellSpeed
        this.secondaryFirstDiminutionSplashDamagePercent = secondaryFirstDiminutionSplashDamagePercent
        this.secondaryImpactForce = secondaryImpactForce
        this.secondaryMaxRisingAfterDescent = secondaryMaxRisingAfterDescent
        this.secondaryMinSplashDamagePercent = secondaryMinSplashDamagePercent
        this.secondaryRadiusOfFirstDiminutionSplashDamage = secondaryRadiusOfFirstDiminutionSplashDamage
        this.secondaryRadiusOfMaxSplashDamage = secondaryRadiusOfMaxSplashDamage
        this.secondaryReloadTimeMs = secondaryReloadTimeMs
        this.secondarySalvoSize = secondarySalvoSize
        this.secondaryShellMaxAngularSpeed = secondaryShellMaxAngularSpeed
        this.secondaryShellMinAngularSpeed = secondaryShellMinAngularSpeed
        this.secondarySplashDamageRadius = secondarySplashDamageRadius
        this.secondarySplashImpactForce = secondarySplashImpactForce
        this.secondaryTimeBetweenShotsOfSalvoMs = secondaryTimeBetweenShotsOfSalvoMs
        this.secondaryWeaponKickback = secondaryWeaponKickback
    }

    // Default constructor
    constructor()

    /**
     * Appends one "name = value " entry per property in declaration order. Because every entry
     * ends with a space, the text closes with " ]". For example, a default instance gives
     * "ScorpioCC [primaryMaxRicochetAngle = 0.0 primaryMaxRicochetCount = 0 ...
     * secondaryWeaponKickback = 0.0 ]". A new property has to be added here, to the field list and
     * to the constructor separately, since nothing ties the three together.
     */
    override fun toString(): String {
        var result = "ScorpioCC ["
        result += "primaryMaxRicochetAngle = $primaryMaxRicochetAngle "
        result += "primaryMaxRicochetCount = $primaryMaxRicochetCount "
        result += "primaryShellRadius = $primaryShellRadius "
        result += "primaryShellSpeed = $primaryShellSpeed "
        result += "primaryShotRange = $primaryShotRange "
        result += "rocketBoostOffset = $rocketBoostOffset "
        result += "rocketCruiseOffset = $rocketCruiseOffset "
        result += "rocketMaxFrequencyFactor = $rocketMaxFrequencyFactor "
        result += "rocketMaxPeriodOffsetMs = $rocketMaxPeriodOffsetMs "
        result += "rocketMinFrequencyFactor = $rocketMinFrequencyFactor "
        result += "rocketRotationFactor = $rocketRotationFactor "
        result += "secondaryAimingGracePeriodMs = $secondaryAimingGracePeriodMs "
        result += "secondaryAimingTimeMs = $secondaryAimingTimeMs "
        result += "secondaryBoostPhaseDurationMs = $secondaryBoostPhaseDurationMs "
        result += "secondaryBoostShellSpeed = $secondaryBoostShellSpeed "
        result += "secondaryCruiseShellSpeed = $secondaryCruiseShellSpeed "
        result += "secondaryFirstDiminutionSplashDamagePercent = $secondaryFirstDiminutionSplashDamagePercent "
        result += "secondaryImpactForce = $secondaryImpactForce "
        result += "secondaryMaxRisingAfterDescent = $secondaryMaxRisingAfterDescent "
        result += "secondaryMinSplashDamagePercent = $secondaryMinSplashDamagePercent "
        result += "secondaryRadiusOfFirstDiminutionSplashDamage = $secondaryRadiusOfFirstDiminutionSplashDamage "
        result += "secondaryRadiusOfMaxSplashDamage = $secondaryRadiusOfMaxSplashDamage "
        result += "secondaryReloadTimeMs = $secondaryReloadTimeMs "
        result += "secondarySalvoSize = $secondarySalvoSize "
        result += "secondaryShellMaxAngularSpeed = $secondaryShellMaxAngularSpeed "
        result += "secondaryShellMinAngularSpeed = $secondaryShellMinAngularSpeed "
        result += "secondarySplashDamageRadius = $secondarySplashDamageRadius "
        result += "secondarySplashImpactForce = $secondarySplashImpactForce "
        result += "secondaryTimeBetweenShotsOfSalvoMs = $secondaryTimeBetweenShotsOfSalvoMs "
        result += "secondaryWeaponKickback = $secondaryWeaponKickback "
        result += "]"
        return result
    }
    
}
