/*
 * Holds a user's clan license flag and two related game objects, all mutable with defaults, and
 * prints them on one line for debugging.
 */
package projects.tanks.multiplatform.clans.license.user

import alternativa.client.type.IGameObject

class LicenseClanUserCC (
	var clanLicense: Boolean = false,
	var licenseGarageObject: IGameObject? = null,
	var licenseShopObject: IGameObject? = null
) {
	override fun toString(): String {
		var s = "LicenseClanUserCC ["
		s += "clanLicense = $clanLicense "
		s += "licenseGarageObject = $licenseGarageObject "
		s += "licenseShopObject = $licenseShopObject "
		s += "]"
		return s
	}
}
