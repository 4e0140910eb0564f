// Stand-in game server (not the product's server): battle invitations in the lobby. Another user's
// invitation (a typed command) reaches the invited user's client (BattleInviteModel), whose answer the
// server keeps and hands back to the inviter.
package standin.server

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.panel.model.battleinvite.BattleInviteCC
import projects.tanks.multiplatform.panel.model.battleinvite.BattleInviteMessage
import projects.tanks.multiplatform.tanksservices.types.battle.BattleInfoData

class NotificationsArea(server: StandInServer) : StandInArea(server) {

    /** Open battle invitations: invited user id to the inviting user's id. */
    val invites = ConcurrentHashMap<Long, Long>()

    /** Rejected invitations, as (inviter, invited) user ids, in order. */
    val rejections = CopyOnWriteArrayList<Pair<Long, Long>>()

    private val nextBattle = AtomicLong(1)

    override fun objects(session: StandInSession, spaceId: Long): List<SpaceObject> =
        if (spaceId != LobbyArea.LOBBY_SPACE || session.user == null) emptyList()
        else listOf(SpaceObject(INVITE_OBJECT, INVITE_CLASS, listOf(BATTLE_INVITE_MODEL), listOf(BATTLE_INVITE_MODEL to BattleInviteCC())))

    override val methods: Map<Long, (ClientCall) -> Unit> = mapOf(
        REJECT to { call ->
            val inviter = call.long()
            if (invites.remove(call.user.id, inviter)) {
                rejections.add(inviter to call.user.id)
                log("${call.user.uid} rejected the battle invitation of ${state.userById(inviter)?.uid}")
                state.userById(inviter)?.let(server::sessionOf)?.let { server.send(it, LobbyArea.LOBBY_SPACE, INVITE_OBJECT, REJECTED) { long(call.user.id) } }
            }
        }
    )

    override val commands: Map<String, (List<String>) -> String> = mapOf(
        "battle-invite" to { words ->
            val from = words.getOrNull(0)?.let(state::findUser) ?: error("usage: server battle-invite FROM [TO]")
            val to = state.findUser(words.getOrElse(1) { StandInState.SEEDED_UID }) ?: error("no user ${words[1]}")
            val session = server.sessionOf(to) ?: error("${to.uid} is not online")
            val battle = BattleInfoData(nextBattle.getAndIncrement(), false, "Sandbox", BattleMode.DM, false, false, null)
            invites[to.id] = from.id
            server.send(session, LobbyArea.LOBBY_SPACE, INVITE_OBJECT, NOTIFY) {
                long(from.id)
                value(BattleInviteMessage(true, battle))
            }
            "OK: ${from.uid} invited ${to.uid} to battle ${battle.battleId}"
        }
    )

    companion object {
        const val INVITE_OBJECT = 2000410L
        const val INVITE_CLASS = 3410L

        // From BattleInviteModelBase and BattleInviteModelServer.
        const val BATTLE_INVITE_MODEL = 7588919819099098108L
        const val NOTIFY = 1713161837666313126L
        const val REJECTED = 4588303336291477169L
        const val REJECT = 7727342311813929416L
    }
}
