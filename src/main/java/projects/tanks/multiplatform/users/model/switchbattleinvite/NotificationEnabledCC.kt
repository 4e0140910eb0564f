/*
 * Holds the single constructor flag saying whether battle invites are received.
 */
package projects.tanks.multiplatform.users.model.switchbattleinvite

open class NotificationEnabledCC(
    var receiveBattleInvite: Boolean = false
) {
    override fun toString() = "NotificationEnabledCC [receiveBattleInvite = $receiveBattleInvite ]"
}
