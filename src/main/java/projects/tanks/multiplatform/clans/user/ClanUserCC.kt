/*
 * Carries six clan settings for a user; the flags default to false and the restriction time to 0.
 * toString prints them in declaration order inside "ClanUserCC [ ... ]", with a space after each
 * pair.
 */
package projects.tanks.multiplatform.clans.user

class ClanUserCC(
	var clan: Boolean = false,
	var giveBonusesClan: Boolean = false,
	var loadingInServiceSpace: Boolean = false,
	var restrictionTimeJoinClanInSec: Int = 0,
	var showBuyLicenseButton: Boolean = false,
	var showOtherClan: Boolean = false
) {

	override fun toString(): String {
		var string = "ClanUserCC [" 
		string += "clan = " + clan + " "
		string += "giveBonusesClan = " + giveBonusesClan + " "
		string += "loadingInServiceSpace = " + loadingInServiceSpace + " "
		string += "restrictionTimeJoinClanInSec = " + restrictionTimeJoinClanInSec + " "
		string += "showBuyLicenseButton = " + showBuyLicenseButton + " "
		string += "showOtherClan = " + showOtherClan + " "
		string += "]"
		return string
	}
}
