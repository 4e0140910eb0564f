/*
 * Relays a tank's status effects to its battle entity as add, remove and remove-all messages.
 * onTankEntityCreated stores the entity and its user id as model data and replays the initial
 * effects. The other methods look that data up and send nothing before it exists. Adding the
 * suicide effect to the entity tagged "LocalTank" also dispatches SetSuicideInProgress through the
 * Redux gateway. The same gateway supplies the local user id and team.
 */
package alternativa.tanks.models.tank.status

import alternativa.ServiceDelegate
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.objects.queries.getTeam
import alternativa.tanks.battle.objects.tank.components.UserComponent
import alternativa.tanks.display.usertitle.status.AddStatusEffectMessage
import alternativa.tanks.display.usertitle.status.RemoveAllStatusEffectsMessage
import alternativa.tanks.display.usertitle.status.RemoveStatusEffectMessage
import alternativa.tanks.display.usertitle.status.StatusEffectEnum
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.status.StatusEffectUserModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.SetSuicideInProgress

class StatusEffectUserModel : StatusEffectUserModelBase(), TankEntityCreationListener {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    override fun addEffect(effectId: Long, duration: Int, influencePercent: Int, initiator: IGameObject) {
        getData(BattleEntity::class)?.apply {
            // The target's user id, stored under Long::class by onTankEntityCreated.
            val targetId: Long = getMandatoryData(Long::class)
            val message = AddStatusEffectMessage(
                    StatusEffectEnum.byId(effectId),
                    duration,
                    influencePercent,
                    isWithText(initiator.id, targetId, this)
            )
            send(message)
        }
        // This check runs even when no entity is stored; the tag is then null and nothing is
        // dispatched.
        if (getData(BattleEntity::class)?.tag == "LocalTank" && StatusEffectEnum.byId(effectId) == StatusEffectEnum.SUICIDE) {
            gateway.dispatch(SetSuicideInProgress(true))
        }
    }

    /**
     * True when the local user applied the effect to a tank outside their team, or when the local
     * user is the target. For example, with local user 7, initiator 7 on an enemy tank gives true,
     * while initiator 7 on a teammate gives false.
     */
    private fun isWithText(initiatorId: Long, targetId: Long, targetEntity: BattleEntity) =
            (initiatorId == localUserId && !isSameTeam(targetEntity.getTeam(), localUserTeam)) || targetId == localUserId

    /**
     * getValue throws if battleUsers.teams has no entry for the local user. Short-circuiting in
     * isWithText reads this only when the initiator is the local user.
     */
    private val localUserTeam get() = gateway.store.state.battleUsers.teams.getValue(localUserId)

    private val localUserId get() = gateway.store.state.user.id

    override fun removeEffect(effectId: Long) {
        getData(BattleEntity::class)?.apply {
            val message = RemoveStatusEffectMessage(StatusEffectEnum.byId(effectId))
            send(message)
        }
    }

    override fun removeAllEffects() {
        getData(BattleEntity::class)?.send(RemoveAllStatusEffectsMessage)
    }

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        // On an appearance change the initial effects are not replayed. Replayed messages use the
        // three-argument form, without the text flag.
        if (!changeAppearance) {
            initParam.effects.forEach {
                tank.send(AddStatusEffectMessage(StatusEffectEnum.byId(it.effectId), it.duration, it.influencePercent))
            }
        }
        // Stored after the replay, so later effect calls target this entity; a newly created
        // entity replaces the earlier one.
        putData(BattleEntity::class, tank)
        putData(Long::class, tank.getComponent(UserComponent::class).user.id)
    }

}
