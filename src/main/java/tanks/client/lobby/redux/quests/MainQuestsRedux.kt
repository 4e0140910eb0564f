/*
 * Turns raw quest records into what the quest screen shows: per-completion entries, copies with
 * changed fields, progress strings and percentages, and text with the player's rank filled in.
 * Progress comes either from conditions or from the extended time window. Condition progress is
 * looked up in the progress map by condition type, and conditions flagged skipForShowProgress are
 * left out of every total. Text formatting reads the current rank from the Store service each time
 * it is called.
 */
package tanks.client.lobby.redux.quests

import alternativa.ServiceDelegate
import alternativa.types.TimeUnit
import alternativa.types.currentTimeMillis
import com.minofen.redux.Store
import projects.tanks.multiplatform.panel.model.quest.main.ConditionInfo
import projects.tanks.multiplatform.panel.model.quest.main.MainQuestInfo
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.ranks.getRankName

// Expands every quest into one entry per completion; completed entries come first.
fun extractCompletedQuests(quests: List<MainQuestInfo>): List<MainQuestInfo> {
    val result = arrayListOf<MainQuestInfo>()
    val componentValues = arrayListOf<MainQuestInfo>()
    quests.forEach { quest ->
        componentValues.clear()

        val completedCount = quest.completedCount ?: 0

        // The original entry is kept only when the quest still has unfinished work. For example,
        // completed with count 2 gives two copies with counts 1 and 2. Not completed with count 2
        // gives the original plus those two copies.
        if (!quest.completed || completedCount == 0) {
            componentValues.add(quest)
        }

        // When completedCount is 0 the range 1..0 is empty, so no copies are added.
        for (index in 1..completedCount) {
            val completedQuest = quest.copy {
                this.completed = true
                this.completedCount = index
            }
            componentValues.add(completedQuest)
        }

        result.addAll(componentValues)
    }

    // sortedByDescending is stable, so each group keeps its input order and each quest's copies
    // stay in index order.
    return result.sortedByDescending { it.completed }
}

/**
 * Builds a new record with the same field values and then runs action on that new record.
 * Assignments inside action therefore do not touch the receiver's own fields.
 */
fun MainQuestInfo.copy(action: (MainQuestInfo.() -> Unit)): MainQuestInfo {
    return MainQuestInfo(
        action = this.action,
        actionParams = this.actionParams,
        activateTime = this.activateTime,
        active = this.active,
        battlePass = this.battlePass,
        completed = this.completed,
        completedCount = this.completedCount,
        conditions = this.conditions,
        description = this.description,
        durationInMinutes = this.durationInMinutes,
        eventPass = this.eventPass,
        extendedPeriodicalEndTime = this.extendedPeriodicalEndTime,
        extendedPeriodicalStartTime = this.extendedPeriodicalStartTime,
        icon = this.icon,
        id = this.id,
        minRank = this.minRank,
        name = this.name,
        oneTime = this.oneTime,
        premium = this.premium,
        progress = this.progress,
        rewardExpireTime = this.rewardExpireTime,
        rewards = this.rewards,
        skipNewNotification = this.skipNewNotification,
        startTime = this.startTime,
        tutorial = this.tutorial,
    ).also(action)
}

val MainQuestInfo.hasConditions
    get() = conditions.filter { !it.skipForShowProgress }.any()

val MainQuestInfo.isTimeExtended
    get() = !oneTime && (extendedPeriodicalStartTime != null) && (extendedPeriodicalEndTime != null)

/**
 * Returns null if the duration or either window bound is missing.
 */
fun getMainQuestTimeExtendedProgress(questInfo: MainQuestInfo): String? {
    val durationInMinutes = questInfo.durationInMinutes ?: return null
    val duration = TimeUnit.MINUTES.toMillis(durationInMinutes.toLong())

    val startTimeLong = questInfo.extendedPeriodicalStartTime ?: return null
    val endTimeLong = questInfo.extendedPeriodicalEndTime ?: return null

    // Uses integer division. For example, a 60-minute duration over a 24-hour window gives 24
    // intervals. Ninety minutes after start, intervalValue is 1, so the result is "2/24".
    val intervalMax = (endTimeLong - startTimeLong) / duration
    val intervalValue = (currentTimeMillis() - startTimeLong) / duration

    return "${intervalValue + 1}/$intervalMax"
}

fun getMainQuestTimeExtendedPercentProgress(questInfo: MainQuestInfo): Int? {
    val startTimeLong = questInfo.extendedPeriodicalStartTime ?: return null
    val endTimeLong = questInfo.extendedPeriodicalEndTime ?: return null

    val intervalMax = (endTimeLong - startTimeLong)
    val intervalValue = (currentTimeMillis() - startTimeLong)

    // Gives the elapsed share of the window. For example, start 0, end 1000 and now 250 give 25.
    // The value is not clamped, so it can fall below 0 before start or exceed 100 after end.
    return ((intervalValue * 100) / intervalMax).toInt()
}

fun getMainQuestAbsoluteProgress(questInfo: MainQuestInfo): String {
    val max = questInfo
        .conditions
        .filter { !it.skipForShowProgress }
        .sumOf { it.quantity }
    // A completed quest shows full progress whatever is stored. Otherwise, quantities 5 and 10
    // with progress 3 and 4 give "7/15".
    val current =
        if (questInfo.completed) max
        else questInfo.conditions
            .filter { !it.skipForShowProgress }
            .sumOf { questInfo.progress[it.type] ?: 0 }
    return "$current/$max"
}

fun getMainQuestPercentProgress(mainQuestInfo: MainQuestInfo): Int {
    if (mainQuestInfo.completed) return 100
    if (!mainQuestInfo.hasConditions) return 0

    // Averages per-condition ratios, and toInt truncates the result. For example, ratios 0.5 and
    // 1.0 average to 0.75, which gives 75. The ratios are not capped at 1.
    val progressValue = mainQuestInfo.conditions
        .filter { !it.skipForShowProgress }
        .map { mainQuestInfo.getMainQuestProgress(it) }.sum()

    return ((progressValue / mainQuestInfo.conditions.count { !it.skipForShowProgress }) * 100).toInt()
}

fun MainQuestInfo.getMainQuestProgress(conditionInfo: ConditionInfo): Float {
    // With no progress entry, the result is 0 even when quantity is 0. With an entry, quantity 0
    // counts as done.
    val progress = progress[conditionInfo.type] ?: return 0f
    return if (conditionInfo.quantity == 0) {
        1f
    } else {
        if (progress == 0) .0f
        else {
            progress.toFloat() / conditionInfo.quantity
        }
    }
}

fun MainQuestInfo.isConditionCompleted(conditionInfo: ConditionInfo): Boolean {
    // With no progress entry, the result is false. With an entry, quantity 0 always counts as met.
    val progress = progress[conditionInfo.type] ?: return false
    return progress >= conditionInfo.quantity
}

fun MainQuestInfo.formatDescription(): String {
    return mainQuestFormatText(description)
}

fun MainQuestInfo.formatName(): String {
    return mainQuestFormatText(name)
}

fun mainQuestFormatText(text: String): String {
    // The Store is resolved through ServiceDelegate on each call, and every occurrence of the
    // placeholder is replaced.
    val store: Store<TOState> by ServiceDelegate(Store::class, null)
    val rank = store.state.user.rank
    return text.replace("%NEXT_RANK_NAME%", getRankName(rank))
}
