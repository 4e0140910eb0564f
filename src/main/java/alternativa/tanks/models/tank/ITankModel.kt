/*
 * Exposes a tank's battle entity, which can also be read as nullable, its hull and weapon game
 * objects, and its death handling: dying with a respawn delay and sending a death confirmation
 * command.
 */
package alternativa.tanks.models.tank

import alternativa.client.type.IGameObject
import alternativa.tanks.entity.BattleEntity
import projects.tanks.multiplatform.battlefield.types.DamageType

interface ITankModel {
    /**
     * Returns the entity of the tank.
     */
    val tankEntity: BattleEntity

    val tankEntityOrNull: BattleEntity?

    val hull: IGameObject

    val weapon: IGameObject

    /**
     * Kills the tank.
     */
    fun die(respawnDelay: Int, isCritical: Boolean, damageType: DamageType? = null)

    fun sendDeathConfirmationCommand()
}
