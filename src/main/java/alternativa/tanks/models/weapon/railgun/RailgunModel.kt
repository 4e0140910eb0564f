/*
 * Builds the railgun's setup for a battle entity and turns server events into messages sent to
 * tank entities on the field. collectWeaponConfig queues config functions, some only for the local
 * player, and ends with one that stores the BattleEntity in this model's data for the turret
 * object. immediateReload and reconfigureWeapon read that stored entity, so they do nothing until
 * the config has run. Remote events find the shooter's tank by id and are dropped silently when it
 * is not on the field. fire reuses one shot result and message pair, which is cleared before and
 * after each send.
 */
package alternativa.tanks.models.weapon.railgun

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.client.type.NullGameObject
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.DoubleTapWeaponConfig
import alternativa.tanks.battle.objects.tank.GenericWeaponHudAndCameraConfig
import alternativa.tanks.battle.objects.tank.ManualFireWeaponConfig
import alternativa.tanks.battle.weapons.aimassist.AimAssist
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.messages.ImmediateReloadMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.types.railgun.CommonRailgunConfig
import alternativa.tanks.battle.weapons.types.railgun.LocalRailgunConfig
import alternativa.tanks.battle.weapons.types.railgun.RailgunRemoteShotResult
import alternativa.tanks.battle.weapons.types.railgun.messages.RailgunChargeMessage
import alternativa.tanks.battle.weapons.types.railgun.messages.RailgunRemoteShotMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.plus
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.getCommonTurretVisualConfig
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.IVerticalAutoAiming
import alternativa.tanks.models.weapon.common.IWeaponCommonModel
import alternativa.tanks.models.weapon.remote.HitMessageHelper
import alternativa.tanks.models.weapon.shared.shot.IShotModel
import alternativa.tanks.services.hud.BattleHudService

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.railgun.RailgunModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.client.lobby.redux.battle.Weapon

class RailgunModel : RailgunModelBase(), WeaponConfigProvider {
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    private val battleService: BattleService by ServiceDelegate()
    private val internalControlSettings: InternalControlSettings by ServiceDelegate()
    private val battleHudService: BattleHudService by ServiceDelegate()
    /**
     * Shared with remoteShotMessage and refilled on every fire call, so its contents are
     * meaningful only while that message is being sent.
     */
    private val remoteShotResult = RailgunRemoteShotResult()
    private val remoteShotMessage = RailgunRemoteShotMessage(remoteShotResult)
    /**
     * Read from the current battle world on each access rather than cached.
     */
    private val tanksOnField
        get() = battleService.world.getBaseGameMode().tanksOnField

    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        configCollector.addConfig(user.getCommonTurretVisualConfig(Model.`object`))
        configCollector.addConfig(getCommonRailgunConfig())
        // Captured now because the config functions run later, when Model.object may point at
        // another object.
        val turretOO: IGameObject = Model.`object`
        if (isLocal) {
            configCollector.addConfig(getLocalRailgunConfig())
            configCollector.addConfig(getLocalRailgunModelConfig())
            // Marks the railgun as the current weapon in the redux state, but only for the local
            // player.
            gateway.dispatch(TankStateAction.SetCurrentWeapon(Weapon.Railgun))
        }
        // Remember the battle entity in this model's data for the turret object
        configCollector.addConfig {
            Model.`object` = turretOO
            try {
                putData(BattleEntity::class, it)
            } finally {
                Model.popObject()
            }
        }
    }

    /**
     * Reads the common data, init params and SFX data from whatever Model.object is current when
     * called, so it must run while the turret object is current.
     */
    private fun getCommonRailgunConfig(): (BattleEntity) -> Unit = CommonRailgunConfig(
            Model.`object`.adapt(IWeaponCommonModel::class).commonData,
            getInitParam(),
            Model.`object`.adapt(IRailgunSFXModel::class).getSfxData()
    )

    private fun getLocalRailgunConfig(): (BattleEntity) -> Unit {
        // Parts are joined with plus into one function, and the settings are read once here, so
        // later changes to the double-tap or auto-fire settings do not change an entity that is
        // already configured.
        var c = (LocalRailgunConfig(gateway,
                Model.`object`.adapt(IWeaponCommonModel::class).commonData,
                getInitParam(),
                Model.`object`.adapt(IShotModel::class).characteristics,
                Model.`object`.adapt(IVerticalAutoAiming::class).verticalAutoAiming,
                Model.`object`.adapt(AimAssist::class).aimAssistSettings)
                + GenericWeaponHudAndCameraConfig(battleHudService, gateway.store.state.settings.gameSettings, gateway.store.state.settings.controlsSettings, internalControlSettings))
        if (gateway.store.state.settings.controlsSettings.fireOnDoubleTap) {
            c += DoubleTapWeaponConfig(battleHudService, gateway.store.state.settings.controlsSettings, internalControlSettings)
        }
        if (!gateway.store.state.settings.controlsSettings.autoFire) {
            // Manual-fire handling is added only when auto-fire is turned off.
            c += ManualFireWeaponConfig(battleHudService)
        }
        return c
    }

    private fun getLocalRailgunModelConfig(): (BattleEntity) -> Unit {
        // Captured eagerly so that the component, created later, is initialised with this turret
        // and this model's server.
        val turret: IGameObject = Model.`object`
        return {
            it.createComponent(RailgunModelCallback::class) {
                init(turret, this@RailgunModel.server)
            }
        }
    }

    override fun startCharging(shooter: IGameObject) {
        val tank = tanksOnField.getTank(shooter.id) ?: return
        tank.send(RailgunChargeMessage)
    }

    override fun fire(shooter: IGameObject, staticHitPoint: Vector3?, targets: List<IGameObject>?, targetHitPoints: List<Vector3>?) {
        val tank = tanksOnField.getTank(shooter.id) ?: return
        tank.send(ShotMessage.get(0))
        remoteShotResult.clear()
        remoteShotResult.staticHitPoint = staticHitPoint
        if (staticHitPoint != null) {
            HitMessageHelper.sendStaticHitMessage(staticHitPoint, tank)
        }
        // Targets and hit points are paired by index, so targetHitPoints needs at least as many
        // entries as targets. For targets [A, NullGameObject, B] with points [p0, p1, p2], only p0
        // and p2 are used, and a target whose tank is not on the field is skipped as well.
        if (targets != null && targetHitPoints != null) {
            for (i in targets.indices) {
                val target = targets[i]
                if (target != NullGameObject) {
                    val t = tanksOnField.getTank(target.id) ?: continue
                    val hitPoint = targetHitPoints[i]
                    // Converts the point in place from the target tank's local space to world
                    // space, which overwrites the vector held in the caller's list.
                    BattleUtils.transformLocalPointToWorld(t, hitPoint, hitPoint)
                    HitMessageHelper.sendTankHitMessage(tank, t, hitPoint)
                    remoteShotResult.targetsHitPoints += hitPoint
                }
            }
        }
        // Sends the collected static hit point and target hit points in one message, then clears
        // the shared result so no data is left over for the next shot.
        tank.send(remoteShotMessage)
        remoteShotResult.clear()
    }

    override fun fireDummy(shooter: IGameObject) {
        val tank = tanksOnField.getTank(shooter.id) ?: return
        tank.send(DummyShotMessage.get(0))
    }

    override fun immediateReload() {
        // Safe-call means nothing is sent while no entity is stored.
        getData(BattleEntity::class)?.send(ImmediateReloadMessage)
    }

    override fun reconfigureWeapon(chargingTime: Int) {
        getData(BattleEntity::class)?.send(ReconfigureChargeTimeMessage(chargingTime))
    }
}
