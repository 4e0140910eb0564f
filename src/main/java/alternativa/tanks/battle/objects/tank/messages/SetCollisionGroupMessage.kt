/*
 * Data-class entity message holding an Int; invoke overwrites value in place and returns the same
 * instance, which changes its equality and hash.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage

data class SetCollisionGroupMessage(var value: Int) : EntityMessage {

    operator fun invoke(value: Int): SetCollisionGroupMessage {
        this.value=value
        return this
    }
}
