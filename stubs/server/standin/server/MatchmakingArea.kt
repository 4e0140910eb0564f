// Stand-in game server (not the product's server): matchmaking in the lobby space: the battle modes
// the server offers (with the rank each needs) and those it disables, and the queue: Play registers
// the user for a mode, cancel unregisters; a typed `server battle-found` finds the battle of a
// queued user, which the battle area then opens. No mode is disabled until a typed `server mode-disable`
// disables one (and `server mode-enable` enables it again): the matchmaking object then loads again in
// each logged-in client, which hides (or shows) the mode's button.
package standin.server

import java.util.concurrent.ConcurrentHashMap
import projects.tanks.multiplatform.battleselect.model.matchmaking.modes.MatchmakingModeRank
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.RegistrationSource
import projects.tanks.multiplatform.battleselect.model.matchmaking.view.MatchmakingLayoutCC

class MatchmakingArea(server: StandInServer) : StandInArea(server) {

    /** The modes the server offers, with the rank each needs; the disabled ones are hidden by the client. */
    val modeRanks = MatchmakingMode.values().filter { it != MatchmakingMode.HOLIDAY }.map { MatchmakingModeRank(it, 1) }
    val disabledModes: MutableSet<MatchmakingMode> = ConcurrentHashMap.newKeySet()

    /** The queue: each registered user's mode. */
    val queue = ConcurrentHashMap<Long, MatchmakingMode>()

    override fun objects(session: StandInSession, spaceId: Long): List<SpaceObject> {
        if (spaceId != LobbyArea.LOBBY_SPACE || session.user == null) return emptyList()
        return listOf(SpaceObject(MATCHMAKING_OBJECT, MATCHMAKING_CLASS, listOf(LAYOUT_MODEL, QUEUE_MODEL, NOTIFY_MODEL), listOf(
            LAYOUT_MODEL to MatchmakingLayoutCC(null, disabledModes.toList(), null, null, false, null, false, null, null, modeRanks, SocialArea.MAX_GROUP, 1, null)
        )))
    }

    override val methods: Map<Long, (ClientCall) -> Unit> = mapOf(
        REGISTER to { call ->
            val mode = call.read(MatchmakingMode::class)
            val source = call.read(RegistrationSource::class)
            if (mode in disabledModes) {
                call.reply(REGISTRATION_CANCELLED)
            } else {
                queue[call.user.id] = mode
                log("${call.user.uid} queued for $mode from $source")
                call.reply(REGISTRATION_SUCCESSFUL) { int(AVERAGE_WAIT_SECONDS); value(mode) }
            }
        },
        UNREGISTER to { call ->
            queue.remove(call.user.id)
            log("${call.user.uid} left the queue")
            call.reply(REGISTRATION_CANCELLED)
        }
    )

    /** The mode a typed word names: its name, or its name less `_ONLY` (`sge`, `CP_ONLY`, `team_mode`). */
    private fun modeOf(words: List<String>): MatchmakingMode {
        val word = words.firstOrNull()?.uppercase() ?: error("usage: server mode-disable|mode-enable MODE")
        return MatchmakingMode.values().firstOrNull { it.name == word || it.name == word + "_ONLY" } ?: error("no mode $word")
    }

    /** The modes change: every logged-in client loads the matchmaking object again. */
    private fun changeModes(change: () -> Unit): String {
        change()
        for (session in server.sessions.filter { it.spaces.containsKey(LobbyArea.LOBBY_SPACE) }) {
            server.unload(session, LobbyArea.LOBBY_SPACE, listOf(MATCHMAKING_OBJECT))
            server.load(session, LobbyArea.LOBBY_SPACE, objects(session, LobbyArea.LOBBY_SPACE))
        }
        return "disabled modes: ${disabledModes.sorted().joinToString(" ").ifEmpty { "none" }}"
    }

    override val commands: Map<String, (List<String>) -> String> = mapOf(
        "mode-disable" to { words -> modeOf(words).let { mode -> changeModes { disabledModes += mode } } },
        "mode-enable" to { words -> modeOf(words).let { mode -> changeModes { disabledModes -= mode } } },
        "battle-found" to { words ->
            val user = words.firstOrNull()?.let { state.findUser(it) ?: error("no user $it") }
                ?: queue.keys.firstNotNullOfOrNull { state.userById(it) } ?: error("nobody is queued")
            val mode = queue.remove(user.id) ?: error("${user.uid} is not queued")
            val session = server.sessionOf(user) ?: error("${user.uid} is not logged in")
            server.areas.filterIsInstance<BattleArea>().single().start(session, mode)
        },
        "queue" to { _ ->
            "queue: " + queue.entries.joinToString(", ") { (id, mode) -> "${state.userById(id)?.uid} $mode" }.ifEmpty { "empty" } +
                "; disabled modes: ${disabledModes.sorted().joinToString(" ")}"
        }
    )

    companion object {
        const val MATCHMAKING_OBJECT = 2000500L
        const val MATCHMAKING_CLASS = 3500L

        // Model and method ids, from the generated *ModelBase and *ModelServer classes.
        const val LAYOUT_MODEL = 5932347630672640435L
        const val QUEUE_MODEL = 3163202902638184096L
        const val REGISTER = 1647333317239099808L
        const val UNREGISTER = 3332585178625250311L
        const val NOTIFY_MODEL = 7164185146287630122L
        const val REGISTRATION_CANCELLED = 5550250572696857863L
        const val REGISTRATION_SUCCESSFUL = 7327528217276507107L

        const val AVERAGE_WAIT_SECONDS = 30
    }
}
