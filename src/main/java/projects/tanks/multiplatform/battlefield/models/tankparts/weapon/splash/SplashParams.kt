/*
 * Holds a fuller set of splash values: four radii (critical, first diminution, max damage and full
 * splash), two damage percentages and an impact force. Every field defaults to 0.0f.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash

public open class SplashParams(
		public var criticalSplashDamageRadius: Float = 0.0f,
		public var firstDiminutionSplashDamagePercent: Float = 0.0f,
		public var minSplashDamagePercent: Float = 0.0f,
		public var radiusOfFirstDiminutionSplashDamage: Float = 0.0f,
		public var radiusOfMaxSplashDamage: Float = 0.0f,
		public var splashDamageRadius: Float = 0.0f,
		public var splashImpactForce: Float = 0.0f
	) {
	/**
	 * Writes each field as "name = value ", so the text always ends with a space before the
	 * bracket. For an instance left at the defaults, it ends with "splashImpactForce = 0.0 ]".
	 */
	override fun toString(): kotlin.String {
		var res: kotlin.String = "SplashParams [";
		res += "criticalSplashDamageRadius = " + criticalSplashDamageRadius + " ";
		res += "firstDiminutionSplashDamagePercent = " + firstDiminutionSplashDamagePercent + " ";
		res += "minSplashDamagePercent = " + minSplashDamagePercent + " ";
		res += "radiusOfFirstDiminutionSplashDamage = " + radiusOfFirstDiminutionSplashDamage + " ";
		res += "radiusOfMaxSplashDamage = " + radiusOfMaxSplashDamage + " ";
		res += "splashDamageRadius = " + splashDamageRadius + " ";
		res += "splashImpactForce = " + splashImpactForce + " ";
		res += "]";
		return res;
	}

}
