/*
 * Entity message carrying a generator's id, owner id, its TitanUltimateGeneratorCC settings and
 * shield radius.
 */
package alternativa.tanks.battle.armor.components.ultimate.titan

import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.titan.generator.TitanUltimateGeneratorCC

class AddShieldGenerator(val id: Long, val ownerId: Long, val cc: TitanUltimateGeneratorCC, val shieldRadius: Float) : EntityMessage
