/*
 * Holds the data for one main quest: identity and text, a rank gate, timing values, conditions
 * with per-condition progress, rewards, the client action with its parameter string, and flags
 * such as active, completed, premium and tutorial. An instance is either built empty and then
 * filled field by field, or built in one step through the full constructor. The quest list codec
 * in MainQuestUserModelBase decodes lists of this type. No field is checked or derived, and
 * toString reads every field, so all lateinit fields must be set before it is called.
 */
package projects.tanks.multiplatform.panel.model.quest.main

import alternativa.resources.types.AbstractImageResource
import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData

class MainQuestInfo {
		/**
		 * The nullable number fields start at 0, not null. They hold null only when null is
		 * assigned or passed to the full constructor.
		 */
		var activateTime: Long? = 0
		/**
		 * This is a lateinit field, as are the other lateinit fields here. After the no-argument
		 * constructor they are unset, and reading any of them throws
		 * UninitializedPropertyAccessException.
		 */
		lateinit var conditions: List<ConditionInfo>
		var durationInMinutes: Int? = 0
		var icon: AbstractImageResource? = null
		var id: Long = 0
		var minRank: Int = 0
		lateinit var description: String
		lateinit var name: String
		lateinit var progress: Map<ConditionType, Int>
		lateinit var rewards: List<GoodsInfoData>
		lateinit var action: MainQuestClientActionType
		var actionParams: String? = null
		var battlePass: Boolean = false
		var extendedPeriodicalEndTime: Long? = 0
		var extendedPeriodicalStartTime: Long? = 0
		var eventPass: Boolean = false
		var active: Boolean = false
		var completed: Boolean = false
		var completedCount: Int? = 0
		var oneTime: Boolean = false
		var premium: Boolean = false
		var rewardExpireTime: Long? = 0
		var skipNewNotification: Boolean = false
		var startTime: Long? = 0
		var tutorial: Boolean = false

		constructor()

		/**
		 * Parameters come in alphabetical order, not declaration order, and many neighbours share
		 * a type (Boolean, Long?). A positional call with two such values swapped still compiles,
		 * so named arguments are the way to keep them apart.
		 */
		constructor(
				action: MainQuestClientActionType,
				actionParams: String?,
				activateTime: Long?,
				active: Boolean,
				battlePass: Boolean,
				completed: Boolean,
				completedCount: Int?,
				conditions: List<ConditionInfo>,
				description: String,
				durationInMinutes: Int?,
				eventPass: Boolean,
				extendedPeriodicalEndTime: Long?,
				extendedPeriodicalStartTime: Long?,
				icon: AbstractImageResource?,
				id: Long,
				minRank: Int,
				name: String,
				oneTime: Boolean,
				premium: Boolean,
				progress: Map<ConditionType, Int>,
				rewardExpireTime: Long?,
				rewards: List<GoodsInfoData>,
				skipNewNotification: Boolean,
				startTime: Long?,
				tutorial: Boolean
		) {
				this.action = action
				this.actionParams = actionParams
				this.activateTime = activateTime
				this.active = active
				this.battlePass = battlePass
				this.completed = completed
				this.completedCount = completedCount
				this.conditions = conditions
				this.description = description
				this.durationInMinutes = durationInMinutes
				this.eventPass = eventPass
				this.extendedPeriodicalEndTime = extendedPeriodicalEndTime
				this.extendedPeriodicalStartTime = extendedPeriodicalStartTime
				this.icon = icon
				this.id = id
				this.minRank = minRank
				this.name = name
				this.oneTime = oneTime
				this.premium = premium
				this.progress = progress
				this.rewardExpireTime = rewardExpireTime
				this.rewards = rewards
				this.skipNewNotification = skipNewNotification
				this.startTime = startTime
				this.tutorial = tutorial
		}

		/**
		 * Concatenates name = value pairs in the constructor's parameter order, each followed by a
		 * space, so the text ends like "tutorial = false ]". Null values print as "null".
		 */
		override fun toString(): String {
				var result = "MainQuestInfo ["
				result += "action = " + this.action + " "
				result += "actionParams = " + this.actionParams + " "
				result += "activateTime = " + this.activateTime + " "
				result += "active = " + this.active + " "
				result += "battlePass = " + this.battlePass + " "
				result += "completed = " + this.completed + " "
				result += "completedCount = " + this.completedCount + " "
				result += "conditions = " + this.conditions + " "
				result += "description = " + this.description + " "
				result += "durationInMinutes = " + this.durationInMinutes + " "
				result += "eventPass = " + this.eventPass + " "
				result += "extendedPeriodicalEndTime = " + this.extendedPeriodicalEndTime + " "
				result += "extendedPeriodicalStartTime = " + this.extendedPeriodicalStartTime + " "
				result += "icon = " + this.icon + " "
				result += "id = " + this.id + " "
				result += "minRank = " + this.minRank + " "
				result += "name = " + this.name + " "
				result += "oneTime = " + this.oneTime + " "
				result += "premium = " + this.premium + " "
				result += "progress = " + this.progress + " "
				result += "rewardExpireTime = " + this.rewardExpireTime + " "
				result += "rewards = " + this.rewards + " "
				result += "skipNewNotification = " + this.skipNewNotification + " "
				result += "startTime = " + this.startTime + " "
				result += "tutorial = " + this.tutorial + " "
				result += "]"
				return result
		}
}
