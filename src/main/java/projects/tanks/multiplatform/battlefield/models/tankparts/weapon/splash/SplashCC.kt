/*
 * Holds four splash settings, and SplashModelBase registers the codec for this type as its
 * constructor codec. For example, toString prints an impactForce of 1.0f as "impactForce = 1.0 ".
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash

public open class SplashCC(
		public var impactForce: Float = 0.0f,
		public var minSplashDamagePercent: Float = 0.0f,
		public var radiusOfMaxSplashDamage: Float = 0.0f,
		public var splashDamageRadius: Float = 0.0f
	) {
	override fun toString(): kotlin.String {
		var res: kotlin.String = "SplashCC [";
		res += "impactForce = " + impactForce + " ";
		res += "minSplashDamagePercent = " + minSplashDamagePercent + " ";
		res += "radiusOfMaxSplashDamage = " + radiusOfMaxSplashDamage + " ";
		res += "splashDamageRadius = " + splashDamageRadius + " ";
		res += "]";
		return res;
	}

}
