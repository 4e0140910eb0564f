/*
 * Query message that starts allowed and lets receivers veto it; a denial stays until invoke or
 * init resets it.
 */
package alternativa.tanks.battle.weapons.messages

import alternativa.tanks.entity.EntityMessage

abstract class IsAllowedMessage : EntityMessage {
    var time: Int = 0
    var allowed: Boolean = true
        private set

    fun denyIf(condition: Boolean) {
        if (condition) allowed = false
    }

    fun denyIfNot(condition: Boolean) {
        if (!condition) allowed = false
    }

    /**
     * Same reset as init, callable as message(time).
     */
    operator fun invoke(time: Int): IsAllowedMessage {
        this.time = time
        allowed = true
        return this
    }

    fun init(time: Int): IsAllowedMessage {
        this.time = time
        allowed = true
        return this
    }
}
