/*
 * Carries a single enabled flag, which stays false unless a value is passed to the secondary
 * constructor.
 */
package projects.tanks.multiplatform.battlefield.models.battle.gui.targethighlighting

class TargetHighlightingCC() {
    var enabled: Boolean = false

    constructor(enabled: Boolean) : this() {
        this.enabled = enabled
    }

    override fun toString(): String {
        var result = "TargetHighlightingCC ["
        // With enabled set to true, the result is "TargetHighlightingCC [enabled = true ]".
        result += "enabled = " + enabled + " "
        result += "]"
        return result
    }
}
