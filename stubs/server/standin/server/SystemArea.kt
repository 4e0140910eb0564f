// Stand-in game server (not the product's server): the connection and system side. It keeps each
// client's device parameters, moves a client to a server (reconnect, then login by a single-use
// hash), drops connections, refuses blocked users, sends country notices, serves a resource it
// cannot deliver, and keeps the push tokens and the analytics the client reports.
package standin.server

import alternativa.client.type.IGameObject
import alternativa.resources.resource.ResourceType
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import projects.tanks.multiplatform.battlefield.models.statistics.PerformanceData
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.commons.models.pushnotification.NotificationClientPlatform
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.entrance.model.entrance.notificationsByCountry.NotificationsByCountryModelCC
import projects.tanks.multiplatform.tanksservices.model.logging.UserActionsLoggerCC
import projects.tanks.multiplatform.tanksservices.model.logging.battlelist.BattleSelectAction
import projects.tanks.multiplatform.tanksservices.model.logging.gamescreen.GameScreen
import projects.tanks.multiplatform.tanksservices.model.logging.garage.GarageAction
import projects.tanks.multiplatform.tanksservices.model.logging.payment.PaymentAction
import projects.tanks.multiplatform.tanksservices.model.reconnect.ReconnectCC

class SystemArea(server: StandInServer) : StandInArea(server) {

    /** Each user's push token, as the client stored it. */
    val pushTokens = ConcurrentHashMap<String, String>()

    /** Each user's reported actions and telemetry, oldest first. */
    val events = ConcurrentHashMap<String, MutableList<String>>()

    private val nextBrokenObject = AtomicLong(BROKEN_OBJECT)

    override fun objects(session: StandInSession, spaceId: Long): List<SpaceObject> = when {
        spaceId == EntranceArea.ENTRANCE_SPACE -> listOf(SpaceObject(ENTRANCE_SYSTEM_OBJECT, ENTRANCE_SYSTEM_CLASS, listOf(BLOCK_VALIDATOR_MODEL)))
        spaceId == LobbyArea.LOBBY_SPACE && session.user != null -> listOf(
            SpaceObject(LOBBY_SYSTEM_OBJECT, LOBBY_SYSTEM_CLASS,
                listOf(RECONNECT_MODEL, MOVE_USER_MODEL, NOTIFICATIONS_BY_COUNTRY_MODEL, PUSH_TOKEN_MODEL, USER_ACTIONS_LOGGER_MODEL, GPU_REPORT_MODEL),
                listOf(
                    RECONNECT_MODEL to ReconnectCC(server.dataCentersUrl.replace("datacenters.json", "config%server%.xml"), SERVER_NUMBER),
                    NOTIFICATIONS_BY_COUNTRY_MODEL to NotificationsByCountryModelCC(),
                    USER_ACTIONS_LOGGER_MODEL to UserActionsLoggerCC(true)
                ))
        )
        else -> emptyList()
    }

    /** A blocked user gets the reason instead of the lobby. */
    override fun admits(session: StandInSession, user: StandInUser): Boolean {
        val reason = user.blockReason ?: return true
        log("${user.uid} is blocked: $reason")
        server.send(session, EntranceArea.ENTRANCE_SPACE, ENTRANCE_SYSTEM_OBJECT, YOU_ARE_BLOCKED) { string(reason) }
        return false
    }

    override val methods: Map<Long, (ClientCall) -> Unit> = mapOf(
        WANT_TO_RECONNECT to { call ->
            log("${call.user.uid} is ready to move to server $SERVER_NUMBER")
            call.reply(SET_SINGLE_ENTRANCE_HASH) { string(state.issueSingleUseHash(call.user)) }
            call.reply(SERVER_READY_TO_RECONNECT)
        },
        STORE_TOKEN to { call ->
            val platform = call.read(NotificationClientPlatform::class)
            val token = call.string()
            pushTokens[call.user.uid] = token
            record(call, "push token $platform $token")
        },
        CHANGE_SCREEN to { call ->
            val from = "${call.readOptional(GameScreen::class)}/${call.readOptional(String::class)}"
            record(call, "screen $from -> ${call.readOptional(GameScreen::class)}/${call.readOptional(String::class)}")
        },
        GARAGE_ACTION to { call -> record(call, "garage ${call.read(GarageAction::class)} item ${call.read(IGameObject::class).id}") },
        PAYMENT_ACTION to { call ->
            val action = call.read(PaymentAction::class)
            val details = listOf("layout", "country", "payMode").map { "$it=${call.readOptional(String::class)}" } +
                    "category=${call.readOptional(ShopCategoryEnum::class)}" + "item=${call.readOptional(String::class)}"
            record(call, "payment $action ${details.joinToString(" ")}")
        },
        BATTLE_SELECT_ACTION to { call ->
            record(call, "battle select ${call.read(BattleSelectAction::class)} ${call.read(BattleMode::class)} ${call.string()}")
        },
        LOG_GPU_REPORT to { call -> record(call, "gpu ${call.string()}") },
        PERFORMANCE_COLLECT to { call -> record(call, "performance ${call.read(PerformanceData::class)}") }
    )

    private fun record(call: ClientCall, event: String) {
        log("${call.user.uid}: $event")
        events.getOrPut(call.user.uid) { CopyOnWriteArrayList() }.add(event)
    }

    override val commands: Map<String, (List<String>) -> String> = mapOf(
        "reconnect" to { words ->
            sessionsOf(words).onEach { server.send(it, LobbyArea.LOBBY_SPACE, LOBBY_SYSTEM_OBJECT, MOVE) { int(SERVER_NUMBER) } }
                .let { "moving ${it.size} client(s) to server $SERVER_NUMBER" }
        },
        "drop" to { words -> sessionsOf(words).onEach { it.control.close() }.let { "dropped ${it.size} connection(s)" } },
        "version" to { words ->
            val min = words.getOrNull(0)?.toIntOrNull()
            val max = words.getOrNull(1)?.toIntOrNull()
            if (min != null && max != null) {
                state.supportedClientVersions = min..max
                state.apkLink = words.getOrElse(2) { "" }
            }
            "supported client versions ${state.supportedClientVersions}, APK link '${state.apkLink}' (checked at the next connection)"
        },
        "brokenresource" to { words ->
            sessionsOf(words).onEach { session ->
                val missing = StandInResource(MISSING_RESOURCE, ResourceType.IMAGE, 1, 0, false)
                server.load(session, LobbyArea.LOBBY_SPACE, listOf(SpaceObject(nextBrokenObject.getAndIncrement(), BROKEN_CLASS, emptyList(), resources = listOf(missing))))
            }.let { "${it.size} client(s) asked to load resource $MISSING_RESOURCE, which is not served" }
        },
        "countrynotice" to { words ->
            val text = words.joinToString(" ").ifBlank { "The game is not available in your country" }
            sessionsOf(emptyList()).onEach { server.send(it, LobbyArea.LOBBY_SPACE, LOBBY_SYSTEM_OBJECT, COUNTRY_BLOCKED) { string(text) } }
                .let { "country notice sent to ${it.size} client(s)" }
        },
        "clients" to { _ ->
            server.sessions.joinToString("\n") { session ->
                "${session.user?.uid}: ${session.parameters}; push token ${pushTokens[session.user?.uid]}"
            }.ifEmpty { "no clients logged in" }
        },
        "events" to { words -> events[words.firstOrNull() ?: StandInState.SEEDED_UID].orEmpty().joinToString("\n").ifEmpty { "no events" } }
    )

    /** The logged-in sessions of the user named first, or all of them. */
    private fun sessionsOf(words: List<String>): List<StandInSession> =
        server.sessions.filter { words.isEmpty() || it.user?.uid.equals(words[0], ignoreCase = true) }

    companion object {
        const val ENTRANCE_SYSTEM_OBJECT = 1090L
        const val ENTRANCE_SYSTEM_CLASS = 2090L
        const val LOBBY_SYSTEM_OBJECT = 2000090L
        const val LOBBY_SYSTEM_CLASS = 3090L
        const val BROKEN_OBJECT = 2000900L
        const val BROKEN_CLASS = 3091L
        const val SERVER_NUMBER = 1

        /** A resource id that StandInResources never hands out, so HTTP has no file for it. */
        const val MISSING_RESOURCE = 0x7FFF0001L

        // Model and method ids, from the generated *ModelBase and *ModelServer classes.
        const val BLOCK_VALIDATOR_MODEL = 3989435919503695016L
        const val YOU_ARE_BLOCKED = 1797622064455841562L
        const val NOTIFICATIONS_BY_COUNTRY_MODEL = 5457907984000701384L
        const val COUNTRY_BLOCKED = 4979644403852413958L
        const val RECONNECT_MODEL = 6492191529573968679L
        const val SERVER_READY_TO_RECONNECT = 7527028540450286632L
        const val SET_SINGLE_ENTRANCE_HASH = 6849385989777486034L
        const val WANT_TO_RECONNECT = 3513435779451085592L
        const val MOVE_USER_MODEL = 6847548337746045159L
        const val MOVE = 6804704577056023949L
        const val PUSH_TOKEN_MODEL = 2156409761458345704L
        const val STORE_TOKEN = 4529579403251442787L
        const val USER_ACTIONS_LOGGER_MODEL = 1850509145998626828L
        const val BATTLE_SELECT_ACTION = 5081115369331919301L
        const val CHANGE_SCREEN = 861194913719010141L
        const val GARAGE_ACTION = 5070685500007473138L
        const val PAYMENT_ACTION = 2522279596878141909L
        const val GPU_REPORT_MODEL = 5427664491088584235L
        const val LOG_GPU_REPORT = 3374349494609106254L
        const val PERFORMANCE_COLLECT = 1364305615480649510L
    }
}
