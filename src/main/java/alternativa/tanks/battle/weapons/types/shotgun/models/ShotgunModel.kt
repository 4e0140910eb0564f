/*
 * Builds the battle entity configs for a shotgun turret and relays shot counts to the local tank's
 * entity. collectWeaponConfig adds turret visuals and the common shotgun config for every tank.
 * For the local tank it also adds a config that stores the battle entity in this model's data,
 * marks the shotgun as the current weapon in the store, and adds the local config. That local
 * config joins shot, aiming, sound, weakening, auto-aim and aim-assist data with HUD and camera
 * handling, plus double-tap and manual-fire parts chosen by control settings. Both builders read
 * from currentObject, so they must run while the weapon object is current.
 */
package alternativa.tanks.battle.weapons.types.shotgun.models

import alternativa.ServiceDelegate
import alternativa.client.type.IGameObject
import alternativa.client.type.getInitParam
import alternativa.tanks.battle.objects.tank.DoubleTapWeaponConfig
import alternativa.tanks.battle.objects.tank.GenericWeaponHudAndCameraConfig
import alternativa.tanks.battle.objects.tank.ManualFireWeaponConfig
import alternativa.tanks.battle.weapons.aimassist.AimAssist
import alternativa.tanks.battle.weapons.types.shotgun.PelletDirectionCalculator
import alternativa.tanks.battle.weapons.types.shotgun.config.CommonShotgunConfig
import alternativa.tanks.battle.weapons.types.shotgun.config.LocalShotgunConfig
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.plus
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.getCommonTurretVisualConfig
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.IVerticalAutoAiming
import alternativa.tanks.models.weapon.common.IWeaponCommonModel
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotModel
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import alternativa.tanks.models.weapon.weakening.IWeaponWeakeningModel
import alternativa.tanks.services.hud.BattleHudService

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shot.discrete.ShotCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.aiming.ShotGunAimingCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.sfx.ShotgunSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.shot.ShotgunShotModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.client.lobby.redux.battle.Weapon
import alternativa.client.type.adapt

class ShotgunModel : ShotgunShotModelBase(), WeaponConfigProvider {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    private val internalControlSettings: InternalControlSettings by ServiceDelegate()
    private val battleHudService: BattleHudService by ServiceDelegate()

    override fun collectWeaponConfig(
        configCollector: EntityConfigCollector,
        user: IGameObject,
        isLocal: Boolean
    ) {
        configCollector.addConfig(user.getCommonTurretVisualConfig(currentObject))
        configCollector.addConfig(getCommonShotgunConfig(isLocal))
        if (isLocal) {
            // The object is captured now because the lambda runs later, when another object may be
            // current; it is set back before putData so the entity is stored for this weapon, and
            // popObject in finally unwinds that even if putData throws.
            val currentClientObject = currentObject
            configCollector.addConfig {  btlEntity ->
                currentObject = currentClientObject
                try {
                    // Stored here so setRemainingShots can reach the entity later.
                    putData(BattleEntity::class, btlEntity)
                } finally {
                    popObject()
                }
            }
        }

        if (isLocal) {
            // The entity-storing config above is added before the local config, and this store
            // action is dispatched once per local collection.
            gateway.dispatch(TankStateAction.SetCurrentWeapon(Weapon.Shotgun))
            configCollector.addConfig(getLocalShotgunConfig())
        }
    }

    override fun setRemainingShots(shots: Int) {
        // If no entity was stored, as for a remote tank or before the local config has run,
        // nothing is sent.
        getData(BattleEntity::class)?.send(SetRemainingShots(shots))
    }

    override fun reload() {
    }

    /**
     * Builds the part shared by local and remote tanks; isLocal is passed in so the config can
     * tell them apart.
     */
    private fun getCommonShotgunConfig(isLocal: Boolean) : (btlEntity: BattleEntity) -> Unit {
        val commonData: WeaponCommonData = currentObject.adapt<IWeaponCommonModel>().commonData
        val distanceWeakening: DistanceWeakening = currentObject.adapt<IWeaponWeakeningModel>().distanceWeakening
        // Init params are looked up by model class and cast to their CC type; a param of another
        // type throws ClassCastException.
        val aimingCC = currentObject.getInitParam<ShotgunAimingModel>() as ShotGunAimingCC
        // Each config gets its own calculator built from the aiming params.
        val pelletDirectionCalculator = PelletDirectionCalculator(aimingCC)
        val sfxCC = currentObject.getInitParam<ShotgunSFXModel>() as ShotgunSFXCC
        return CommonShotgunConfig(commonData, distanceWeakening, sfxCC, pelletDirectionCalculator, isLocal)
    }

    /**
     * Rereads the common data and also takes the discrete shot params, whose reloadMsec sets the
     * reload time.
     */
    private fun getLocalShotgunConfig() : (btlEntity: BattleEntity) -> Unit {
        val commonData: WeaponCommonData = currentObject.adapt<IWeaponCommonModel>().commonData
        val distanceWeakening: DistanceWeakening = currentObject.adapt<IWeaponWeakeningModel>().distanceWeakening
        val aimingCC = currentObject.getInitParam<ShotgunAimingModel>() as ShotGunAimingCC
        val pelletDirectionCalculator = PelletDirectionCalculator(aimingCC)
        val sfxCC = currentObject.getInitParam<ShotgunSFXModel>() as ShotgunSFXCC
        val shotCC = currentObject.getInitParam<DiscreteShotModel>() as ShotCC

        // Declared var so the optional parts below can be joined on with +=.
        var config = LocalShotgunConfig(
            gateway,
            commonData,
            shotCC.reloadMsec,
            initParam,
            sfxCC,
            distanceWeakening,
            pelletDirectionCalculator,
            currentObject.adapt<IVerticalAutoAiming>().verticalAutoAiming,
            aimingCC,
            currentObject.adapt<AimAssist>().aimAssistSettings,
        ) + GenericWeaponHudAndCameraConfig(
            battleHudService,
            gateway.store.state.settings.gameSettings,
            gateway.store.state.settings.controlsSettings,
            internalControlSettings
        )

        // Control settings are read when the config is built: with fireOnDoubleTap true and
        // autoFire false, the result has four parts: local, HUD and camera, double-tap, and manual
        // fire.
        if(gateway.store.state.settings.controlsSettings.fireOnDoubleTap) {
            config += DoubleTapWeaponConfig(
                battleHudService,
                gateway.store.state.settings.controlsSettings,
                internalControlSettings
            )
        }
        // The manual-fire part is added only when autoFire is off.
        if (!gateway.store.state.settings.controlsSettings.autoFire) {
            config += ManualFireWeaponConfig(battleHudService)
        }

        return config
    }
}
