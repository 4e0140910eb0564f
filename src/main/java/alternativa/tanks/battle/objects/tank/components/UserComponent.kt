/*
 * Stores a tank's user game object, given through init, and its UserInfo, which SetUserInfo
 * overwrites. The top-level accessors all read user from the entity's UserComponent.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.client.type.IGameObject
import alternativa.tanks.battle.objects.tank.messages.SetUserInfo
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battleservice.model.statistics.UserInfo

class UserComponent : EntityComponent() {

    lateinit var user: IGameObject

    var userInfo: UserInfo? = null

    fun init(user: IGameObject) {
        this.user = user
    }

    override fun initComponent() {
        entity.on(SetUserInfo::class) { userInfo = it.userInfo }
        // Answers the query by writing into the message; the value is null until a SetUserInfo
        // arrives.
        entity.on(GetUserInfo::class) { it.userInfo = userInfo }
    }
}

val BattleEntity.user: IGameObject
    get() = getComponent(UserComponent::class).user

@JvmName("userOfEntity")
fun BattleEntity.getUser(): IGameObject = user

@JvmName("userOf")
fun getUser(entity: BattleEntity): IGameObject = entity.user
