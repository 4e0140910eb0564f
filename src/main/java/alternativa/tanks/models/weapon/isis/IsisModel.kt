/*
 * Client model for the Isis weapon. It turns server calls into messages on the weapon's
 * BattleEntity and builds the configuration functions that set up that entity. collectWeaponConfig
 * returns a function that, when applied, stores the entity in the weapon object's data. After
 * that, addEnergy, setTarget, stopWeapon and resetTarget can reach the entity; before it, they do
 * nothing, while reconfigureWeapon requires it. The current target is also kept in per-object
 * data, so setTarget can tell a new target from a repeat.
 */
package alternativa.tanks.models.weapon.isis

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.DoubleTapWeaponConfig
import alternativa.tanks.battle.objects.tank.GenericWeaponHudAndCameraConfig
import alternativa.tanks.battle.objects.tank.ManualFireWeaponConfig
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.weapons.messages.AddEnergyMessage
import alternativa.tanks.battle.weapons.types.isis.CommonIsisConfig
import alternativa.tanks.battle.weapons.types.isis.LocalIsisConfig
import alternativa.tanks.battle.weapons.types.isis.components.IsisActiveState
import alternativa.tanks.battle.weapons.types.isis.messages.IdleFireMessage
import alternativa.tanks.battle.weapons.types.isis.messages.NewTargetMessage
import alternativa.tanks.battle.weapons.types.isis.messages.StopFireMessage
import alternativa.tanks.battle.weapons.types.isis.messages.UpdateTargetMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.plus
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.common.IWeaponCommonModel
import alternativa.tanks.models.weapon.getCommonTurretVisualConfig
import alternativa.tanks.services.hud.BattleHudService

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing.IsisModelBase
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing.IsisState
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.discrete.TargetHit

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.client.lobby.redux.battle.Weapon

class IsisModel : IsisModelBase(), ObjectLoadListener, WeaponConfigProvider {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    private val battleService: BattleService by ServiceDelegate()
    private val internalControlSettings: InternalControlSettings by ServiceDelegate()
    private val battleHudService: BattleHudService by ServiceDelegate()

    /**
     * Looked up through the world's current game mode on every access rather than cached.
     */
    private val tanksOnField: TanksOnFieldRegistry
        get() = battleService.world.getBaseGameMode().tanksOnField

    /**
     * Kept in the weapon object's data under the IGameObject key, so each weapon object has at
     * most one target; assigning null removes the key rather than storing null.
     */
    private var currentTarget: IGameObject?
        get() {
            return getData(IGameObject::class)
        }
        set(value) {
            if (value == null) {
                clearData(IGameObject::class)
            } else {
                putData(IGameObject::class, value)
            }
        }

    override fun addEnergy(energyDelta: Int) {
        getData(BattleEntity::class)?.send(AddEnergyMessage(energyDelta))
    }

    override fun objectLoaded() {
        initParam.apply {
            // Converts the radius in place once on load; running it again on the same initParam
            // would scale it twice.
            radius = radius.toClientScale()
        }
    }

    override fun setTarget(state: IsisState, hit: TargetHit) {
        val battleEntity = getData(BattleEntity::class) ?: return
        // If the hit target has no tank on the field, the call is dropped and currentTarget is
        // left unchanged.
        val tank = tanksOnField.getTank(hit.target.id) ?: return

        // A repeat hit on the same target only moves the hit point; the heal or damage mode chosen
        // earlier stays in effect.
        if (currentTarget == hit.target) {
            battleEntity.send(UpdateTargetMessage(tank, hit.localHitPoint))
        } else {
            currentTarget = hit.target
            // Maps the server state to the entity mode, e.g. DAMAGING gives DAMAGE; any other
            // state throws with the state's name.
            val activeState = when(state) {
                IsisState.HEALING -> IsisActiveState.HEAL
                IsisState.DAMAGING -> IsisActiveState.DAMAGE
                else -> error(state.name)
            }
            battleEntity.send(NewTargetMessage(tank, activeState, hit.localHitPoint))
        }
    }

    /**
     * stopWeapon and resetTarget both forget the target, so the next setTarget counts as new; they
     * differ only in the message sent, StopFireMessage versus IdleFireMessage.
     */
    override fun stopWeapon() {
        currentTarget = null
        getData(BattleEntity::class)?.send(StopFireMessage)
    }

    override fun resetTarget() {
        currentTarget = null
        getData(BattleEntity::class)?.send(IdleFireMessage)
    }

    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        with(configCollector) {
            // Common configs are added for every tank carrying this weapon; the local ones below
            // only for the player's own tank.
            addConfig(user.getCommonTurretVisualConfig(currentObject))
            addConfig(getCommonIsisConfig())
            addConfig(getCommonIsisModelConfig())
            if (isLocal) {
                addConfig(getLocalIsisConfig())
                addConfig(getLocalIsisModelConfig())
                // Tells the lobby store that the local player's current weapon is Isis.
                gateway.dispatch(TankStateAction.SetCurrentWeapon(Weapon.Isis))
            }
        }
    }

    /**
     * Reads the effect data from the current object when the config is collected, not when it is
     * applied.
     */
    private fun getCommonIsisConfig(): (BattleEntity) -> Unit = CommonIsisConfig(currentObject.adapt(IIsisSFXModel::class).sfxData)

    private fun getLocalIsisConfig(): (BattleEntity) -> Unit {
        // Configs are chained with plus; e.g. with fireOnDoubleTap on and autoFire off, four
        // configs run in order: LocalIsisConfig, HUD and camera, double tap, manual fire.
        var config = LocalIsisConfig(gateway, currentObject.adapt(IWeaponCommonModel::class).commonData, initParam) +
                GenericWeaponHudAndCameraConfig(battleHudService, gateway.store.state.settings.gameSettings, gateway.store.state.settings.controlsSettings, internalControlSettings)
        if (gateway.store.state.settings.controlsSettings.fireOnDoubleTap) {
            config += DoubleTapWeaponConfig(battleHudService, gateway.store.state.settings.controlsSettings, internalControlSettings)
        }
        if (!gateway.store.state.settings.controlsSettings.autoFire) {
            config += ManualFireWeaponConfig(battleHudService)
        }
        return config
    }

    private fun getCommonIsisModelConfig(): (BattleEntity) -> Unit {
        // Captured now because the returned function runs later, when currentObject may be another
        // object.
        val weaponObject = currentObject
        return { entity ->
            // Store the entity in the weapon object's data, not in whatever object is current when this runs
            Model.currentObject = weaponObject
            try {
                putData(BattleEntity::class, entity)
            } finally {
                // In finally, so popObject is reached even when putData throws.
                Model.popObject()
            }
        }
    }

    private fun getLocalIsisModelConfig(): (BattleEntity) -> Unit {
        val weaponObject = currentObject
        return {
            it.createComponent(IsisModelComponent::class) {
                // Binds the component to the weapon object captured at collection time.
                init(weaponObject, server)
            }
        }
    }

    override fun reconfigureWeapon(dischargeDamageSpeed: Float, dischargeHealingSpeed: Float, dischargeIdleSpeed: Float, radius: Float) {
        // Converts the radius to client scale, as objectLoaded does for initParam, so both radii
        // share one scale; fails if no entity has been stored yet.
        getMandatoryData(BattleEntity::class).send(IsisConfigChangedMessage(dischargeDamageSpeed, dischargeHealingSpeed, dischargeIdleSpeed, radius.toClientScale()))
    }

}
