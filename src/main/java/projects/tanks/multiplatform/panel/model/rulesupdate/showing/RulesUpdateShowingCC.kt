/*
 * Carries the rules-update model's constructor data: whether to show the accept-rules alert, and
 * its text. The text may be null. The base model registers a codec for this type.
 */
package projects.tanks.multiplatform.panel.model.rulesupdate.showing

class RulesUpdateShowingCC {
    var showAcceptRulesAlert: Boolean = false

    var text: String? = null

    constructor() {

    }

    constructor(showAcceptRulesAlert: Boolean, text: String?) {
        this.showAcceptRulesAlert = showAcceptRulesAlert
        this.text = text
    }

    /**
     * Prints "null" for text when it is unset.
     */
    override fun toString(): String {
        var result = ""
        result += "RulesUpdateShowingCC [" + "showAcceptRulesAlert = " + showAcceptRulesAlert + " "
        result += "text = " + text + " "
        result += "]"
        return result
    }
}
