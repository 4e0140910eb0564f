/*
 * Stores a millisecond tick period, zero until init sets it; outside code can only read it.
 */
package alternativa.tanks.battle.locking

import alternativa.tanks.entity.EntityComponent

class BattleLockingComponent : EntityComponent() {
    var tickPeriodMs: Int = 0
        private set

    fun init(tickPeriodMs: Int) {
        this.tickPeriodMs = tickPeriodMs
    }
}
