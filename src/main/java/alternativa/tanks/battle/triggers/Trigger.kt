/*
 * Runs a check of one physics body against this trigger.
 */
package alternativa.tanks.battle.triggers

import alternativa.physics.Body

interface Trigger {
    fun checkTrigger(body: Body)
}
