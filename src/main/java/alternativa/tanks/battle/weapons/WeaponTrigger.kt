/*
 * Holds the pull state of an entity's weapon trigger, which is set through pull and release and
 * read through isPulled. With rememberPull on, a pull is latched so that one read of isPulled
 * returns true even if release came first, meaning a short tap is not lost between reads.
 */
package alternativa.tanks.battle.weapons

import alternativa.tanks.entity.EntityComponent

class WeaponTrigger: EntityComponent() {
    /**
     * Counts each change from released to pulled, and repeated pull calls while the trigger is
     * held add nothing.
     */
    var pullCount: Int = 0
        private set

    private var pulled = false
    private var wasPulled = false
    private var enabled = true
    private var rememberPull = true

    fun init(rememberPull: Boolean) {
        this.rememberPull = rememberPull
    }

    override fun initComponent() {
        entity.on(DisableWeaponTrigger::class, 0, false) {
            enabled = false
        }
        entity.on(EnableWeaponTrigger::class, 0, false) {
            enabled = true
        }
    }

    fun pull() {
        if (!pulled) {
            pulled = true
            ++pullCount
            wasPulled = rememberPull
        }
    }

    fun release() {
        pulled = false
    }

    // reading consumes the remembered pull
    val isPulled: Boolean
        get() {
            val result = pulled || wasPulled
            wasPulled = false
            // A disabled trigger reads false but still clears the latch, so a pull made while
            // disabled is not replayed after it is enabled.
            return enabled && result
        }

    fun clearSavedPull() {
        wasPulled = false
    }

    fun reset() {
        pulled = false
        wasPulled = false
    }
}
