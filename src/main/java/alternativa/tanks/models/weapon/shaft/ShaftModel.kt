/*
 * Connects a Shaft turret's model object to the battle entity system. When the object loads, its
 * init parameters are rescaled once; collectWeaponConfig then builds the entity config functions
 * and stores the resulting entity for later reconfiguration, adding input, HUD, camera and
 * fire-mode configs only for the local player. Server calls for aiming and firing look up the
 * shooter's tank in the field registry and become entity messages. Hits are split into static
 * hits, plain tank hits and aimed tank hits by comparing the scaled impact force with the weapon's
 * base impact. A companion scratch vector holds the world-space hit point between the transform
 * and the message send.
 */
package alternativa.tanks.models.weapon.shaft

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.client.type.getInitParam
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.DoubleTapWeaponConfig
import alternativa.tanks.battle.objects.tank.ManualFireWeaponConfig
import alternativa.tanks.battle.objects.tank.ToggleFireWeaponConfig
import alternativa.tanks.battle.weapons.aimassist.AimAssist
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.types.shaft.CommonShaftConfig
import alternativa.tanks.battle.weapons.types.shaft.LocalShaftConfig
import alternativa.tanks.battle.weapons.types.shaft.ShaftHudConfig
import alternativa.tanks.battle.weapons.types.shaft.cameracontrols.ShaftCameraControllersConfig
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftWeapon
import alternativa.tanks.battle.weapons.types.shaft.messages.AimedTankHitMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.AimingActivationMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StopAimingMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.plus
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.getCommonTurretVisualConfig
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.IVerticalAutoAiming
import alternativa.tanks.models.weapon.common.IWeaponCommonModel
import alternativa.tanks.models.weapon.laser.LaserPointer
import alternativa.tanks.models.weapon.remote.HitMessageHelper
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotModel
import alternativa.tanks.models.weapon.weakening.IWeaponWeakeningModel
import alternativa.tanks.services.hud.BattleHudService

import com.minofen.redux.Store
import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft.ShaftCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft.ShaftModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.client.lobby.redux.battle.Weapon

class ShaftModel : ShaftModelBase(), ObjectLoadListener, WeaponConfigProvider {

    private val battleService: BattleService by ServiceDelegate(BattleService::class)
    /**
     * Evaluated on every access from the current world's base game mode, so lookups use the
     * registry of the battle that is running now rather than one cached earlier.
     */
    private val tanksOnField: TanksOnFieldRegistry get() = battleService.world.getBaseGameMode().tanksOnField

    private val store: Store<TOState> by ServiceDelegate(Store::class)

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class)

    private val battleHudService: BattleHudService by ServiceDelegate(BattleHudService::class)

    private val internalControlSettings: InternalControlSettings by ServiceDelegate(InternalControlSettings::class)

    /**
     * Scales aimingImpact and the shrub radii in place, so this must run once per ShaftCC; a
     * second call would scale them again.
     */
    override fun objectLoaded() {
        val shaftCC = initParam
        prepareShaftCCForClient(shaftCC)
    }

    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        // Captured now because the entity lambda below runs later, when the model's current object
        // may be a different one.
        val self = currentObject
        configCollector.addConfig(user.getCommonTurretVisualConfig(currentObject))
        configCollector.addConfig(getCommonShaftConfig(isLocal))
        if (isLocal) {
            configCollector.addConfig(getLocalShaftConfig())
            configCollector.addConfig(getLocalShaftModelConfig())
            gateway.dispatch(TankStateAction.SetCurrentWeapon(Weapon.Shaft))
        }
        configCollector.addConfig { entity ->
            Model.currentObject = self
            try {
                // reconfigureWeapon reads this entity back with getMandatoryData, so it depends on
                // this config having been applied first.
                putData(BattleEntity::class, entity)
            } finally {
                Model.popObject()
            }
        }
        // The laser pointer adds its own configs, also told whether this is the local player.
        currentObject.event(LaserPointer::class).collectLaserPointerConfig(configCollector, isLocal)
    }

    private fun getCommonShaftConfig(isLocal: Boolean): (BattleEntity) -> Unit =
        CommonShaftConfig(
            currentObject.adapt(IWeaponCommonModel::class).commonData,
            currentObject.adapt(IWeaponWeakeningModel::class).distanceWeakening,
            initParam,
            currentObject.adapt(IShaftSFXModel::class).sfxData,
            isLocal
        )

    private fun getLocalShaftConfig(): (BattleEntity) -> Unit {
        // Builds the local player's base config from weapon, weakening, auto-aim, SFX, reload and
        // control settings, then chains HUD and camera controller configs onto it with plus.
        val config = LocalShaftConfig(
            gateway,
            currentObject.adapt(IWeaponCommonModel::class).commonData,
            currentObject.adapt(IWeaponWeakeningModel::class).distanceWeakening,
            currentObject.adapt(IVerticalAutoAiming::class).verticalAutoAiming,
            initParam,
            currentObject.adapt(IShaftSFXModel::class).sfxData,
            currentObject.getInitParam(DiscreteShotModel::class).reloadMsec,
            0xFF0000,
            store.state.settings.controlsSettings.mouseYInverseShaftAim,
            currentObject.adapt(AimAssist::class).aimAssistSettings
        ) + ShaftHudConfig() +
                ShaftCameraControllersConfig(
                    store.state.settings.gameSettings,
                    store.state.settings.controlsSettings,
                    internalControlSettings
                )
        // Double-tap firing is added only when that control setting is on; the fire-mode config is
        // always appended last.
        val withDoubleTap = if (gateway.store.state.settings.controlsSettings.fireOnDoubleTap) {
            config + DoubleTapWeaponConfig(
                battleHudService,
                gateway.store.state.settings.controlsSettings,
                internalControlSettings
            )
        } else {
            config
        }
        return withDoubleTap + getFireConfig()
    }

    private fun getFireConfig(): (BattleEntity) -> Unit {
        // With autoFire on, fire toggles on and off; otherwise it follows manual input.
        if (gateway.store.state.settings.controlsSettings.autoFire) {
            return ToggleFireWeaponConfig(battleHudService)
        }
        return ManualFireWeaponConfig(battleHudService)
    }

    private fun getLocalShaftModelConfig(): (BattleEntity) -> Unit {
        val self = currentObject
        return {
            // Gives the component this turret object and the model's server so the local weapon
            // can call back to the server.
            it.createComponent(ShaftModelComponent::class) { init(self, this@ShaftModel.server) }
        }
    }

    override fun reconfigureWeapon(dischargeRate: Float, fastShotEnergy: Float, sniperModeLocked: Boolean) {
        // Only the fast shot energy and the sniper-mode lock are forwarded to the entity as a
        // Reconfigure message.
        val entity = getMandatoryData(BattleEntity::class)
        entity.send(ShaftWeapon.Reconfigure(fastShotEnergy, sniperModeLocked))
    }

    override fun activateManualTargeting(shooter: IGameObject) {
        val tankEntity = tanksOnField.getTank(shooter.id)
        if (tankEntity != null) {
            // Activation is sent before StartAimingMessage; if the shooter has no tank on the
            // field, nothing is sent.
            tankEntity.send(AimingActivationMessage)
            tankEntity.send(StartAimingMessage)
        }
    }

    override fun stopManulaTargeting(shooter: IGameObject) {
        val tank = tanksOnField.getTank(shooter.id)
        tank?.send(StopAimingMessage)
    }

    override fun fire(
        shooter: IGameObject,
        staticHitPoint: Vector3?,
        target: IGameObject?,
        targetHitPoint: Vector3?,
        impactForce: Float,
    ) {
        // A shooter without a tank on the field is ignored, so no shot or hit is shown.
        val tank = tanksOnField.getTank(shooter.id)
            ?: return

        // The shot message is sent for every fire call, before any hit handling and even when no
        // hit point is given.
        tank.send(ShotMessage.get(0))
        // A static hit point takes precedence over a target; a target hit needs both the target
        // and its hit point, otherwise only the shot is shown.
        if (staticHitPoint == null) {
            if (target != null && targetHitPoint != null) {
                // The impact is multiplied by the same factor applied to aimingImpact in
                // prepareShaftCCForClient, so the two can be compared in applyTargetHit.
                applyTargetHit(tank, target, targetHitPoint, impactForce * 5.0e6f)
            }
        } else {
            HitMessageHelper.sendStaticHitMessage(staticHitPoint, tank)
        }
    }

    private fun applyTargetHit(
        shooterEntity: BattleEntity,
        target: IGameObject,
        localTargetHitPoint: Vector3,
        impactForce: Float,
    ) {
        val targetEntity = tanksOnField.getTank(target.id)
            ?: return

        val commonData = currentObject.adapt(IWeaponCommonModel::class).commonData
        // A force above the weapon's base impact means the shot was aimed
        val isAimedShot = impactForce > commonData.impactForce
        // Converts the hit point from the target's local frame into world space, writing into the
        // shared scratch vector.
        BattleUtils.transformLocalPointToWorld(targetEntity, localTargetHitPoint, globalHitPoint)

        if (isAimedShot) {
            // Maps the impact to a 0 to 1 aiming strength between the base impact and the full
            // aiming impact; for example, base 1e6, aimingImpact 5e6 and impact 3e6 give (3e6 -
            // 1e6) / (5e6 - 1e6) = 0.5.
            val force = (impactForce - commonData.impactForce) / (initParam.aimingImpact - commonData.impactForce)
            shooterEntity.send(AimedTankHitMessage(globalHitPoint, targetEntity, force))
        } else {
            // An impact equal to the base impact counts as a plain hit, since the aimed check uses
            // a strict greater-than.
            HitMessageHelper.sendTankHitMessage(shooterEntity, targetEntity, globalHitPoint)
        }
    }

    companion object {
        /**
         * Shared by every ShaftModel instance and overwritten on each applyTargetHit call, so its
         * value only holds until the next hit is processed.
         */
        private val globalHitPoint: Vector3 = Vector3()

        fun prepareShaftCCForClient(shaftCC: ShaftCC) {
            shaftCC.aimingImpact = shaftCC.aimingImpact * 5.0e6f
            // The shrub hiding radii are converted with toClientScale so they use the client's
            // units.
            shaftCC.shrubsHidingRadiusMin = shaftCC.shrubsHidingRadiusMin.toClientScale()
            shaftCC.shrubsHidingRadiusMax = shaftCC.shrubsHidingRadiusMax.toClientScale()
        }
    }
}
