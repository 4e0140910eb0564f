/*
 * ShieldGeneratorEffects handles this by killing and dropping the beam for generatorId.
 */
package alternativa.tanks.battle.armor.components.ultimate.titan

import alternativa.tanks.entity.EntityMessage

class ExitGeneratorZone(val generatorId: Long) : EntityMessage
