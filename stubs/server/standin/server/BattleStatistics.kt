// Stand-in game server (not the product's server): a battle's statistics and its end. The battle
// object gets the statistics models: its users with their ranks, kills, deaths and score (in team
// battles each team's users and the teams' scores), the score and time limits, and the start message.
// The server counts the kills typed for it (in TDM each adds a point to the killer's team; in CTF a
// delivered flag does) and tells the battle's clients of each change and of users joining and leaving;
// it ends the round (on a typed command, when a user, in team battles a team, reaches the score limit or
// when the time is up) with the rewards computed from the kills, and credits each user's crystals and
// experience, the challenge's stars (QuestsArea) and the money box (OffersArea); kept in memory, a
// finished round for `server battle-stats` until its users' next battle.
package standin.server

import java.util.concurrent.ConcurrentHashMap
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.startdelay.BattleStartDelayCC
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import projects.tanks.multiplatform.battleservice.model.createparams.BattleLimits
import projects.tanks.multiplatform.battleservice.model.score.BattleAction
import projects.tanks.multiplatform.battleservice.model.statistics.ExperiencePremiumBonusByAction
import projects.tanks.multiplatform.battleservice.model.statistics.StatisticsModelCC
import projects.tanks.multiplatform.battleservice.model.statistics.UserInfo
import projects.tanks.multiplatform.battleservice.model.statistics.UserReward
import projects.tanks.multiplatform.battleservice.model.statistics.UserStat
import projects.tanks.multiplatform.battleservice.model.statistics.dm.StatisticsDMCC
import projects.tanks.multiplatform.battleservice.model.statistics.team.StatisticsTeamCC
import projects.tanks.multiplatform.commons.models.layout.LayoutState
import projects.tanks.multiplatform.users.services.chatmoderator.ChatModeratorLevel

class BattleStatistics(server: StandInServer) : StandInArea(server) {

    private val battles get() = server.areas.filterIsInstance<BattleArea>().single()

    /** The user's team in the battle (NONE in DM). */
    private fun teamOf(battle: StandInBattle, user: StandInUser) = battles.modes.teamOf(battle, user)

    private fun teamBattle(battle: StandInBattle) = battles.modes.inTeams(battle)

    private fun usersOf(battle: StandInBattle, team: BattleTeam) = battle.users.filter { teamOf(battle, it) == team }

    /** One user's count in a round. */
    class Score(var kills: Int = 0, var deaths: Int = 0, var score: Int = 0)

    /** A battle's round: when it began, its users' counts, and its rewards once it is over. */
    class Round(val started: Long = System.currentTimeMillis()) {
        val scores = ConcurrentHashMap<Long, Score>()
        /** The teams' scores in a team battle. */
        val teamScores = ConcurrentHashMap<BattleTeam, Int>()
        @Volatile
        var rewards: List<UserReward>? = null
        val finished get() = rewards != null
        /** The users the round ended with. */
        var users: List<StandInUser> = emptyList()
    }

    private val rounds = ConcurrentHashMap<Long, Round>()
    /** Each user's last finished round (with its battle), kept after the battle goes. */
    private val finishedRounds = ConcurrentHashMap<Long, Pair<StandInBattle, Round>>()

    /** The crystals each user gets once more for watching the battle's video, until it is watched. */
    private val videoRewards = ConcurrentHashMap<Long, Int>()

    /** The battle's round; a new one ends when its time is up. */
    fun roundOf(battle: StandInBattle): Round = rounds.getOrPut(battle.spaceId) {
        battles.later(TIME_LIMIT_S * 1000L) { if (rounds[battle.spaceId]?.finished == false) log(finish(battle)) }
        Round()
    }

    private fun scoreOf(battle: StandInBattle, user: StandInUser) = roundOf(battle).scores.getOrPut(user.id) { Score() }

    /** The battle object as BattleArea makes it, with the statistics models and their data. */
    fun withStatistics(battle: StandInBattle, battleObject: SpaceObject): SpaceObject {
        val round = roundOf(battle)
        val timeLeft = (TIME_LIMIT_S - (System.currentTimeMillis() - round.started) / 1000).toInt().coerceAtLeast(0)
        val users = if (teamBattle(battle)) STATISTICS_TEAM_MODEL to StatisticsTeamCC(round.teamScores[BattleTeam.TEAM_A] ?: 0, round.teamScores[BattleTeam.TEAM_B] ?: 0,
            usersOf(battle, BattleTeam.TEAM_A).map(::userInfo), usersOf(battle, BattleTeam.TEAM_B).map(::userInfo))
        else STATISTICS_DM_MODEL to StatisticsDMCC(battle.users.map(::userInfo))
        return SpaceObject(battleObject.id, battleObject.classId, battleObject.models + listOf(STATISTICS_MODEL, users.first, START_DELAY_MODEL),
            battleObject.data + listOf(
                STATISTICS_MODEL to StatisticsModelCC(null, null, 0, BattleLimits(SCORE_LIMIT, TIME_LIMIT_S), MAP_NAME, false, MAX_USERS,
                    battle.mode.name, false, !round.finished, false, emptyList(), emptyList(), timeLeft, true),
                users,
                START_DELAY_MODEL to BattleStartDelayCC(START_MESSAGE, null)
            ), battleObject.resources)
    }

    /** The lobby holds the battle results' video offer. */
    override fun objects(session: StandInSession, spaceId: Long): List<SpaceObject> =
        if (spaceId == LobbyArea.LOBBY_SPACE && session.user != null) listOf(SpaceObject(RESULT_VIDEO_OBJECT, RESULT_VIDEO_CLASS, listOf(VIDEO_RESULT_MODEL)))
        else emptyList()

    /** A user in the battle has its objects: the round begins for them, with everyone's count so far (the users' info carries none). */
    override fun loaded(session: StandInSession, spaceId: Long) {
        val battle = battles.battles[spaceId] ?: return
        if (session.user !in battle.users || roundOf(battle).finished) return
        server.send(session, spaceId, spaceId + BattleArea.BATTLEFIELD, START_BATTLE)
        refreshStats(battle) { methodId, write -> server.send(session, spaceId, spaceId + BattleArea.BATTLEFIELD, methodId, write) }
    }

    /** Everyone's count: all users at once in DM, a team's users at a time in team battles. */
    private fun refreshStats(battle: StandInBattle, send: (Long, Args.() -> Unit) -> Unit) {
        if (!teamBattle(battle)) send(REFRESH_USERS_STAT) { list(battle.users.map { stat(battle, it) }, UserStat::class) }
        else for (team in listOf(BattleTeam.TEAM_A, BattleTeam.TEAM_B)) send(REFRESH_USERS_STAT_TEAM) { list(usersOf(battle, team).map { stat(battle, it) }, UserStat::class); value(team) }
    }

    private fun premium(user: StandInUser) = user.premiumEndTime > System.currentTimeMillis()

    private fun userInfo(user: StandInUser) =
        UserInfo(ChatModeratorLevel.NONE, null, premium(user), user.rank.toByte(), user.uid).apply { this.user = user.id }

    private fun stat(battle: StandInBattle, user: StandInUser) = scoreOf(battle, user).let {
        UserStat(it.deaths.toShort(), it.kills.toShort(), it.kills.toShort(), it.score, user.id)
    }

    /** Calls the battle object's method on every client that has the battle open. */
    private fun toBattle(battle: StandInBattle, methodId: Long, write: Args.() -> Unit) =
        battles.toAll(battle.spaceId, battle.spaceId + BattleArea.BATTLEFIELD, methodId, write = write)

    private fun kill(killer: StandInUser, victim: StandInUser): String {
        val battle = battles.battleOf(killer) ?: error("${killer.uid} is in no battle")
        require(victim in battle.users && victim !== killer) { "${victim.uid} is no other user of ${killer.uid}'s battle" }
        check(!roundOf(battle).finished) { "the battle is over" }
        // The modes' objectives count a juggernaut's kill (BattleObjectives.kt).
        val bonus = battles.modes.objectives.killed(battle, killer, victim)
        val score = scoreOf(battle, killer).apply { kills++; score += KILL_SCORE + bonus }
        scoreOf(battle, victim).deaths++
        for (user in listOf(killer, victim)) {
            if (teamBattle(battle)) toBattle(battle, CHANGE_USER_STAT_TEAM) { value(stat(battle, user)); value(teamOf(battle, user)) }
            else toBattle(battle, CHANGE_USER_STAT) { value(stat(battle, user)) }
        }
        val counted = "${killer.uid} killed ${victim.uid}: ${score.kills} kills, score ${score.score}"
        return when {
            battle.mode == MatchmakingMode.TDM_ONLY -> "$counted\n${scored(battle, teamOf(battle, killer))}"
            !teamBattle(battle) && score.kills >= SCORE_LIMIT -> "$counted\n${finish(battle)}"
            else -> counted
        }
    }

    /** The team scores a point (a kill in TDM, a flag delivered in CTF): every client hears its new score; the score limit ends the round. */
    fun scored(battle: StandInBattle, team: BattleTeam): String {
        check(!roundOf(battle).finished) { "the battle is over" }
        val score = roundOf(battle).teamScores.merge(team, 1) { a, b -> a + b }!!
        toBattle(battle, CHANGE_TEAM_SCORE) { value(team); int(score) }
        return if (score >= SCORE_LIMIT) "$team: score $score\n${finish(battle)}" else "$team: score $score"
    }

    /** A tank destroyed in the battle (BattleTanks): the kill counts while the round runs. */
    fun counted(killer: StandInUser, victim: StandInUser) {
        val battle = battles.battleOf(killer) ?: return
        if (victim in battle.users && !roundOf(battle).finished) log(kill(killer, victim))
    }

    private fun join(user: StandInUser, battle: StandInBattle): String {
        check(user !in battle.users) { "${user.uid} is in the battle" }
        battle.users += user
        val team = teamOf(battle, user)
        if (teamBattle(battle)) toBattle(battle, USER_CONNECT_TEAM) {
            long(user.id)
            list(usersOf(battle, team).map(::userInfo), UserInfo::class)
            value(team)
        } else toBattle(battle, USER_CONNECT) {
            long(user.id)
            list(battle.users.map(::userInfo), UserInfo::class)
        }
        refreshStats(battle) { methodId, write -> toBattle(battle, methodId, write) }
        battles.tanks.join(battle, user)
        return "${user.uid} joined battle ${battle.spaceId}" + if (teamBattle(battle)) " for $team" else ""
    }

    /**
     * The user leaves the battle: a client's battle space closes and its lobby switches to the layout; a finished
     * battle goes once no client is left in it.
     */
    private fun leave(user: StandInUser, battle: StandInBattle, layout: LayoutState = LayoutState.MATCHMAKING): String {
        battle.users -= user
        server.sessionOf(user)?.let { session ->
            session.spaces[battle.spaceId]?.close()
            server.areas.filterIsInstance<LobbyArea>().single().switchLayout(session, layout)
        }
        toBattle(battle, if (teamBattle(battle)) USER_DISCONNECT_TEAM else USER_DISCONNECT) { long(user.id) }
        if (roundOf(battle).finished && battle.users.none { server.sessionOf(it) != null }) {
            battles.battles.remove(battle.spaceId)
            rounds.remove(battle.spaceId)
        }
        return "${user.uid} left battle ${battle.spaceId}"
    }

    /** The user's reward: crystals and experience for the kills, and what premium adds. */
    private fun reward(battle: StandInBattle, user: StandInUser): UserReward {
        val score = scoreOf(battle, user)
        val crystals = score.kills * CRYSTALS_PER_KILL
        val actions = if (score.kills == 0) emptyList() else listOf(ExperiencePremiumBonusByAction(BattleAction.KILL, score.score.toDouble(), score.score / 2.0))
        val stars = minOf(MAX_STARS, 1 + score.kills / KILLS_A_STAR)
        return UserReward(actions, crystals / 2, crystals, stars, if (premium(user)) stars else 0, user.id)
    }

    /** The round ends: its rewards go to the clients with the round's finish and are credited to every user. */
    private fun finish(battle: StandInBattle): String {
        val round = roundOf(battle)
        check(!round.finished) { "battle ${battle.spaceId} is over" }
        val rewards = battle.users.map { reward(battle, it) }
        round.rewards = rewards
        round.users = battle.users.toList()
        toBattle(battle, ROUND_FINISH) {
            boolean(true)
            list(rewards, UserReward::class)
            int(0)
        }
        for (user in battle.users) {
            val reward = rewards.first { it.userId == user.id }
            val premium = premium(user)
            val session = server.sessionOf(user)
            changeCrystals(session, user, reward.reward + if (premium) reward.premiumBonusReward else 0)
            finishedRounds[user.id] = battle to round
            server.areas.filterIsInstance<QuestsArea>().single().addStars(user, reward.starsReward + reward.starsRewardForPremium)
            if (reward.reward > 0) server.areas.filterIsInstance<OffersArea>().single().addToMoneyBox(user, reward.reward)
            user.score += reward.experiencePremiumBonusByActions.sumOf { it.experience + if (premium) it.premiumBonus else 0.0 }.toInt()
            if (session == null) continue
            server.send(session, LobbyArea.LOBBY_SPACE, LobbyArea.LOBBY_OBJECT, UPDATE_SCORE) { int(user.score) }
            if (reward.reward > 0) {
                videoRewards[user.id] = reward.reward
                server.send(session, LobbyArea.LOBBY_SPACE, RESULT_VIDEO_OBJECT, AVAILABLE_INCREASED_REWARDS) { int(reward.reward) }
            } else {
                server.send(session, LobbyArea.LOBBY_SPACE, RESULT_VIDEO_OBJECT, NOT_AVAILABLE_REWARDS)
            }
        }
        return "battle ${battle.spaceId} over: " + rewards.joinToString { r ->
            "${battle.users.first { it.id == r.userId }.uid} ${r.reward} crystals, ${r.experiencePremiumBonusByActions.sumOf { it.experience }.toInt()} experience, ${r.starsReward + r.starsRewardForPremium} stars"
        }
    }

    override val methods: Map<Long, (ClientCall) -> Unit> = mapOf(
        // After a finished round the client leaves the battle for the lobby's layout.
        BattleMenuArea.EXIT_FROM_BATTLE to { call ->
            val battle = battles.battleOf(call.user)
            if (battle != null && roundOf(battle).finished) log(leave(call.user, battle, call.read(LayoutState::class)))
        },
        VIDEO_SHOWED to { call ->
            val crystals = videoRewards.remove(call.user.id)
            if (crystals != null) changeCrystals(call.session, call.user, crystals)
            log("${call.user.uid} watched the battle's video: ${crystals ?: 0} more crystals")
        }
    )

    private fun user(uid: String?) = state.findUser(uid ?: StandInState.SEEDED_UID) ?: error("no user $uid")

    private fun battleOf(uid: String?) = battles.battleOf(user(uid)) ?: error("${uid ?: StandInState.SEEDED_UID} is in no battle")

    override val commands: Map<String, (List<String>) -> String> = mapOf(
        "kill" to { words ->
            require(words.size == 2) { "usage: server kill KILLER VICTIM" }
            kill(user(words[0]), user(words[1]))
        },
        "battle-join" to { words -> join(user(words.firstOrNull() ?: error("usage: server battle-join UID [IN-UID]")), battleOf(words.getOrNull(1))) },
        "battle-leave" to { words -> user(words.firstOrNull() ?: error("usage: server battle-leave UID")).let { leave(it, battleOf(it.uid)) } },
        "battle-end" to { words -> finish(battleOf(words.firstOrNull())) },
        "battle-stats" to { words ->
            val user = user(words.firstOrNull())
            val (battle, round) = battles.battleOf(user)?.let { it to roundOf(it) } ?: finishedRounds[user.id] ?: error("${user.uid} is in no battle")
            val teams = if (teamBattle(battle)) round.teamScores.entries.joinToString("") { (team, score) -> "$team: score $score\n" } else ""
            (if (round.finished) round.users else battle.users).joinToString("\n", "battle ${battle.spaceId}${if (round.finished) " (over)" else ""}:\n$teams") {
                val score = round.scores[it.id] ?: Score()
                "${it.uid}${if (teamBattle(battle)) " (${teamOf(battle, it)})" else ""}: ${score.kills} kills, ${score.deaths} deaths, score ${score.score}" +
                    (round.rewards?.firstOrNull { r -> r.userId == it.id }?.let { r -> ", reward ${r.reward} crystals and ${r.starsReward + r.starsRewardForPremium} stars" } ?: "")
            }
        }
    )

    companion object {
        const val SCORE_LIMIT = 20
        const val TIME_LIMIT_S = 600
        const val MAX_USERS = 8
        const val KILL_SCORE = 10
        const val CRYSTALS_PER_KILL = 5
        /** A round's challenge stars: one, and one more for every [KILLS_A_STAR] kills, up to [MAX_STARS] (premium doubles them). */
        const val KILLS_A_STAR = 5
        const val MAX_STARS = 3
        const val MAP_NAME = "Plain"
        const val START_MESSAGE = "The battle has begun"

        const val RESULT_VIDEO_OBJECT = 2000600L
        const val RESULT_VIDEO_CLASS = 3650L

        // Model and method ids, from the generated *ModelBase and *ModelServer classes.
        const val STATISTICS_MODEL = 2085529474881905981L
        const val ROUND_FINISH = 6743639250009365289L
        const val STATISTICS_DM_MODEL = 2472262160204144219L
        const val CHANGE_USER_STAT = 4145605269036784193L
        const val REFRESH_USERS_STAT = 8633711911613390575L
        const val USER_CONNECT = 3546760210246855825L
        const val USER_DISCONNECT = 1416652194602611703L
        const val STATISTICS_TEAM_MODEL = 787936358514072261L
        const val CHANGE_TEAM_SCORE = 5871526952594472533L
        const val CHANGE_USER_STAT_TEAM = 6356214729562880865L
        const val REFRESH_USERS_STAT_TEAM = 6792909073115695089L
        const val USER_CONNECT_TEAM = 1661920281800548495L
        const val USER_DISCONNECT_TEAM = 793957265923484969L
        const val START_DELAY_MODEL = 8980131978880882207L
        const val START_BATTLE = 109481103048880710L
        const val VIDEO_RESULT_MODEL = 2361496672694617779L
        const val AVAILABLE_INCREASED_REWARDS = 3066724526192771389L
        const val NOT_AVAILABLE_REWARDS = 4769889465215734406L
        const val VIDEO_SHOWED = 2945546626172633748L
        const val UPDATE_SCORE = 3977381235093458189L
    }
}
