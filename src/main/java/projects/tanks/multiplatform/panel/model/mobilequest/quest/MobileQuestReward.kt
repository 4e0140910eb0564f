/*
 * One mobile quest reward: a count, hint and name text, an image preview and the step it belongs
 * to, created empty for field-by-field filling or all at once.
 */
package projects.tanks.multiplatform.panel.model.mobilequest.quest

import alternativa.resources.types.ImageResource

class MobileQuestReward {
    var count : Int = 0
    /**
     * The hint, name and preview fields are lateinit, so reading them, including through toString,
     * throws after the empty constructor until each is set.
     */
    lateinit var hint : String
    lateinit var name : String
    lateinit var preview : ImageResource
    var step : Int = 0

    constructor()
    constructor(
        count : Int,
        hint : String,
        name : String,
        preview : ImageResource,
        step : Int
    ) {
        this.count = count
        this.hint = hint
        this.name = name
        this.preview = preview
        this.step = step
    }

    public override fun toString()
        = "MobileQuestReward [count = ${count} hint = ${hint} name = ${name} preview = ${preview} step = ${step} ]"
}
