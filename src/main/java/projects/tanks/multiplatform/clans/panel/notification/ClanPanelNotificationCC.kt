/*
 * constructor data for the clan panel notification model: three counts and a restriction time in
 * seconds, each defaulting to 0, with toString listing all four.
 */
package projects.tanks.multiplatform.clans.panel.notification

open class ClanPanelNotificationCC (
	var newAcceptedUser: Int = 0,
	var newClanInvite: Int = 0,
	var newIncomingUser: Int = 0,
	var restrictionTimeJoinClanInSec: Int = 0
) {
    override fun toString(): String {
        var result = "ClanPanelNotificationCC [newAcceptedUser = $newAcceptedUser "
        result += "newClanInvite = $newClanInvite "
        result += "newIncomingUser = $newIncomingUser "
        result += "restrictionTimeJoinClanInSec = $restrictionTimeJoinClanInSec "
        return result + "]"
    }
}
