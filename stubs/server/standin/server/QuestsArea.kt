// Stand-in game server (not the product's server): the missions. Quest categories, main quests with
// progress and rewards (a user still in the lobby tutorial is served the tutorial's own quests, one at a time; a
// garage purchase or a battle entered counts for the quests that ask for one), daily and weekly quests, the beginner (mobile) quest and a challenge with
// tiers, per user and in memory; rewards change the user's crystals. Progress comes from typed
// commands (what battles would raise): `server quest-progress USER QUEST N`, `server stars USER N`,
// `server beginner-step USER`, `server battle-pass USER` (a pass bought elsewhere; the shop sells it as its package).
package standin.server

import alternativa.resources.ResourceInfo
import alternativa.resources.resource.ResourceType
import alternativa.resources.types.ImageResource
import java.util.concurrent.ConcurrentHashMap
import projects.tanks.multiplatform.commons.models.tutorial.AndroidLobbyTutorialStep
import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum
import projects.tanks.multiplatform.panel.model.battlepass.purchasenotifier.BattlePassPurchaseNotifierCC
import projects.tanks.multiplatform.panel.model.challenge.BattlePassPackageInfo
import projects.tanks.multiplatform.panel.model.challenge.ChallengeClientCC
import projects.tanks.multiplatform.panel.model.challenge.ChallengeInfo
import projects.tanks.multiplatform.panel.model.challenge.rewarding.Tier
import projects.tanks.multiplatform.panel.model.challenge.rewarding.TierItem
import projects.tanks.multiplatform.panel.model.challenge.stars.StarsInfoCC
import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData
import projects.tanks.multiplatform.panel.model.mobilequest.profile.MobileQuestProfileCC
import projects.tanks.multiplatform.panel.model.mobilequest.quest.MobileQuestCC
import projects.tanks.multiplatform.panel.model.mobilequest.quest.MobileQuestReward
import projects.tanks.multiplatform.panel.model.quest.common.specification.QuestLevel
import projects.tanks.multiplatform.panel.model.quest.daily.DailyQuestInfo
import projects.tanks.multiplatform.panel.model.quest.daily.DailyQuestShowingCC
import projects.tanks.multiplatform.panel.model.quest.main.ConditionInfo
import projects.tanks.multiplatform.panel.model.quest.main.ConditionType
import projects.tanks.multiplatform.panel.model.quest.main.MainQuestClientActionType
import projects.tanks.multiplatform.panel.model.quest.main.MainQuestInfo
import projects.tanks.multiplatform.panel.model.quest.main.MainQuestUserModelCC
import projects.tanks.multiplatform.panel.model.quest.showing.QuestInfoWithLevel
import projects.tanks.multiplatform.panel.model.quest.showing.QuestPrizeInfo
import projects.tanks.multiplatform.panel.model.quest.weekly.WeeklyQuestInfo
import projects.tanks.multiplatform.panel.model.quest.weekly.WeeklyQuestShowingCC
import projects.tanks.multiplatform.panel.model.questcategory.QuestCategoriesModelCC
import projects.tanks.multiplatform.panel.model.questcategory.QuestCategoryData
import projects.tanks.multiplatform.panel.model.questcategory.QuestCategoryStatistic
import projects.tanks.multiplatform.panel.model.questcategory.QuestCategoryTypeEnum

class QuestsArea(server: StandInServer) : StandInArea(server) {

    private class Category(val id: Long, val name: String, val type: QuestCategoryTypeEnum, val color: String)

    /** A quest of any kind: done when progress reaches goal; its crystals can be taken once. A lobby tutorial's quest names the step that takes its reward. */
    private class Quest(
        val id: Long, val categoryId: Long, val name: String, val condition: ConditionType, val goal: Int, var progress: Int,
        val crystals: Int, val level: QuestLevel = QuestLevel.EASY,
        val action: MainQuestClientActionType = MainQuestClientActionType.NONE, val actionParams: String? = null, val minRank: Int = 1,
        val tutorial: AndroidLobbyTutorialStep? = null
    ) {
        var rewarded = false
        val completed get() = progress >= goal
    }

    private class Missions(val main: MutableList<Quest>, val daily: MutableList<Quest>, val weekly: MutableList<Quest>) {
        var stars = 0
        val tiersGiven = mutableSetOf<Int>()
        var freeSkips = 1
        var beginnerStep = 0
        var battlePass = false
        var lastCategory: Long? = null
        val all get() = main + daily + weekly
    }

    private val categories = listOf(
        Category(MAIN_CATEGORY, "Missions", QuestCategoryTypeEnum.SPECIAL, "#FFD24A"),
        Category(DAILY_CATEGORY, "Daily", QuestCategoryTypeEnum.DAILY, "#78F73A"),
        Category(WEEKLY_CATEGORY, "Weekly", QuestCategoryTypeEnum.WEEKLY, "#46D6FF")
    )
    private val tierStars = listOf(10, 20, 30, 40, 50)
    private fun tierCrystals(index: Int) = 100 * (index + 1)
    private val beginnerRewards = mapOf(1 to 200, 2 to 300, 3 to 500)
    private val skipCosts = mapOf(QuestLevel.EASY to 50, QuestLevel.NORMAL to 100, QuestLevel.HARD to 150)
    private val dailyKinds = listOf(ConditionType.KILL, ConditionType.WIN_BATTLE, ConditionType.TAKE_BONUS, ConditionType.FLAG_DELIVERED,
        ConditionType.POINT_CAPTURE, ConditionType.EARN_CRYSTALS, ConditionType.DAMAGE)
    private var nextQuestId = 1000L

    private val missions = ConcurrentHashMap<Long, Missions>()
    private val categoryImage = server.resources.add(ResourceType.IMAGE, 0xFF4A7F3A.toInt(), lazy = true)
    private val crystalImage = server.resources.add(ResourceType.IMAGE, 0xFF3FA9F5.toInt(), lazy = true)
    private val questImage = server.resources.add(ResourceType.IMAGE, 0xFFB07A2A.toInt(), lazy = true)

    private fun missionsOf(user: StandInUser) = missions.getOrPut(user.id) {
        Missions(
            mutableListOf(
                Quest(101, MAIN_CATEGORY, "First victory", ConditionType.WIN_BATTLE, 1, 1, 250),
                Quest(103, MAIN_CATEGORY, "Buy an item in the garage", ConditionType.BUY_GARAGE_ITEM, 1, 0, 150,
                    action = MainQuestClientActionType.GARAGE, actionParams = "WEAPON"),
                Quest(102, MAIN_CATEGORY, "Destroy 20 tanks", ConditionType.KILL, 20, 7, 400, action = MainQuestClientActionType.BATTLE, minRank = 3),
                Quest(100, MAIN_CATEGORY, "Buy supplies in the garage", ConditionType.BUY_GARAGE_ITEM, 1, 0, 100, tutorial = AndroidLobbyTutorialStep.GET_QUEST_REWARD_1),
                Quest(104, MAIN_CATEGORY, "Play a battle", ConditionType.ENTER_BATTLE, 1, 0, 100, tutorial = AndroidLobbyTutorialStep.GET_QUEST_REWARD_2),
                Quest(105, DAILY_CATEGORY, "Daily: play a battle", ConditionType.ENTER_BATTLE, 1, 0, 100, tutorial = AndroidLobbyTutorialStep.GET_QUEST_REWARD_3),
                Quest(106, MAIN_CATEGORY, "Complete a daily quest", ConditionType.COMPLETE_DAILY_QUEST, 1, 0, 100, tutorial = AndroidLobbyTutorialStep.GET_QUEST_REWARD_4),
                Quest(107, MAIN_CATEGORY, "Buy 2 items in the garage", ConditionType.BUY_GARAGE_ITEM, 2, 0, 100, tutorial = AndroidLobbyTutorialStep.GET_QUEST_REWARD_5),
                // Its reward pays the tutorial's hull, so that its purchase skips the crystals shop (real money) and the tutorial compensates the rest.
                Quest(108, MAIN_CATEGORY, "Play 2 battles", ConditionType.ENTER_BATTLE, 2, 0,
                    server.areas.filterIsInstance<GarageArea>().single().catalogue.getValue(GarageArea.HULL_MEDIUM).price, tutorial = AndroidLobbyTutorialStep.GET_QUEST_REWARD_6),
                Quest(109, MAIN_CATEGORY, "Buy 5 items in the garage", ConditionType.BUY_GARAGE_ITEM, 5, 0, 100, tutorial = AndroidLobbyTutorialStep.GET_QUEST_REWARD_7)
            ),
            QuestLevel.values().map { drawDaily(it) }.toMutableList().also { it[0].progress = it[0].goal },
            mutableListOf(
                Quest(301, WEEKLY_CATEGORY, "Win 10 battles", ConditionType.WIN_BATTLE, 10, 10, 1000, QuestLevel.EASY),
                Quest(302, WEEKLY_CATEGORY, "Capture 15 flags", ConditionType.FLAG_DELIVERED, 15, 3, 1500, QuestLevel.NORMAL),
                Quest(303, WEEKLY_CATEGORY, "Destroy 100 tanks", ConditionType.KILL, 100, 12, 2500, QuestLevel.HARD)
            )
        )
    }

    /** Whether the quest is one the user is served: the lobby tutorial's own, one at a time in order (the first whose reward's step is still ahead), while the user is in it, the others after. */
    private fun serves(user: StandInUser, quest: Quest): Boolean {
        val last = server.areas.filterIsInstance<TutorialArea>().single().lastStep(user)
        return !quest.rewarded && if (last >= AndroidLobbyTutorialStep.COMPLETE) quest.tutorial == null else
            quest == missionsOf(user).main.firstOrNull { it.tutorial != null && it.tutorial > last && !it.rewarded }
    }

    /** A garage purchase or a battle entered: each of the user's quests that asks for one moves on. */
    fun counted(user: StandInUser, condition: ConditionType) = missionsOf(user).all.filter { it.condition == condition }
        .forEach { it.progress = minOf(it.goal, it.progress + 1) }

    /** A new daily quest of a level: the server draws its kind and goal. */
    private fun drawDaily(level: QuestLevel): Quest {
        val kind = dailyKinds[(nextQuestId % dailyKinds.size).toInt()]
        val goal = (level.ordinal + 1) * 5
        return Quest(nextQuestId++, DAILY_CATEGORY, "Daily: ${kind.name.lowercase().replace('_', ' ')} x$goal", kind, goal, 0,
            (level.ordinal + 1) * 100, level)
    }

    override fun objects(session: StandInSession, spaceId: Long): List<SpaceObject> {
        val user = session.user ?: return emptyList()
        if (spaceId != LobbyArea.LOBBY_SPACE) return emptyList()
        val m = missionsOf(user)
        return listOf(
            SpaceObject(QUESTS_OBJECT, QUESTS_CLASS, listOf(QUEST_CATEGORIES_MODEL, QUEST_CATEGORIES_USER_MODEL, MAIN_QUEST_MODEL,
                DAILY_QUEST_MODEL, WEEKLY_QUEST_MODEL, MOBILE_QUEST_MODEL, MOBILE_QUEST_PROFILE_MODEL),
                listOf(
                    QUEST_CATEGORIES_MODEL to QuestCategoriesModelCC(categories.mapIndexed { i, c ->
                        QuestCategoryData(c.color, c.name, null, false, c.id, categoryImage.image(), i, c.name, null, c.type)
                    }),
                    MAIN_QUEST_MODEL to MainQuestUserModelCC().apply {
                        eventPassShopItemId = null
                        notStartedQuestsId = emptyList()
                        questsCategoriesIds = categories.map { it.id }
                        questsStartTime = emptyList()
                    },
                    DAILY_QUEST_MODEL to DailyQuestShowingCC().apply { timeToNextQuest = SECONDS_A_DAY },
                    WEEKLY_QUEST_MODEL to WeeklyQuestShowingCC().apply { timeToNextQuest = 7 * SECONDS_A_DAY },
                    MOBILE_QUEST_MODEL to MobileQuestCC().apply {
                        countSteps = beginnerRewards.size
                        rewards = beginnerRewards.map { (step, amount) ->
                            MobileQuestReward().apply {
                                this.step = step; count = amount; name = "Crystals"; hint = "Beginner quest step $step"; preview = crystalImage.image()
                            }
                        }
                    },
                    MOBILE_QUEST_PROFILE_MODEL to MobileQuestProfileCC().apply {
                        currentStep = m.beginnerStep
                        remainingTimeInSec = 7L * SECONDS_A_DAY
                    }
                ), listOf(categoryImage, crystalImage, questImage)),
            SpaceObject(CHALLENGE_OBJECT, CHALLENGE_CLASS, listOf(CHALLENGE_MODEL, CHALLENGES_REWARDING_MODEL, STARS_INFO_MODEL, BATTLE_PASS_NOTIFIER_MODEL),
                listOf(
                    CHALLENGE_MODEL to ChallengeClientCC().apply {
                        battlePassPackages = listOf(BattlePassPackageInfo(BattlePassFlavorEnum.ORDINARY, ShopArea.BATTLE_PASS))
                        challengesVersions = listOf(CHALLENGE_VERSION)
                        challenges = listOf(challengeInfo(m))
                    },
                    STARS_INFO_MODEL to stars(m),
                    BATTLE_PASS_NOTIFIER_MODEL to BattlePassPurchaseNotifierCC().apply { battlePasses = listOfNotNull(BattlePassFlavorEnum.ORDINARY.takeIf { m.battlePass }) }
                ))
        )
    }

    override val methods: Map<Long, (ClientCall) -> Unit> = mapOf(
        GET_CATEGORIES_STATISTIC to { call ->
            val m = missionsOf(call.user)
            call.reply(CATEGORIES_STATISTIC) {
                list(categories.map { c -> QuestCategoryStatistic(null, c.id, m.all.count { it.categoryId == c.id && serves(call.user, it) }) },
                    QuestCategoryStatistic::class)
            }
        },
        LOAD_QUESTS to { call ->
            val m = missionsOf(call.user)
            // No category selected: the last one, or, in the lobby tutorial, its quest's (a new start in its daily step opens Missions so).
            val categoryId = call.readOptional(Long::class) ?: m.all.firstOrNull { it.tutorial != null && serves(call.user, it) }?.categoryId
                ?: m.lastCategory ?: MAIN_CATEGORY
            m.lastCategory = categoryId
            call.reply(QUESTS) { list(m.all.filter { it.categoryId == categoryId && serves(call.user, it) }.map { mainInfo(it) }, MainQuestInfo::class) }
        },
        GET_REWARD to { call -> takeReward(call, call.long()) },
        DAILY_OPEN_WINDOW to { call ->
            call.reply(OPEN_DAILY_QUEST) { list(missionsOf(call.user).daily.filter { !it.rewarded }.map { dailyInfo(call.user, it) }, DailyQuestInfo::class) }
        },
        DAILY_GIVE_PRIZE to { call -> takeReward(call, call.long()) },
        DAILY_SKIP_FOR_CRYSTALS to { call ->
            val questId = call.long()
            val price = call.int()
            val quest = missionsOf(call.user).daily.firstOrNull { it.id == questId }
            if (quest != null && price == skipCosts[quest.level] && call.user.crystals >= price) {
                changeCrystals(call.session, call.user, -price)
                skipDaily(call, quest)
            }
        },
        DAILY_SKIP_FOR_FREE to { call ->
            val m = missionsOf(call.user)
            val questId = call.long()
            val quest = m.daily.firstOrNull { it.id == questId }
            if (quest != null && m.freeSkips > 0) {
                m.freeSkips--
                skipDaily(call, quest)
            }
        },
        WEEKLY_OPEN_WINDOW to { call ->
            call.reply(OPEN_WEEKLY_QUEST) { list(missionsOf(call.user).weekly.filter { !it.rewarded }.map { weeklyInfo(it) }, WeeklyQuestInfo::class) }
        },
        WEEKLY_GIVE_PRIZE to { call -> takeReward(call, call.long()) },
        REQUEST_CHALLENGE_INFO to { call ->
            val version = call.int()
            call.reply(CHALLENGE_INFO) {
                int(version)
                optional(if (version == CHALLENGE_VERSION) challengeInfo(missionsOf(call.user)) else null, ChallengeInfo::class)
            }
        },
        REQUEST_CURRENT_CHALLENGES to { call -> call.reply(CURRENT_CHALLENGES_VERSIONS) { list(listOf(CHALLENGE_VERSION), Int::class) } }
    )

    override val commands: Map<String, (List<String>) -> String> = mapOf(
        "quest-progress" to { words ->
            val user = state.findUser(words.getOrElse(0) { "" }) ?: error("usage: quest-progress USER QUEST-ID AMOUNT")
            val quest = missionsOf(user).all.firstOrNull { it.id == words[1].toLong() } ?: error("no quest ${words[1]}")
            quest.progress = minOf(quest.goal, quest.progress + words[2].toInt())
            "quest ${quest.id} ${quest.progress}/${quest.goal}"
        },
        "stars" to { words ->
            val user = state.findUser(words.getOrElse(0) { "" }) ?: error("usage: stars USER AMOUNT")
            addStars(user, words[1].toInt())
        },
        "battle-pass" to { words ->
            giveBattlePass(state.findUser(words.getOrElse(0) { "" }) ?: error("usage: battle-pass USER"))
            "battle pass bought"
        },
        "beginner-step" to { words ->
            val user = state.findUser(words.getOrElse(0) { "" }) ?: error("usage: beginner-step USER")
            val m = missionsOf(user)
            if (m.beginnerStep >= beginnerRewards.size) "beginner quest done" else {
                m.beginnerStep++
                val session = server.sessionOf(user)
                changeCrystals(session, user, beginnerRewards.getValue(m.beginnerStep))
                session?.let { server.send(it, LobbyArea.LOBBY_SPACE, QUESTS_OBJECT, CHANGE_PROGRESS) { int(m.beginnerStep) } }
                "beginner step ${m.beginnerStep}, crystals ${user.crystals}"
            }
        }
    )

    /** Gives a completed quest's crystals once; the answer names the quest so each model's view marks it. */
    private fun takeReward(call: ClientCall, questId: Long) {
        val m = missionsOf(call.user)
        val quest = m.all.firstOrNull { it.id == questId && it.completed && !it.rewarded } ?: return
        quest.rewarded = true
        changeCrystals(call.session, call.user, quest.crystals)
        if (quest.categoryId == DAILY_CATEGORY) counted(call.user, ConditionType.COMPLETE_DAILY_QUEST)
        when (quest) {
            in m.daily -> call.reply(PRIZE_GIVEN_DAILY) { long(quest.id) }
            in m.weekly -> call.reply(PRIZE_GIVEN_WEEKLY) { long(quest.id) }
        }
    }

    /** Draws another daily quest of the same level in place of the skipped one. */
    private fun skipDaily(call: ClientCall, quest: Quest) {
        val daily = missionsOf(call.user).daily
        val fresh = drawDaily(quest.level)
        daily[daily.indexOf(quest)] = fresh
        call.reply(SKIP_QUEST) {
            long(quest.id)
            value(dailyInfo(call.user, fresh))
        }
    }

    /** Adds stars; each tier reached for the first time gives its crystals and tells the client. */
    fun addStars(user: StandInUser, amount: Int): String {
        val m = missionsOf(user)
        m.stars += amount
        val session = server.sessionOf(user)
        session?.let { server.send(it, LobbyArea.LOBBY_SPACE, CHALLENGE_OBJECT, STARS_SET) { value(stars(m)) } }
        for ((index, stars) in tierStars.withIndex()) {
            if (m.stars < stars || !m.tiersGiven.add(index)) continue
            changeCrystals(session, user, tierCrystals(index))
            session?.let {
                server.send(it, LobbyArea.LOBBY_SPACE, CHALLENGE_OBJECT, REWARD_NOTIFY) {
                    value(BattlePassFlavorEnum.ORDINARY)
                    int(stars)
                }
            }
        }
        return "stars ${m.stars}, tiers ${m.tiersGiven.sorted()}, crystals ${user.crystals}"
    }

    /** The user has the battle pass (bought in the shop or elsewhere); the client is told. */
    fun giveBattlePass(user: StandInUser) {
        missionsOf(user).battlePass = true
        server.sessionOf(user)?.let { server.send(it, LobbyArea.LOBBY_SPACE, CHALLENGE_OBJECT, BATTLE_PASS_PURCHASED) { value(BattlePassFlavorEnum.ORDINARY) } }
    }

    private fun stars(m: Missions) = StarsInfoCC().apply { stars = mapOf(BattlePassFlavorEnum.ORDINARY to m.stars) }

    private fun challengeInfo(m: Missions) = ChallengeInfo().apply {
        battlePassFlavor = BattlePassFlavorEnum.ORDINARY
        timeLeftSec = 14L * SECONDS_A_DAY
        tiers = tierStars.mapIndexed { index, stars ->
            Tier().apply {
                this.stars = stars
                freeItem = tierItem("Crystals", tierCrystals(index), index in m.tiersGiven)
                battlePassItem = tierItem("Crystals (battle pass)", 2 * tierCrystals(index), false)
                needShowBattlePassItem = true
            }
        }
    }

    private fun tierItem(itemName: String, count: Int, isReceived: Boolean) = TierItem().apply {
        name = itemName
        amount = count
        preview = crystalImage.image()
        received = isReceived
    }

    private fun mainInfo(quest: Quest) = MainQuestInfo().apply {
        id = quest.id
        name = quest.name
        description = "${quest.condition.name.lowercase().replace('_', ' ')}:"
        conditions = listOf(ConditionInfo().apply { type = quest.condition; quantity = quest.goal })
        progress = mapOf(quest.condition to quest.progress)
        rewards = listOf(GoodsInfoData().apply { id = CRYSTAL_ITEM; name = "Crystals"; count = quest.crystals; color = 0x3FA9F5 })
        action = quest.action
        minRank = quest.minRank
        actionParams = quest.actionParams
        active = true
        completed = quest.completed
        tutorial = quest.tutorial != null
        activateTime = null; durationInMinutes = null; completedCount = null; rewardExpireTime = null; startTime = null
        extendedPeriodicalStartTime = null; extendedPeriodicalEndTime = null
    }

    private fun <T : QuestInfoWithLevel> T.fill(quest: Quest) = apply {
        questId = quest.id
        description = quest.name
        finishCriteria = quest.goal
        progress = quest.progress
        level = quest.level
        image = questImage.image()
        prizes = listOf(QuestPrizeInfo().apply { name = "Crystals"; count = quest.crystals; preview = crystalImage.image(); prizeObject = CRYSTAL_ITEM })
    }

    private fun dailyInfo(user: StandInUser, quest: Quest) = DailyQuestInfo().fill(quest).apply {
        canSkipForFree = missionsOf(user).freeSkips > 0
        skipCost = skipCosts.getValue(quest.level)
    }

    private fun weeklyInfo(quest: Quest) = WeeklyQuestInfo().fill(quest)


    companion object {
        const val QUESTS_OBJECT = 2000101L
        const val QUESTS_CLASS = 3101L
        const val CHALLENGE_OBJECT = 2000102L
        const val CHALLENGE_CLASS = 3102L
        // The lobby tutorial's markers of the Missions and Daily categories (quests_menu.xml) name these ids.
        const val MAIN_CATEGORY = 1L
        const val DAILY_CATEGORY = 2L
        const val WEEKLY_CATEGORY = 3L
        const val CHALLENGE_VERSION = 1
        private const val CRYSTAL_ITEM = 1L
        private const val SECONDS_A_DAY = 24 * 3600

        // Model and method ids, from the generated *ModelBase and *ModelServer classes.
        const val QUEST_CATEGORIES_MODEL = 462434031489766566L
        const val QUEST_CATEGORIES_USER_MODEL = 6967138076466121265L
        const val MAIN_QUEST_MODEL = 7105110962241677955L
        const val DAILY_QUEST_MODEL = 7448308068683993391L
        const val WEEKLY_QUEST_MODEL = 2649695836925276773L
        const val MOBILE_QUEST_MODEL = 9179226203366355524L
        const val MOBILE_QUEST_PROFILE_MODEL = 5326703067189736692L
        const val CHALLENGE_MODEL = 7805766859473669177L
        const val CHALLENGES_REWARDING_MODEL = 611991980643164574L
        const val STARS_INFO_MODEL = 8677996546985988365L
        const val BATTLE_PASS_NOTIFIER_MODEL = 2855626038259597130L
        const val GET_CATEGORIES_STATISTIC = 4109995397221931382L
        const val CATEGORIES_STATISTIC = 6279910878005396624L
        const val LOAD_QUESTS = 1240915720325711439L
        const val GET_REWARD = 40034062580902517L
        const val QUESTS = 7431244011049509725L
        const val DAILY_OPEN_WINDOW = 2107797068586120346L
        const val DAILY_GIVE_PRIZE = 6477618410146422133L
        const val DAILY_SKIP_FOR_CRYSTALS = 3200492954591007439L
        const val DAILY_SKIP_FOR_FREE = 7815013099669683774L
        const val OPEN_DAILY_QUEST = 116148721672114487L
        const val PRIZE_GIVEN_DAILY = 2548880148000562801L
        const val SKIP_QUEST = 1702949206850066207L
        const val WEEKLY_OPEN_WINDOW = 3963358610708739300L
        const val WEEKLY_GIVE_PRIZE = 8458644924849107201L
        const val OPEN_WEEKLY_QUEST = 6981461950983745981L
        const val PRIZE_GIVEN_WEEKLY = 4404441690123181755L
        const val CHANGE_PROGRESS = 196457167036662046L
        const val REQUEST_CHALLENGE_INFO = 6619254767436322182L
        const val REQUEST_CURRENT_CHALLENGES = 8519480757790957086L
        const val CHALLENGE_INFO = 115270905187759765L
        const val CURRENT_CHALLENGES_VERSIONS = 2039557349593105768L
        const val STARS_SET = 4914158023711825639L
        const val REWARD_NOTIFY = 8501836061189911793L
        const val BATTLE_PASS_PURCHASED = 1834399130506966481L
    }
}
