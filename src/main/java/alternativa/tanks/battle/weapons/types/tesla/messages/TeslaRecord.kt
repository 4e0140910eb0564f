/*
 * Pairs one TeslaTarget node with its list of leaf targets; unlike the message classes, it is not
 * an EntityMessage.
 */
package alternativa.tanks.battle.weapons.types.tesla.messages

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.TeslaTarget

class TeslaRecord(
        val node: TeslaTarget,
        val leaves: List<TeslaTarget>
)
