/*
 * Holds the Tesla weapon's settings as plain mutable fields: radii, an angle, a damage coefficient
 * and several millisecond timings stored as Int. TeslaModelBase registers a codec for this type
 * under the model's id as its constructor codec, and toString renders every field for logging.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla

class TeslaCC {
	var cascadeAllyTankRadius: Float = 0.0f
	var cascadeEnemyTankRadius: Float = 0.0f
	var cascadeGlobeRadius: Float = 0.0f
	var damageMultipleTargetCoeff: Float = 0.0f
	var firstTargetLookupAngle: Float = 0.0f
	var firstTargetLookupRadius: Float = 0.0f
	var globeLightningChargeMs: Int = 0
	var globeLightningPrepareMs: Int = 0
	var globeLightningVerticalAimingDistance: Float = 0.0f
	var lightningModeActivationDelayMs: Int = 0
	var lightningPeriodMs: Int = 0

/**
 * Leaves every field at its zero default, so an instance made this way reports 0.0 radii and 0 ms
 * timings until each field is set.
 */
constructor() {
	}

/**
 * Copies each argument into the field of the same name. Arguments are positional and several
 * neighbours share type Float or Int, so swapping two of them still compiles.
 */
constructor(
		cascadeAllyTankRadius: Float,
		cascadeEnemyTankRadius: Float,
		cascadeGlobeRadius: Float,
		damageMultipleTargetCoeff: Float,
		firstTargetLookupAngle: Float,
		firstTargetLookupRadius: Float,
		globeLightningChargeMs: Int,
		globeLightningPrepareMs: Int,
		globeLightningVerticalAimingDistance: Float,
		lightningModeActivationDelayMs: Int,
		lightningPeriodMs: Int
	) {
		this.cascadeAllyTankRadius = cascadeAllyTankRadius
		this.cascadeEnemyTankRadius = cascadeEnemyTankRadius
		this.cascadeGlobeRadius = cascadeGlobeRadius
		this.damageMultipleTargetCoeff = damageMultipleTargetCoeff
		this.firstTargetLookupAngle = firstTargetLookupAngle
		this.firstTargetLookupRadius = firstTargetLookupRadius
		this.globeLightningChargeMs = globeLightningChargeMs
		this.globeLightningPrepareMs = globeLightningPrepareMs
		this.globeLightningVerticalAimingDistance = globeLightningVerticalAimingDistance
		this.lightningModeActivationDelayMs = lightningModeActivationDelayMs
		this.lightningPeriodMs = lightningPeriodMs
	}

/**
 * Appends "name = value " for each field in declaration order between "TeslaCC [" and "]". A
 * default instance begins "TeslaCC [cascadeAllyTankRadius = 0.0 " and ends "lightningPeriodMs = 0
 * ]".
 */
override fun toString(): String {
		var res: String = "TeslaCC ["
		res += "cascadeAllyTankRadius" + " = " + cascadeAllyTankRadius + " "
		res += "cascadeEnemyTankRadius" + " = " + cascadeEnemyTankRadius + " "
		res += "cascadeGlobeRadius" + " = " + cascadeGlobeRadius + " "
		res += "damageMultipleTargetCoeff" + " = " + damageMultipleTargetCoeff + " "
		res += "firstTargetLookupAngle" + " = " + firstTargetLookupAngle + " "
		res += "firstTargetLookupRadius" + " = " + firstTargetLookupRadius + " "
		res += "globeLightningChargeMs" + " = " + globeLightningChargeMs + " "
		res += "globeLightningPrepareMs" + " = " + globeLightningPrepareMs + " "
		res += "globeLightningVerticalAimingDistance" + " = " + globeLightningVerticalAimingDistance + " "
		res += "lightningModeActivationDelayMs" + " = " + lightningModeActivationDelayMs + " "
		res += "lightningPeriodMs" + " = " + lightningPeriodMs + " "
		res += "]"
		return res
	}
}
