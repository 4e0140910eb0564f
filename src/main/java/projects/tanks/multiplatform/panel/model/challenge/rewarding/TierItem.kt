/*
 * One reward within a tier: an amount, a name, a preview image and whether it has already been
 * received. name and preview are lateinit, so after the empty constructor both must be set before
 * toString, which reads every field and would otherwise throw.
 */
package projects.tanks.multiplatform.panel.model.challenge.rewarding

import alternativa.resources.types.AbstractImageResource

open class TierItem {
    /**
     * Zero after the empty constructor, as received is false.
     */
    var amount: Int = 0
    lateinit var name: String
    lateinit var preview: AbstractImageResource
    var received: Boolean = false

    constructor() {
    }

    constructor(amount: Int, name: String, preview: AbstractImageResource, received: Boolean) {
        this.amount = amount
        this.name = name
        this.preview = preview
        this.received = received
    }

    override fun toString(): String {
        var output: String = "TierItem ["
        output += "amount = " + this.amount + " "
        output += "name = " + this.name + " "
        output += "preview = " + this.preview + " "
        output += "received = " + this.received + " "
        output += "]"
        return output
    }
}
