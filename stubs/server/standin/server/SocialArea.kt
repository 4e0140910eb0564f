// Stand-in game server (not the product's server): the lobby's social side. One object in the lobby
// space carries the chat, the news, the friends, the clan's members, the remote users' data and the
// group (platoon) models; a group is an object of its own while the user is in it. Friendships,
// requests, the clan, chat channels and messages, news and groups live here in memory, and every
// answer is computed from them. Typed commands play the other users' side.
package standin.server

import alternativa.resources.loader.impl.ResourceURL
import alternativa.resources.resource.ResourceType
import java.util.concurrent.ConcurrentHashMap
import projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MatchmakingGroupCC
import projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MatchmakingUserData
import projects.tanks.multiplatform.chat.models.chat.chat.ChannelSidAndName
import projects.tanks.multiplatform.chat.models.chat.chat.ChatAddressMode
import projects.tanks.multiplatform.chat.models.chat.chat.ChatCC
import projects.tanks.multiplatform.chat.models.news.showing.NewsItemData
import projects.tanks.multiplatform.chat.models.news.showing.NewsShowingCC
import projects.tanks.multiplatform.chat.types.ChatMessage
import projects.tanks.multiplatform.chat.types.MessageType
import projects.tanks.multiplatform.chat.types.UserStatus
import projects.tanks.multiplatform.clans.clan.clanfriends.ClanFriendsCC
import projects.tanks.multiplatform.tanksservices.model.listener.UserNotifierCC
import projects.tanks.multiplatform.tanksservices.model.notifier.online.OnlineNotifierData
import projects.tanks.multiplatform.tanksservices.model.notifier.rank.RankNotifierData
import projects.tanks.multiplatform.tanksservices.model.notifier.uid.UidNotifierData
import projects.tanks.multiplatform.users.model.friends.FriendsCC
import projects.tanks.multiplatform.users.model.friends.container.UserContainerCC
import projects.tanks.multiplatform.users.services.chatmoderator.ChatModeratorLevel
import standin.server.LobbyArea.Companion.LOBBY_SPACE

/** A chat channel: its messages, and the rank from which a user may write in it. */
class ChatChannel(val sid: String, val name: String, var minRank: Int, val messages: MutableList<ChatMessage> = mutableListOf())

class SocialArea(server: StandInServer) : StandInArea(server) {
    private fun uid(uid: String) = state.findUser(uid) ?: error("no user $uid")
    private val others get() = StandInState.OTHER_UIDS.map { uid(it) }

    /** Accepted friendships (both ways), requests as (from, to), and the requests each user has not looked at yet. */
    val friends = ConcurrentHashMap<Long, MutableSet<Long>>()
    val requests = mutableSetOf<Pair<Long, Long>>()
    private val newIncoming = ConcurrentHashMap<Long, MutableSet<Long>>()
    private val newAccepted = ConcurrentHashMap<Long, MutableSet<Long>>()
    val online = mutableSetOf<Long>()
    val clan = mutableSetOf<Long>()

    val channels = listOf(ChatChannel("general", "General", 1), ChatChannel("veterans", "Veterans", 3))
    var symbolCost = 50
    var enterCost = 1000
    private val lastMessageTime = ConcurrentHashMap<Long, Long>()
    private val channelsSent = ConcurrentHashMap<StandInSession, MutableSet<String>>()

    val news = mutableListOf<NewsItemData>()
    private var newsSeeded = false

    /** Groups by leader id: their members, leader first; and the group each user is invited to (user to leader). */
    val groups = ConcurrentHashMap<Long, MutableList<Long>>()
    val groupInvites = ConcurrentHashMap<Long, Long>()

    init {
        val tester = uid(StandInState.SEEDED_UID)
        val (hunter, medic, scout, sniper) = others
        befriend(tester.id, hunter.id)
        befriend(tester.id, scout.id)
        befriend(scout.id, sniper.id)
        requests += medic.id to tester.id
        clan += listOf(tester.id, medic.id, sniper.id)
        online += listOf(hunter.id, medic.id, scout.id)
        channels[0].messages += message(hunter, "general", ChatAddressMode.PUBLIC_TO_ALL, null, "Anyone up for a battle?")
    }

    /** The first news item, made once the server has its HTTP address (for the items' images). */
    private fun seedNews() {
        if (newsSeeded) return
        newsSeeded = true
        addNews("Crystals on sale", "Crystals are on sale: <a href=\"event:shop/crystals\">open the shop</a>")
    }

    private fun befriend(a: Long, b: Long) {
        friends.getOrPut(a) { mutableSetOf() } += b
        friends.getOrPut(b) { mutableSetOf() } += a
    }

    fun friendsOf(id: Long): Set<Long> = friends[id].orEmpty()
    fun incomingOf(id: Long): List<Long> = requests.filter { it.second == id }.map { it.first }
    fun groupOf(id: Long): MutableList<Long>? = groups.values.firstOrNull { id in it }

    override fun objects(session: StandInSession, spaceId: Long): List<SpaceObject> {
        val user = session.user ?: return emptyList()
        if (spaceId != LOBBY_SPACE) return emptyList()
        seedNews()
        return listOf(SpaceObject(SOCIAL_OBJECT, SOCIAL_CLASS, SOCIAL_MODELS, listOf(
            CHAT_MODEL to ChatCC(false, true, 100, channels.map { ChannelSidAndName(it.name, it.sid) }, true, ChatModeratorLevel.NONE,
                emptyList(), emptyList(), 1, 1, true, user.uid, false, true),
            NEWS_MODEL to NewsShowingCC(news.toList()),
            FRIENDS_MODEL to FriendsCC(ACCEPTED_LIMIT, INCOMING_LIMIT, true),
            FRIENDS_ACCEPTED_MODEL to UserContainerCC(friendsOf(user.id).toList()),
            FRIENDS_ACCEPTED_NOTIFICATOR_MODEL to UserContainerCC(newAccepted[user.id].orEmpty().toList()),
            FRIENDS_INCOMING_MODEL to UserContainerCC(incomingOf(user.id)),
            FRIENDS_INCOMING_NOTIFICATOR_MODEL to UserContainerCC(newIncoming.getOrPut(user.id) { incomingOf(user.id).toMutableSet() }.toList()),
            USER_NOTIFIER_MODEL to UserNotifierCC(user.id),
            CLAN_FRIENDS_MODEL to ClanFriendsCC(if (user.id in clan) (clan - user.id).toList() else emptyList())
        )))
    }

    override fun loaded(session: StandInSession, spaceId: Long) {
        val user = session.user ?: return
        if (spaceId != LOBBY_SPACE) return
        channelsSent[session] = mutableSetOf()
        sendUserData(session, friendsOf(user.id) + incomingOf(user.id) + clan - user.id)
        send(session, UPDATE_ANTIFLOOD) { int(symbolCost); int(enterCost) }
        groupOf(user.id)?.let { loadGroup(session, it) }
    }

    /** Sends the other users' names, ranks and online states, which the friends lists show. */
    private fun sendUserData(session: StandInSession, ids: Collection<Long>) {
        val users = ids.mapNotNull { state.userById(it) }
        if (users.isEmpty()) return
        send(session, SET_UID) { list(users.map { UidNotifierData(it.uid).apply { userId = it.id } }, UidNotifierData::class) }
        send(session, SET_RANK) { list(users.map { RankNotifierData(it.rank).apply { userId = it.id } }, RankNotifierData::class) }
        send(session, SET_ONLINE) {
            list(users.map { OnlineNotifierData(isOnline(it.id), 1, 3600L).apply { userId = it.id } }, OnlineNotifierData::class)
        }
    }

    private fun isOnline(id: Long) = id in online || state.userById(id)?.let { server.sessionOf(it) } != null

    private fun send(session: StandInSession, methodId: Long, write: Args.() -> Unit) = server.send(session, LOBBY_SPACE, SOCIAL_OBJECT, methodId, write)

    /** Calls a method on the social object of a user who is logged in. */
    private fun sendTo(userId: Long, methodId: Long, write: Args.() -> Unit) {
        state.userById(userId)?.let { server.sessionOf(it) }?.let { send(it, methodId, write) }
    }

    // Chat

    private fun status(user: StandInUser) = UserStatus(ChatModeratorLevel.NONE, "", user.rank, user.uid, user.id)

    private fun message(from: StandInUser?, channel: String, mode: ChatAddressMode, to: StandInUser?, text: String, type: MessageType = MessageType.USER) =
        ChatMessage(mode, emptyList(), channel, null, type, from?.let { status(it) }, to?.let { status(it) }, text, 0)

    private fun warning(channel: String, text: String) = message(null, channel, ChatAddressMode.PUBLIC_TO_ALL, null, text, MessageType.WARNING)

    /** Relays a message: a private one to its two users, any other to everyone; public ones stay in the channel. */
    fun relay(message: ChatMessage) {
        val channel = channels.firstOrNull { it.sid == message.channel } ?: return
        val receivers = if (message.addressMode == ChatAddressMode.PRIVATE) listOfNotNull(message.sourceUser?.userId, message.targetUser?.userId)
            else server.sessions.mapNotNull { it.user?.id }
        if (message.addressMode != ChatAddressMode.PRIVATE) channel.messages += message
        log("chat ${message.channel} ${message.addressMode} ${message.sourceUser?.uid} -> ${message.targetUser?.uid}: ${message.text}")
        receivers.distinct().forEach { sendTo(it, SHOW_MESSAGES) { list(listOf(message), ChatMessage::class) } }
    }

    private fun sendMessage(call: ClientCall) {
        val target = call.string()
        val mode = call.read(ChatAddressMode::class)
        val sid = call.string()
        val text = call.string()
        val user = call.user
        val channel = channels.firstOrNull { it.sid == sid } ?: return
        val to = if (mode == ChatAddressMode.PUBLIC_TO_ALL) null else state.findUser(target)
        val now = System.currentTimeMillis()
        val wait = (lastMessageTime[user.id] ?: 0L) + text.length * symbolCost + enterCost - now
        val refusal = when {
            user.rank < channel.minRank -> "Chat in ${channel.name} is open from rank ${channel.minRank} (${state.rankNames[channel.minRank - 1]})"
            wait > 0 -> "Too fast: wait ${(wait + 999) / 1000} s before the next message"
            mode != ChatAddressMode.PUBLIC_TO_ALL && to == null -> "No user $target"
            else -> null
        }
        if (refusal != null) return call.reply(SHOW_MESSAGES) { list(listOf(warning(sid, refusal)), ChatMessage::class) }
        lastMessageTime[user.id] = now
        relay(message(user, sid, mode, to, text))
    }

    /** A channel's stored messages, once per session when it first opens the channel. */
    private fun changeChannel(call: ClientCall) {
        val sid = call.string()
        val channel = channels.firstOrNull { it.sid == sid } ?: return
        if (channelsSent.getOrPut(call.session) { mutableSetOf() }.add(sid) && channel.messages.isNotEmpty())
            call.reply(SHOW_MESSAGES) { list(channel.messages.toList(), ChatMessage::class) }
    }

    // News

    fun addNews(header: String, description: String): NewsItemData {
        val id = (news.maxOfOrNull { it.id } ?: 0L) + 1
        val now = (System.currentTimeMillis() / 1000).toInt()
        val image = server.resources.add(ResourceType.IMAGE, 0xFF3FA9F5.toInt(), lazy = true)
        val imageUrl = server.dataCentersUrl.substringBeforeLast('/') + "/resources/" + ResourceURL.toPath(image.id, image.version) + "/image.tnk"
        val item = NewsItemData(now, description, now + 30 * 24 * 3600, header, id, imageUrl)
        news.add(0, item)
        return item
    }

    // Friends

    /** A friend request from one user to another, or the answer that says why there is none. */
    private fun request(from: StandInUser, to: StandInUser?, call: ClientCall?) {
        fun answer(methodId: Long, write: Args.() -> Unit = {}) { call?.reply(methodId, write) }
        when {
            to == null || to.id == from.id -> return log("friend request from ${from.uid}: no such user")
            to.id in friendsOf(from.id) -> answer(ALREADY_IN_ACCEPTED) { string(to.uid); long(to.id) }
            (to.id to from.id) in requests -> answer(ALREADY_IN_INCOMING) { string(to.uid); long(to.id) }
            (from.id to to.id) in requests -> answer(ALREADY_IN_OUTGOING) { string(to.uid); long(to.id) }
            friendsOf(from.id).size >= ACCEPTED_LIMIT -> answer(YOUR_ACCEPTED_LIMIT_EXCEEDED)
            incomingOf(to.id).size >= INCOMING_LIMIT -> answer(INCOMING_LIMIT_EXCEEDED)
            else -> {
                requests += from.id to to.id
                newIncoming.getOrPut(to.id) { mutableSetOf() } += from.id
                log("friend request ${from.uid} -> ${to.uid}")
                answer(FRIEND_REQUEST_SENT) { string(to.uid); long(to.id) }
                state.userById(to.id)?.let { server.sessionOf(it) }?.let { sendUserData(it, listOf(from.id)) }
                sendTo(to.id, INCOMING_ON_ADDING) { long(from.id) }
                sendTo(to.id, INCOMING_NOTIFICATOR_ON_ADDING) { long(from.id) }
            }
        }
    }

    /** The user accepts the request from another: they become friends on both sides. */
    fun accept(user: StandInUser, from: StandInUser): Boolean {
        if (!requests.remove(from.id to user.id)) return false
        befriend(user.id, from.id)
        newIncoming[user.id]?.remove(from.id)
        newAccepted.getOrPut(from.id) { mutableSetOf() } += user.id
        log("friends: ${user.uid} accepted ${from.uid}")
        sendTo(user.id, INCOMING_ON_REMOVED) { long(from.id) }
        sendTo(user.id, ACCEPTED_ON_ADDING) { long(from.id) }
        sendTo(user.id, ACCEPT_SUCCESS) { long(from.id) }
        state.userById(from.id)?.let { server.sessionOf(it) }?.let { sendUserData(it, listOf(user.id)) }
        sendTo(from.id, ACCEPTED_ON_ADDING) { long(user.id) }
        sendTo(from.id, ACCEPTED_NOTIFICATOR_ON_ADDING) { long(user.id) }
        return true
    }

    private fun reject(user: StandInUser, fromId: Long) {
        if (!requests.remove(fromId to user.id)) return
        newIncoming[user.id]?.remove(fromId)
        log("friends: ${user.uid} rejected ${state.userById(fromId)?.uid}")
        sendTo(user.id, INCOMING_ON_REMOVED) { long(fromId) }
    }

    private fun breakOff(user: StandInUser, friendId: Long) {
        if (friends[user.id]?.remove(friendId) != true) return
        friends[friendId]?.remove(user.id)
        log("friends: ${user.uid} removed ${state.userById(friendId)?.uid}")
        sendTo(user.id, ACCEPTED_ON_REMOVED) { long(friendId) }
        sendTo(friendId, ACCEPTED_ON_REMOVED) { long(user.id) }
    }

    // Groups

    private fun groupObject(leaderId: Long) = GROUP_OBJECT_BASE + leaderId

    private fun memberData(members: List<Long>, id: Long, viewer: Long): MatchmakingUserData {
        val user = state.userById(id)!!
        return MatchmakingUserData(0, "", 0, id, id == members.first(), id == viewer, user.rank, user.uid, false, 0, "", 0)
    }

    private fun loadGroup(session: StandInSession, members: List<Long>) {
        val viewer = session.user!!.id
        sendUserData(session, members - viewer)
        server.load(session, LOBBY_SPACE, listOf(SpaceObject(groupObject(members.first()), GROUP_CLASS, listOf(GROUP_NOTIFY_MODEL),
            listOf(GROUP_NOTIFY_MODEL to MatchmakingGroupCC(members.map { memberData(members, it, viewer) })))))
    }

    private fun sessionsOf(ids: Collection<Long>) = ids.mapNotNull { id -> state.userById(id)?.let { server.sessionOf(it) } }

    /** A user joins the group of a leader who invited them. */
    fun join(user: StandInUser, leaderId: Long): Boolean {
        if (groupInvites[user.id] != leaderId) return false
        groupInvites.remove(user.id)
        val members = groups[leaderId] ?: return false
        if (groupOf(user.id) != null) return false
        members += user.id
        log("group of ${state.userById(leaderId)?.uid}: ${user.uid} joined")
        val others = sessionsOf(members - user.id)
        others.forEach { sendUserData(it, listOf(user.id)) }
        // The leader's client holds a placeholder row for an accepted invite until the member's data replaces it.
        sendTo(leaderId, INVITE_ACCEPTED) { long(user.id) }
        for (session in others) {
            server.send(session, LOBBY_SPACE, groupObject(leaderId), GROUP_ADD_USER) { value(memberData(members, user.id, session.user!!.id)) }
        }
        server.sessionOf(user)?.let { loadGroup(it, members) }
        return true
    }

    /** A member leaves, or is removed by the leader; a group without its leader ends. */
    fun leave(userId: Long) {
        val members = groupOf(userId) ?: return
        val leaderId = members.first()
        val gone = if (userId == leaderId) members.toList() else listOf(userId)
        members.removeAll(gone)
        if (members.isEmpty()) groups.remove(leaderId)
        log("group of ${state.userById(leaderId)?.uid}: ${gone.map { state.userById(it)?.uid }} left")
        sessionsOf(gone).forEach { server.unload(it, LOBBY_SPACE, listOf(groupObject(leaderId))) }
        for (session in sessionsOf(members)) gone.forEach { server.send(session, LOBBY_SPACE, groupObject(leaderId), GROUP_REMOVE_USER) { long(it) } }
    }

    /** A leader invites a user; the leader's group is made if there is none. */
    fun invite(leader: StandInUser, to: StandInUser): Long? = when {
        !isOnline(to.id) -> INVITE_REJECT_OFFLINE
        groupOf(to.id) != null -> INVITE_REJECT_ALREADY_IN_GROUP
        groupOf(leader.id)?.let { it.size >= MAX_GROUP } == true -> INVITE_REJECT_ALREADY_IN_GROUP
        else -> {
            if (groupOf(leader.id) == null) groups[leader.id] = mutableListOf(leader.id)
            groupInvites[to.id] = leader.id
            log("group of ${leader.uid}: ${to.uid} invited")
            state.userById(to.id)?.let { server.sessionOf(it) }?.let { sendUserData(it, listOf(leader.id)) }
            sendTo(to.id, INVITE_SEND) { long(leader.id) }
            null
        }
    }

    private fun availableForGroup(ids: Collection<Long>) = ids.filter { isOnline(it) && groupOf(it) == null }

    override val methods: Map<Long, (ClientCall) -> Unit> = mapOf(
        SEND_MESSAGE to { call -> sendMessage(call) },
        CHANGE_CHANNEL to { call -> changeChannel(call) },
        SUBSCRIBE to { call -> sendUserData(call.session, listOf(call.long())) },
        UNSUBSCRIBE to { call -> call.readList(Long::class) },
        FRIENDS_SHOW to { call -> sendUserData(call.session, friendsOf(call.user.id) + incomingOf(call.user.id)); call.reply(USERS_LOADED) },
        FRIENDS_ADD_BY_UID to { call -> request(call.user, state.findUser(call.string()), call) },
        FRIENDS_ADD to { call -> request(call.user, state.userById(call.long()), call) },
        FRIENDS_ACCEPT to { call -> state.userById(call.long())?.let { accept(call.user, it) } },
        FRIENDS_REJECT to { call -> reject(call.user, call.long()) },
        FRIENDS_REJECT_ALL to { call -> incomingOf(call.user.id).forEach { reject(call.user, it) } },
        FRIENDS_BREAK_OFF to { call -> breakOff(call.user, call.long()) },
        INCOMING_NOTIFICATOR_REMOVE to { call ->
            val id = call.long()
            if (newIncoming[call.user.id]?.remove(id) == true) call.reply(INCOMING_NOTIFICATOR_ON_REMOVED) { long(id) }
        },
        ACCEPTED_NOTIFICATOR_REMOVE to { call ->
            val id = call.long()
            if (newAccepted[call.user.id]?.remove(id) == true) call.reply(ACCEPTED_NOTIFICATOR_ON_REMOVED) { long(id) }
        },
        CREATE_GROUP to { call ->
            if (groupOf(call.user.id) == null) {
                groups[call.user.id] = mutableListOf(call.user.id)
                log("group of ${call.user.uid} created")
                loadGroup(call.session, groups.getValue(call.user.id))
            }
        },
        LEAVE_GROUP to { call -> leave(call.user.id) },
        REMOVE_FROM_GROUP to { call ->
            val id = call.long()
            if (groupOf(call.user.id)?.first() == call.user.id && id != call.user.id) leave(id)
        },
        INVITE_TO_GROUP to { call ->
            val to = state.userById(call.long())
            val refusal = if (to == null) null else invite(call.user, to)
            if (to != null && refusal != null) call.reply(refusal) { long(to.id) }
        },
        ACCEPT_GROUP_INVITE to { call -> join(call.user, call.long()) },
        REJECT_GROUP_INVITE to { call ->
            val leaderId = call.long()
            if (groupInvites.remove(call.user.id, leaderId)) {
                log("group of ${state.userById(leaderId)?.uid}: ${call.user.uid} rejected the invite")
                sendTo(leaderId, INVITE_REJECTED) { long(call.user.id) }
            }
        },
        PREPARE_INVITE_WINDOW to { call ->
            val me = call.user.id
            call.reply(SHOW_INVITE_WINDOW) {
                list(availableForGroup(friendsOf(me)), Long::class)
                list(availableForGroup(if (me in clan) clan - me else emptySet()), Long::class)
            }
        }
    )

    private fun words(words: List<String>, from: Int) = words.drop(from).joinToString(" ")

    override val commands: Map<String, (List<String>) -> String> = mapOf(
        "chat" to { w ->
            val channel = channels.firstOrNull { it.sid == w.getOrNull(1) } ?: return@to "usage: chat FROM CHANNEL TEXT (channels: ${channels.joinToString { it.sid }})"
            relay(message(uid(w[0]), channel.sid, ChatAddressMode.PUBLIC_TO_ALL, null, words(w, 2)))
            "OK: ${w[0]} wrote in ${channel.sid}"
        },
        "chat-to" to { w ->
            val to = state.findUser(w.getOrElse(1) { "" }) ?: return@to "usage: chat-to FROM TO TEXT"
            relay(message(uid(w[0]), channels[0].sid, ChatAddressMode.PUBLIC_ADDRESSED, to, words(w, 2)))
            "OK: ${w[0]} wrote to ${to.uid}"
        },
        "chat-private" to { w ->
            val to = state.findUser(w.getOrElse(1) { "" }) ?: return@to "usage: chat-private FROM TO TEXT"
            relay(message(uid(w[0]), channels[0].sid, ChatAddressMode.PRIVATE, to, words(w, 2)))
            "OK: ${w[0]} wrote privately to ${to.uid}"
        },
        "chat-rank" to { w ->
            val channel = channels.firstOrNull { it.sid == w.getOrNull(0) } ?: return@to "usage: chat-rank CHANNEL RANK"
            channel.minRank = w[1].toInt()
            "OK: ${channel.sid} from rank ${channel.minRank}"
        },
        "chat-pause" to { w ->
            symbolCost = w[0].toInt()
            enterCost = w[1].toInt()
            server.sessions.forEach { send(it, UPDATE_ANTIFLOOD) { int(symbolCost); int(enterCost) } }
            "OK: a message waits ${enterCost} ms plus ${symbolCost} ms a character after the last"
        },
        "news" to { w ->
            val text = words(w, 0)
            seedNews()
            val item = addNews(text.substringBefore('|').trim(), text.substringAfter('|').trim())
            server.sessions.forEach { send(it, SEND_NEWS_ITEM) { value(item) } }
            "OK: news ${item.id}"
        },
        "news-remove" to { w ->
            val id = w[0].toLong()
            news.removeIf { it.id == id }
            server.sessions.forEach { send(it, REMOVE_NEWS_ITEM) { long(id) } }
            "OK: news $id removed"
        },
        "friend-request" to { w ->
            val from = uid(w[0])
            val to = uid(w.getOrElse(1) { StandInState.SEEDED_UID })
            request(from, to, null)
            if ((from.id to to.id) in requests) "OK: ${from.uid} asks ${to.uid}" else "no request made"
        },
        "friend-accept" to { w ->
            val user = uid(w[0])
            val from = uid(w.getOrElse(1) { StandInState.SEEDED_UID })
            if (accept(user, from)) "OK: ${user.uid} and ${from.uid} are friends" else "no request from ${from.uid} to ${user.uid}"
        },
        "friend-reject" to { w ->
            val user = uid(w[0])
            val from = uid(w.getOrElse(1) { StandInState.SEEDED_UID })
            if (!requests.remove(from.id to user.id)) return@to "no request from ${from.uid} to ${user.uid}"
            "OK: ${user.uid} rejected ${from.uid}"
        },
        "online" to { w ->
            val user = uid(w[0])
            if (w.getOrNull(1) == "off") online -= user.id else online += user.id
            server.sessions.forEach { sendUserData(it, listOf(user.id)) }
            "OK: ${user.uid} ${if (isOnline(user.id)) "online" else "offline"}"
        },
        "group-invite" to { w ->
            val leader = uid(w[0])
            val to = uid(w.getOrElse(1) { StandInState.SEEDED_UID })
            invite(leader, to)?.let { "${to.uid} can't be invited (offline or in a group)" } ?: "OK: ${leader.uid} invited ${to.uid}"
        },
        "group-accept" to { w ->
            val user = uid(w[0])
            val leaderId = groupInvites[user.id] ?: return@to "${user.uid} has no invite"
            if (join(user, leaderId)) "OK: ${user.uid} joined the group of ${state.userById(leaderId)?.uid}" else "${user.uid} can't join"
        },
        "group-reject" to { w ->
            val user = uid(w[0])
            val leaderId = groupInvites.remove(user.id) ?: return@to "${user.uid} has no invite"
            sendTo(leaderId, INVITE_REJECTED) { long(user.id) }
            "OK: ${user.uid} rejected the invite"
        },
        "group-leave" to { w -> leave(uid(w[0]).id); "OK: ${w[0]} left the group" }
    )

    companion object {
        const val SOCIAL_OBJECT = 2000300L
        const val SOCIAL_CLASS = 3300L
        const val GROUP_CLASS = 3301L
        const val GROUP_OBJECT_BASE = 2100000L
        const val ACCEPTED_LIMIT = 100
        const val INCOMING_LIMIT = 50
        const val MAX_GROUP = 4

        // Model and method ids, from the generated *ModelBase and *ModelServer classes.
        const val CHAT_MODEL = 6071565290933648049L
        const val SHOW_MESSAGES = 4202027557179282961L
        const val UPDATE_ANTIFLOOD = 2637004439773039233L
        const val CHANGE_CHANNEL = 6683616035809206555L
        const val SEND_MESSAGE = 3122753540375943279L
        const val NEWS_MODEL = 868364325972433765L
        const val SEND_NEWS_ITEM = 314983404410424222L
        const val REMOVE_NEWS_ITEM = 1565008115349134490L
        const val FRIENDS_MODEL = 7272122855372520854L
        const val ACCEPT_SUCCESS = 2612223562574608892L
        const val ALREADY_IN_ACCEPTED = 1338663800868114384L
        const val ALREADY_IN_INCOMING = 1498719636425541007L
        const val ALREADY_IN_OUTGOING = 1909871666630534251L
        const val FRIEND_REQUEST_SENT = 2934412551480614122L
        const val INCOMING_LIMIT_EXCEEDED = 3909719079251247927L
        const val YOUR_ACCEPTED_LIMIT_EXCEEDED = 3291064285896039435L
        const val FRIENDS_ACCEPT = 2642693535200855439L
        const val FRIENDS_ADD = 5615042058136128890L
        const val FRIENDS_ADD_BY_UID = 6022194843011994849L
        const val FRIENDS_BREAK_OFF = 4948433444982491020L
        const val FRIENDS_REJECT = 2642693535689606182L
        const val FRIENDS_REJECT_ALL = 2220584863308463205L
        const val FRIENDS_ACCEPTED_MODEL = 7286757952195114814L
        const val ACCEPTED_ON_ADDING = 6299129055881302643L
        const val ACCEPTED_ON_REMOVED = 7641184063359995954L
        const val FRIENDS_ACCEPTED_NOTIFICATOR_MODEL = 433350986715773690L
        const val ACCEPTED_NOTIFICATOR_ON_ADDING = 874580289058840111L
        const val ACCEPTED_NOTIFICATOR_ON_REMOVED = 8665244902239181714L
        const val ACCEPTED_NOTIFICATOR_REMOVE = 7760048455878703717L
        const val FRIENDS_INCOMING_MODEL = 6666386288157781248L
        const val INCOMING_ON_ADDING = 6157413826083170869L
        const val INCOMING_ON_REMOVED = 6412387886607470668L
        const val FRIENDS_INCOMING_NOTIFICATOR_MODEL = 6165842138816273510L
        const val INCOMING_NOTIFICATOR_ON_ADDING = 7420694962019911375L
        const val INCOMING_NOTIFICATOR_ON_REMOVED = 8680614953227323122L
        const val INCOMING_NOTIFICATOR_REMOVE = 3645428948649978309L
        const val FRIENDS_LOADER_MODEL = 6493584756469019867L
        const val USERS_LOADED = 4482129095669631774L
        const val FRIENDS_SHOW = 7229870808131465781L
        const val USER_NOTIFIER_MODEL = 6403067749608679876L
        const val SUBSCRIBE = 5429494051830592977L
        const val UNSUBSCRIBE = 2683320318075486824L
        const val UID_NOTIFIER_MODEL = 4255726087158005051L
        const val SET_UID = 1246109053620123806L
        const val RANK_NOTIFIER_MODEL = 258682513334072065L
        const val SET_RANK = 5543735653822042458L
        const val ONLINE_NOTIFIER_MODEL = 2009560714711279199L
        const val SET_ONLINE = 7795510382230390111L
        const val CLAN_FRIENDS_MODEL = 8115862559097350286L
        const val GROUP_LIFECYCLE_MODEL = 1777275958066775110L
        const val CREATE_GROUP = 2082889506762397856L
        const val LEAVE_GROUP = 4827413290479842837L
        const val REMOVE_FROM_GROUP = 4827254328294494638L
        const val GROUP_INVITE_MODEL = 6675582676627481252L
        const val INVITE_ACCEPTED = 4819106177481987296L
        const val INVITE_REJECT_ALREADY_IN_GROUP = 2032002041890761467L
        const val INVITE_REJECT_OFFLINE = 1609791698764183776L
        const val INVITE_REJECTED = 4819105707792523273L
        const val INVITE_SEND = 1027796139481680406L
        const val ACCEPT_GROUP_INVITE = 1853801329801512887L
        const val REJECT_GROUP_INVITE = 1853801329312762144L
        const val INVITE_TO_GROUP = 586684793593225358L
        const val GROUP_INVITE_WINDOW_MODEL = 1903546604199321676L
        const val SHOW_INVITE_WINDOW = 5278663298164192098L
        const val PREPARE_INVITE_WINDOW = 7703595945685507318L
        const val GROUP_NOTIFY_MODEL = 104562115846147942L
        const val GROUP_ADD_USER = 1965570026066462607L
        const val GROUP_REMOVE_USER = 6330505994629167126L

        val SOCIAL_MODELS = listOf(CHAT_MODEL, NEWS_MODEL, FRIENDS_MODEL, FRIENDS_ACCEPTED_MODEL, FRIENDS_ACCEPTED_NOTIFICATOR_MODEL,
            FRIENDS_INCOMING_MODEL, FRIENDS_INCOMING_NOTIFICATOR_MODEL, FRIENDS_LOADER_MODEL, USER_NOTIFIER_MODEL, UID_NOTIFIER_MODEL,
            RANK_NOTIFIER_MODEL, ONLINE_NOTIFIER_MODEL, CLAN_FRIENDS_MODEL, GROUP_LIFECYCLE_MODEL, GROUP_INVITE_MODEL, GROUP_INVITE_WINDOW_MODEL)
    }
}
