/*
 * Carries the single stunned flag that a tank stun model starts with. It is false unless a value
 * is given.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.hunter

class TankStunCC() {
    var stunned: Boolean = false

    constructor(stunned: Boolean) : this() {
        this.stunned = stunned
    }

    override fun toString(): String {
        var string: String = "TankStunCC [stunned = ${this.stunned} "
        return string + "]"
    }
}
