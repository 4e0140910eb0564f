/*
 * Asks the typed spawner for one bonus of a type at a position; such bonuses never respawn.
 */
package alternativa.tanks.battle.tutorial.bonuses

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.BonusesType

class SpawnTypedBonus(
        val bonusType: BonusesType,
        val position: Vector3
) : EntityMessage
