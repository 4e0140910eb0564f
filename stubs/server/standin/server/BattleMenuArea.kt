// Stand-in game server (not the product's server): what the battle menu asks of the server. Exit to
// the lobby leaves the battle's space but keeps the battle, which the user returns to (or the server
// continues); self-destruct is answered after its countdown; an item mounted in the in-battle garage
// re-arms the tank after its countdown; a user idle for the battle's kick period leaves the battle.
// Idle time runs on the device's clock (the stand-in runs in the device's JVM, under Robolectric), the
// clock on which the client's frames count its own idle time; a device whose clock is driven on is idle.
package standin.server

import alternativa.client.type.IGameObject
import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import projects.tanks.multiplatform.battlefield.models.user.suicide.SuicideCC
import projects.tanks.multiplatform.commons.models.layout.LayoutState

class BattleMenuArea(server: StandInServer) : StandInArea(server) {

    private val battles get() = server.areas.filterIsInstance<BattleArea>().single()
    private val lobby get() = server.areas.filterIsInstance<LobbyArea>().single()
    private val garage get() = server.areas.filterIsInstance<GarageArea>().single()

    /** What the server did for each request, in order: "uid: what". */
    val record = CopyOnWriteArrayList<String>()

    /** Users who left their battle for the lobby; the battle keeps them. */
    val away: MutableSet<Long> = ConcurrentHashMap.newKeySet()

    /** When each session in a battle last moved its tank (or entered); idle past the kick period, it leaves. */
    private val lastActive = ConcurrentHashMap<StandInSession, Long>()

    private val rearming: MutableSet<StandInSession> = ConcurrentHashMap.newKeySet()

    /** The idle check runs once a second from the first battle loaded on. */
    private val idleCheck by lazy { battles.every(1000) { kickIdle() } }

    private fun record(user: StandInUser, what: String) {
        record += "${user.uid}: $what"
        log("${user.uid}: $what")
    }

    /** The device's clock, on which idle time is measured. */
    private fun now() = SystemClock.uptimeMillis()

    override fun loaded(session: StandInSession, spaceId: Long) {
        val user = session.user ?: return
        if (battles.battles[spaceId]?.users?.contains(user) != true) return
        lastActive[session] = now()
        idleCheck
    }

    /** The user leaves the battle's space for the lobby's layout; the battle keeps the user. */
    private fun leave(session: StandInSession, destination: LayoutState, why: String) {
        val user = session.user ?: return
        record(user, why)
        lastActive.remove(session)
        battles.battleOf(user)?.let { battle ->
            away += user.id
            session.spaces[battle.spaceId]?.close()
        }
        lobby.switchLayout(session, destination)
    }

    /** The user goes back to the kept battle: its space opens again if the user had left it. */
    private fun rejoin(session: StandInSession, why: String): String {
        val user = session.user ?: error("no user")
        val battle = battles.battleOf(user) ?: return "${user.uid} has no battle".also(::log)
        away -= user.id
        record(user, why)
        lobby.switchLayout(session, LayoutState.BATTLE)
        if (session.spaces.containsKey(battle.spaceId)) lastActive[session] = now()
        else server.openSpace(session, battle.spaceId)
        return "${user.uid} is back in battle ${battle.spaceId}"
    }

    private fun kickIdle() {
        val now = now()
        // A user whose battle closed for it otherwise (its round ended) is idle in no battle.
        lastActive.keys.removeIf { session -> session.user?.let(battles::battleOf)?.let { session.spaces.containsKey(it.spaceId) } != true }
        lastActive.filterValues { now - it >= BattleArea.IDLE_KICK_MS }.keys.forEach {
            leave(it, LayoutState.MATCHMAKING, "left the battle: idle for ${(now - lastActive.getValue(it)) / 1000} s")
        }
    }

    /** An item mounted in the in-battle garage: the tank is destroyed after the re-armor countdown and comes back with it. */
    private fun rearm(call: ClientCall) {
        val item = call.read(IGameObject::class).id
        val session = call.session
        val battle = battles.battleOf(call.user) ?: return
        val tank = battles.tanks.tankOf(battle.spaceId, call.user)?.id ?: return
        if (item !in garage.garageOf(call.user).mounted.values || !rearming.add(session)) return
        record(call.user, "re-armor in $REARMOR_DELAY_MS ms")
        server.send(session, battle.spaceId, tank, ON_DEATH_SCHEDULED) { int(REARMOR_DELAY_MS) }
        battles.later(REARMOR_DELAY_MS.toLong()) {
            rearming.remove(session)
            if (!session.spaces.containsKey(battle.spaceId)) return@later
            server.send(session, battle.spaceId, tank, RELOADER_DIE) { int(RESPAWN_DELAY_MS) }
            record(call.user, "re-armored")
        }
    }

    override val methods: Map<Long, (ClientCall) -> Unit> = mapOf(
        EXIT_FROM_BATTLE to { call ->
            val destination = call.read(LayoutState::class)
            // After a finished round the user leaves the battle for good, which BattleStatistics answers.
            val battle = battles.battleOf(call.user)
            if (battle == null || !server.areas.filterIsInstance<BattleStatistics>().single().roundOf(battle).finished) {
                leave(call.session, destination, "exit to the lobby ($destination)")
            }
        },
        RETURN_TO_BATTLE to { call -> rejoin(call.session, "returned to the battle") },
        CONTINUE_BATTLE to { call -> rejoin(call.session, "continues the battle") },
        StandInTanks.CONTROL_COMMAND to { call -> lastActive.computeIfPresent(call.session) { _, _ -> now() } },
        SUICIDE_COMMAND to { call ->
            val requested = System.currentTimeMillis()
            record(call.user, "self-destruct requested")
            battles.later(SUICIDE_DELAY_MS.toLong()) {
                if (!call.session.spaces.containsKey(call.spaceId)) return@later
                server.send(call.session, call.spaceId, call.objectId, SUICIDE) { int(RESPAWN_DELAY_MS) }
                record(call.user, "self-destructed after ${System.currentTimeMillis() - requested} ms")
            }
        },
        GarageArea.ITEM_MOUNTED to ::rearm
    )

    override val commands: Map<String, (List<String>) -> String> = mapOf(
        "battle-menu" to { words ->
            val uid = words.firstOrNull()
            record.filter { uid == null || it.startsWith("$uid: ") }.joinToString("\n").ifEmpty { "nothing asked" }
        },
        "continue-battle" to { words ->
            val user = state.findUser(words.firstOrNull() ?: StandInState.SEEDED_UID) ?: error("usage: server continue-battle [UID]")
            rejoin(server.sessionOf(user) ?: error("${user.uid} is not connected"), "the server continues the battle")
        }
    )

    companion object {
        const val SUICIDE_DELAY_MS = 3000
        const val REARMOR_DELAY_MS = 3000
        const val RESPAWN_DELAY_MS = 3000

        /** The models the user's tank gets for the menu (BattleTanks' tank object lists them) and their data. */
        val TANK_MODELS = listOf(2271787261806799336L, 5523646268275163342L)
        fun tankData() = listOf(TANK_MODELS[0] to SuicideCC(SUICIDE_DELAY_MS))

        // Model and method ids, from the generated *ModelBase and *ModelServer classes.
        const val CONTINUE_BATTLE_MODEL = 7516939711225433951L
        const val CONTINUE_BATTLE = 6050354202344389443L
        const val EXIT_FROM_BATTLE = 5959324075159807966L
        const val RETURN_TO_BATTLE = 4891344138206681215L
        const val SUICIDE_COMMAND = 1804405396221295630L
        const val SUICIDE = 6374471164629053857L
        const val ON_DEATH_SCHEDULED = 895738991764718853L
        const val RELOADER_DIE = 1475734987260316419L
    }
}
