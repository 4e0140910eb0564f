/*
 * Holds the remaining abonement time in seconds, the type ProBattleNotifierModelBase registers as
 * its constructor codec.
 */
package projects.tanks.multiplatform.tanksservices.model.proabonementnotifier

open class ProAbonementNotifierCC() {
    /**
     * Stays 0 after the no-argument constructor.
     */
    var abonementRemainingTimeInSec: Int=0


    constructor(abonementRemainingTimeInSec: Int) : this() {
        this.abonementRemainingTimeInSec = abonementRemainingTimeInSec
    }


    override fun toString(): String {
        return "ProAbonementNotifierCC [abonementRemainingTimeInSec = ${this.abonementRemainingTimeInSec} ]"
    }
}
