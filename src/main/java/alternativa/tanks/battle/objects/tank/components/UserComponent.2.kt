package alternativa.tanks.battle.objects.tank.components

import alternativa.client.type.IGameObject
import alternativa.tanks.entity.BattleEntity

/**
 * Assumes the entity already carries a UserComponent.
 */
val BattleEntity.user: IGameObject
    get() = getComponent(UserComponent::class).user

@JvmName("userOfEntity")
fun BattleEntity.getUser(): IGameObject = user

@JvmName("userOf")
fun getUser(entity: BattleEntity): IGameObject = entity.user
