// Stand-in game server (not the product's server): the entrance space. Login by name and
// password, remember-me and login by hash, the two-factor code, the invite gate, sign-in with a
// Google, Facebook or VK account (an unknown account registers a new user), and the registration
// check of names, from StandInState and the entrance's own state below.
package standin.server

import alternativa.resources.ResourceInfo
import alternativa.resources.resource.ResourceType
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.entrance.model.entrance.entrance.EntranceModelCC
import projects.tanks.multiplatform.entrance.model.entrance.invite.InviteEntranceCC
import projects.tanks.multiplatform.entrance.model.entrance.notificationsByCountry.NotificationsByCountryModelCC
import projects.tanks.multiplatform.entrance.model.entrance.registration.RegistrationModelCC

class EntranceArea(server: StandInServer) : StandInArea(server) {

    /** The registration form's background: lazy, since the entrance never shows it. */
    private val registrationBackground = server.resources.add(ResourceType.IMAGE, 0xFF2E4A62.toInt(), lazy = true)

    // The entrance's state; every access runs under the server's lock (packets and commands).
    /** Whether a new player needs an invite code (`server invite on|off`). */
    private var inviteRequired = false

    /** Invite codes, each with the uid of the user who activated it, or null while it is free. */
    private val invites = linkedMapOf<String, String?>("welcome1" to null, "welcome2" to null)

    /** The message that blocks registration in the player's country, or null (`server block-registration on|off`). */
    private var registrationBlockedMessage: String? = null

    /** Google, Facebook and VK accounts ("google:ID") linked to the id of their user. */
    private val linkedAccounts = HashMap<String, Long>()

    private val sessionInvites = HashMap<StandInSession, String>()
    private val pendingTwoFactor = HashMap<StandInSession, Pair<StandInUser, Boolean>>()
    private val pendingAccounts = HashMap<StandInSession, String>()
    private val rememberSignIns = HashMap<StandInSession, Boolean>()

    /** The entrance object's models with their data (null: the model reads none); a model added to the entrance goes here. */
    private fun entranceModels(): List<Pair<Long, Any?>> = listOf(
        ENTRANCE_MODEL to EntranceModelCC(false),
        LOGIN_MODEL to null,
        LOGIN_BY_HASH_MODEL to null,
        REGISTRATION_MODEL to RegistrationModelCC(
            registrationBackground.image(),
            false, StandInState.MAX_PASSWORD_LENGTH, StandInState.MIN_PASSWORD_LENGTH, false, false, false),
        INVITE_MODEL to InviteEntranceCC(inviteRequired),
        EXTERNAL_ENTRANCE_MODEL to null,
        GOOGLE_MODEL to null,
        FACEBOOK_MODEL to null,
        VK_MODEL to null,
        NOTIFICATIONS_BY_COUNTRY_MODEL to NotificationsByCountryModelCC(registrationBlockedMessage, null, null)
    )

    override fun objects(session: StandInSession, spaceId: Long): List<SpaceObject> {
        if (spaceId != ENTRANCE_SPACE) return emptyList()
        val models = entranceModels()
        return listOf(SpaceObject(ENTRANCE_OBJECT, ENTRANCE_CLASS, models.map { it.first },
            models.mapNotNull { (model, data) -> data?.let { model to it } }, listOf(registrationBackground)))
    }

    override val methods: Map<Long, (ClientCall) -> Unit> = mapOf(
        LOGIN to { call ->
            val uid = call.string()
            val password = call.string()
            val remember = call.boolean()
            val user = state.login(uid, password)
            log("login '$uid' remember=$remember: ${if (user == null) "wrong password" else "ok"}")
            if (user == null) call.reply(WRONG_PASSWORD) else logIn(call, user, remember, REQUEST_2FA_CODE)
        },
        LOGIN_2FA to { call -> checkTwoFactorCode(call, WRONG_2FA_CODE) },
        EXTERNAL_LOGIN_2FA to { call -> checkTwoFactorCode(call, EXTERNAL_WRONG_2FA_CODE) },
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
        },
        ACTIVATE_INVITE to { call ->
            val code = call.string()
            val owner = invites[code]
            log("invite '$code': ${if (code !in invites) "not found" else owner ?: "free"}")
            when {
                code !in invites -> call.reply(INVITE_NOT_FOUND)
                owner != null -> call.reply(INVITE_ALREADY_ACTIVATED) { string(owner) }
                else -> {
                    sessionInvites[call.session] = code
                    call.reply(INVITE_FREE)
                }
            }
        },
        SET_LOGIN_DATA to { call -> rememberSignIns[call.session] = call.boolean() },
        GOOGLE_LOGIN to { call -> signIn(call, "google") },
        FACEBOOK_LOGIN to { call -> signIn(call, "facebook") },
        VK_LOGIN to { call -> signIn(call, "vk") },
        REGISTER_NEW_USER to { call ->
            val uid = call.string()
            call.readOptional(String::class)
            val account = pendingAccounts[call.session] ?: return@to log("registration without a signed-in account")
            if (!state.isValidUid(uid) || state.findUser(uid) != null) {
                log("registration of '$uid' failed")
                return@to call.reply(REGISTRATION_FAILED)
            }
            pendingAccounts.remove(call.session)
            val user = state.addUser(uid, state.newHash())
            linkedAccounts[account] = user.id
            log("registered '$uid' for $account")
            logIn(call, user, rememberSignIns[call.session] ?: false, EXTERNAL_REQUEST_2FA_CODE)
        }
    )

    override val commands: Map<String, (List<String>) -> String> = mapOf(
        "invite" to { words ->
            when (words.getOrNull(0)) {
                "on", "off" -> { inviteRequired = words[0] == "on"; "invite ${words[0]} (from the next entrance)" }
                "add" -> words.getOrNull(1)?.let { invites.putIfAbsent(it, null); "invite code $it added" } ?: "usage: invite add CODE"
                else -> "invite ${if (inviteRequired) "on" else "off"}; codes: " +
                    invites.entries.joinToString(" ") { (code, uid) -> if (uid == null) code else "$code($uid)" }
            }
        },
        "block-registration" to { words ->
            registrationBlockedMessage = if (words.getOrNull(0) == "off") null else REGISTRATION_BLOCKED_TEXT
            "registration ${if (registrationBlockedMessage == null) "open" else "blocked by country"} (from the next entrance)"
        },
        "forget-hashes" to { _ -> "${state.forgetHashes()} remembered hashes forgotten" }
    )

    /** Lets the user in, or first asks for the two-factor code when the user has it on. */
    private fun logIn(call: ClientCall, user: StandInUser, remember: Boolean, request2Fa: Long) {
        if (user.twoFactorSecret != null) {
            pendingTwoFactor[call.session] = user to remember
            call.reply(request2Fa)
            return
        }
        if (remember) call.reply(REMEMBER_ACCOUNT) { string(state.rememberUser(user)) }
        enterLobby(call.session, user)
    }

    private fun checkTwoFactorCode(call: ClientCall, wrongCode: Long) {
        val code = call.string()
        val (user, remember) = pendingTwoFactor[call.session] ?: return log("two-factor code without a login")
        val right = state.isTwoFactorCode(user, code)
        log("two-factor code for '${user.uid}': ${if (right) "right" else "wrong"}")
        if (!right) return call.reply(wrongCode)
        pendingTwoFactor.remove(call.session)
        if (remember) call.reply(REMEMBER_ACCOUNT) { string(state.rememberUser(user)) }
        enterLobby(call.session, user)
    }

    /**
     * A token from a network's sign-in (see stubs/device SignInServices: "NETWORK:ACCOUNT"): a linked
     * account logs its user in; an unknown one is validated, and the client registers a user for it.
     */
    private fun signIn(call: ClientCall, network: String) {
        val token = call.string()
        val account = token.takeIf { it.startsWith("$network:") && it.length > network.length + 1 }
        val user = account?.let { linkedAccounts[it] }?.let { state.userById(it) }
        log("$network sign-in '$token': ${if (account == null) "invalid" else user?.uid ?: "unknown account"}")
        when {
            account == null -> call.reply(VALIDATION_FAILED)
            user != null -> logIn(call, user, rememberSignIns[call.session] ?: false, EXTERNAL_REQUEST_2FA_CODE)
            else -> {
                pendingAccounts[call.session] = account
                call.reply(VALIDATION_SUCCESS)
            }
        }
    }

    /** The user is in: an invite activated on the way is theirs, the entrance object goes, and the lobby space opens. */
    fun enterLobby(session: StandInSession, user: StandInUser) {
        if (!server.areas.all { it.admits(session, user) }) return
        session.user = user
        sessionInvites.remove(session)?.let { invites[it] = user.uid }
        server.unload(session, ENTRANCE_SPACE, listOf(ENTRANCE_OBJECT))
        server.openSpace(session, LobbyArea.LOBBY_SPACE)
    }

    companion object {
        const val ENTRANCE_SPACE = 1000L
        const val ENTRANCE_CLASS = 2000L
        const val ENTRANCE_OBJECT = 1001L
        const val REGISTRATION_BLOCKED_TEXT = "Registration of new players is not available in your country."

        // Model and method ids, from the generated *ModelBase and *ModelServer classes.
        const val ENTRANCE_MODEL = 2951079444907754024L
        const val LOGIN_MODEL = 7384979261462408242L
        const val LOGIN = 108605496059850042L
        const val LOGIN_2FA = 7286120219821118707L
        const val WRONG_PASSWORD = 6160917066910786241L
        const val REQUEST_2FA_CODE = 3377380964115009138L
        const val WRONG_2FA_CODE = 6941935892500153516L
        const val LOGIN_BY_HASH_MODEL = 7138983621201379368L
        const val LOGIN_BY_HASH = 7981625407112679465L
        const val LOGIN_BY_SINGLE_USE_HASH = 8443757983603200274L
        const val LOGIN_BY_HASH_FAILED = 8701688322991734706L
        const val LOGIN_BY_SINGLE_USE_HASH_FAILED = 5785879225652927897L
        const val REMEMBER_ACCOUNT = 7889047555786364093L
        const val REGISTRATION_MODEL = 2474458842977623992L
        const val CHECK_UID = 1968867162405923123L
        const val ENTERED_UID_IS_FREE = 1247179769701225356L
        const val ENTERED_UID_IS_BUSY = 1247179769701109529L
        const val ENTERED_UID_IS_INCORRECT = 4345588892358775163L
        const val REGISTRATION_FAILED = 2851527043709977805L
        const val INVITE_MODEL = 9117714962311439886L
        const val ACTIVATE_INVITE = 4331474631538870507L
        const val INVITE_ALREADY_ACTIVATED = 3119382294408125449L
        const val INVITE_FREE = 4369879803010801180L
        const val INVITE_NOT_FOUND = 7777574822513948703L
        const val EXTERNAL_ENTRANCE_MODEL = 466296741210741928L
        const val EXTERNAL_LOGIN_2FA = 7426911423170140521L
        const val REGISTER_NEW_USER = 2591755794327958333L
        const val SET_LOGIN_DATA = 3559444790692169462L
        const val EXTERNAL_REQUEST_2FA_CODE = 4269970962008007272L
        const val VALIDATION_FAILED = 7316727561752705683L
        const val VALIDATION_SUCCESS = 5457625541923578989L
        const val EXTERNAL_WRONG_2FA_CODE = 4038740694554744010L
        const val GOOGLE_MODEL = 5443730253864521714L
        const val GOOGLE_LOGIN = 3515105140865425030L
        const val FACEBOOK_MODEL = 743702014493292526L
        const val FACEBOOK_LOGIN = 3867713570295192922L
        const val VK_MODEL = 4322079819938641160L
        const val VK_LOGIN = 9212786868608548916L
        const val NOTIFICATIONS_BY_COUNTRY_MODEL = 5457907984000701384L
    }
}
