/*
 * Data-free singleton entity message; every send shares this one instance.
 */
package alternativa.tanks.battle.weapons.types.shaft.messages

import alternativa.tanks.entity.EntityMessage

object AimingActivationMessage : EntityMessage
