/*
 * Constructor data for MainQuestUserModelBase, registered there as the model's constructor codec
 * type. It holds an optional event pass shop item ID plus three lists of IDs and start times.
 */
package projects.tanks.multiplatform.panel.model.quest.main

class MainQuestUserModelCC {
		/**
		 * Defaults to 0, not null. The three lists below are lateinit and must be set before they
		 * or toString are read.
		 */
		var eventPassShopItemId: Long? = 0
		lateinit var notStartedQuestsId: List<Long>
		lateinit var questsCategoriesIds: List<Long>
		lateinit var questsStartTime: List<Long>

		constructor()

		constructor(
				eventPassShopItemId: Long?,
				notStartedQuestsId: List<Long>,
				questsCategoriesIds: List<Long>,
				questsStartTime: List<Long>
		) {
				this.eventPassShopItemId = eventPassShopItemId
				this.notStartedQuestsId = notStartedQuestsId
				this.questsCategoriesIds = questsCategoriesIds
				this.questsStartTime = questsStartTime
		}

		override fun toString(): String {
				var result = "MainQuestUserModelCC ["
				result += "eventPassShopItemId = " + this.eventPassShopItemId + " "
				result += "notStartedQuestsId = " + this.notStartedQuestsId + " "
				result += "questsCategoriesIds = " + this.questsCategoriesIds + " "
				result += "questsStartTime = " + this.questsStartTime + " "
				result += "]"
				return result
		}
}
