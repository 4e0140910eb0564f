/*
 * Carries one flag, enabled, which stays false unless set through the one-argument constructor or
 * by assignment. Its toString prints the flag in brackets.
 */
package projects.tanks.multiplatform.battlefield.models.effects.activeafterdeath

class ActiveAfterDeathCC {
    var enabled: Boolean = false
    

    constructor()

    constructor(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun toString(): String {
        var res = "ActiveAfterDeathCC ["
        res += "enabled = " + enabled + " "
        res += "]"
        return res
    }
}
