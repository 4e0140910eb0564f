/*
 * Construction data for the discrete shot model, a reload time, with a no-argument form defaulting
 * to 0 and a readable toString.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shot.discrete

class ShotCC() {
    var reloadMsec: Int = 0
    constructor(reloadMsec: Int) : this() {
        this.reloadMsec = reloadMsec
    }
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("ShotCC [")
        sb.append("reloadMsec = ")
        sb.append(reloadMsec)
        sb.append(" ")
        sb.append("]")
        return sb.toString()
    }
}
