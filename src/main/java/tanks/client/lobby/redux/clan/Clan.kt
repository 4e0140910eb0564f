/*
 * Clan state: member id sets start empty and the minimum rank starts at zero.
 */
package tanks.client.lobby.redux.clan

data class Clan (
        val clanAcceptedMembers: Set<Long> = setOf(),
        val clanAcceptedMembersNew: Set<Long> = setOf(),
        val minRankForCreateClan: Int = 0
)
