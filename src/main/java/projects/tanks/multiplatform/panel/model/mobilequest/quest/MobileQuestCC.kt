/*
 * Plain data holder for a mobile quest model's construction data: a step count, a reward list and
 * a shop item id, built empty for field-by-field filling or all at once.
 */
package projects.tanks.multiplatform.panel.model.mobilequest.quest

class MobileQuestCC {
    var countSteps : Int = 0
    /**
     * The rewards list is lateinit, so reading it, including through toString, throws after the
     * empty constructor until it is assigned.
     */
    lateinit var rewards : List<MobileQuestReward>
    var skipStepShopItemId : Long = 0L

    constructor()
    constructor(
        countSteps : Int,
        rewards : List<MobileQuestReward>,
        skipStepShopItemId : Long
    ) {
        this.countSteps = countSteps
        this.rewards = rewards
        this.skipStepShopItemId = skipStepShopItemId
    }

    public override fun toString()
        = "MobileQuestCC [countSteps = ${countSteps} rewards = ${rewards} skipStepShopItemId = ${skipStepShopItemId} ]"
}
