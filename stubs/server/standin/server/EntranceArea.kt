// Stand-in game server (not the product's server): the entrance space. Login by name and
// password, remember-me and login by hash, and the registration form's name check, from StandInState.
package standin.server

import alternativa.resources.ResourceInfo
import alternativa.resources.resource.ResourceType
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.entrance.model.entrance.entrance.EntranceModelCC
import projects.tanks.multiplatform.entrance.model.entrance.invite.InviteEntranceCC
import projects.tanks.multiplatform.entrance.model.entrance.registration.RegistrationModelCC

class EntranceArea(server: StandInServer) : StandInArea(server) {

    /** The registration form's background: lazy, since the entrance never shows it. */
    private val registrationBackground = server.resources.add(ResourceType.IMAGE, 0xFF2E4A62.toInt(), lazy = true)

    override fun objects(session: StandInSession, spaceId: Long) = if (spaceId != ENTRANCE_SPACE) emptyList() else listOf(
        SpaceObject(ENTRANCE_OBJECT, ENTRANCE_CLASS, listOf(ENTRANCE_MODEL, LOGIN_MODEL, LOGIN_BY_HASH_MODEL, REGISTRATION_MODEL, INVITE_MODEL),
            listOf(
                ENTRANCE_MODEL to EntranceModelCC(false),
                INVITE_MODEL to InviteEntranceCC(false),
                REGISTRATION_MODEL to RegistrationModelCC(
                    ImageResource(ResourceInfo(registrationBackground.type, 0, registrationBackground.id, registrationBackground.version, true), NoResourceData),
                    false, StandInState.MAX_PASSWORD_LENGTH, StandInState.MIN_PASSWORD_LENGTH, false, false, false)
            ),
            listOf(registrationBackground))
    )

    override val methods: Map<Long, (ClientCall) -> Unit> = mapOf(
        LOGIN to { call ->
            val uid = call.string()
            val password = call.string()
            val remember = call.boolean()
            val user = state.login(uid, password)
            log("login '$uid' remember=$remember: ${if (user == null) "wrong password" else "ok"}")
            if (user == null) {
                call.reply(WRONG_PASSWORD)
            } else {
                if (remember) call.reply(REMEMBER_ACCOUNT) { string(state.rememberUser(user)) }
                enterLobby(call.session, user)
            }
        },
        LOGIN_BY_HASH to { call ->
            val user = state.loginByHash(call.string())
            log("login by hash: ${user?.uid ?: "unknown hash"}")
            if (user == null) call.reply(LOGIN_BY_HASH_FAILED) else enterLobby(call.session, user)
        },
        LOGIN_BY_SINGLE_USE_HASH to { call ->
            val user = state.loginBySingleUseHash(call.string())
            log("login by single-use hash: ${user?.uid ?: "unknown hash"}")
            if (user == null) call.reply(LOGIN_BY_SINGLE_USE_HASH_FAILED) else enterLobby(call.session, user)
        },
        CHECK_UID to { call ->
            val uid = call.string()
            when {
                !state.isValidUid(uid) -> call.reply(ENTERED_UID_IS_INCORRECT)
                state.findUser(uid) != null -> call.reply(ENTERED_UID_IS_BUSY) { list(state.freeUidsLike(uid), String::class) }
                else -> call.reply(ENTERED_UID_IS_FREE)
            }
        }
    )

    /** The user is in: the entrance object goes, and the lobby space opens. */
    fun enterLobby(session: StandInSession, user: StandInUser) {
        if (!server.areas.all { it.admits(session, user) }) return
        session.user = user
        server.unload(session, ENTRANCE_SPACE, listOf(ENTRANCE_OBJECT))
        server.openSpace(session, LobbyArea.LOBBY_SPACE)
    }

    companion object {
        const val ENTRANCE_SPACE = 1000L
        const val ENTRANCE_CLASS = 2000L
        const val ENTRANCE_OBJECT = 1001L

        // Model and method ids, from the generated *ModelBase and *ModelServer classes.
        const val ENTRANCE_MODEL = 2951079444907754024L
        const val LOGIN_MODEL = 7384979261462408242L
        const val LOGIN = 108605496059850042L
        const val WRONG_PASSWORD = 6160917066910786241L
        const val LOGIN_BY_HASH_MODEL = 7138983621201379368L
        const val LOGIN_BY_HASH = 7981625407112679465L
        const val LOGIN_BY_SINGLE_USE_HASH = 8443757983603200274L
        const val LOGIN_BY_HASH_FAILED = 8701688322991734706L
        const val LOGIN_BY_SINGLE_USE_HASH_FAILED = 5785879225652927897L
        const val REMEMBER_ACCOUNT = 7889047555786364093L
        const val REGISTRATION_MODEL = 2474458842977623992L
        const val INVITE_MODEL = 9117714962311439886L
        const val CHECK_UID = 1968867162405923123L
        const val ENTERED_UID_IS_FREE = 1247179769701225356L
        const val ENTERED_UID_IS_BUSY = 1247179769701109529L
        const val ENTERED_UID_IS_INCORRECT = 4345588892358775163L
    }
}
