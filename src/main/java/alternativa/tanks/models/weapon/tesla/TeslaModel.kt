/*
 * Client model for the tesla weapon. When an object loads, it converts the server's parameters to
 * client units. When a tank is built, it contributes entity configs for visuals, firing, aiming
 * and the HUD. The tank's BattleEntity is stored as per-object data, both by a config callback and
 * by onTankEntityCreated. Each server event (start or stop fire, spark, globe prepare, lookup
 * radius change) is forwarded to that entity as a message. objectLoaded is expected to run before
 * configs are collected, because the local config reads the ConicAreaData it stores through
 * mandatoryData.
 */
package alternativa.tanks.models.weapon.tesla

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.objects.tank.DoubleTapWeaponConfig
import alternativa.tanks.battle.objects.tank.GenericWeaponHudAndCameraConfig
import alternativa.tanks.battle.objects.tank.ManualFireWeaponConfig
import alternativa.tanks.battle.weapons.aimassist.AimAssist
import alternativa.tanks.battle.weapons.stream.messages.SetLookupRadiusMessage
import alternativa.tanks.battle.weapons.types.tesla.CommonTeslaConfig
import alternativa.tanks.battle.weapons.types.tesla.LocalTeslaConfig
import alternativa.tanks.battle.weapons.types.tesla.components.TeslaModelComponent
import alternativa.tanks.battle.weapons.types.tesla.messages.EnterElectricityModeRemoteMessage
import alternativa.tanks.battle.weapons.types.tesla.messages.LeaveElectricityModeRemoteMessage
import alternativa.tanks.battle.weapons.types.tesla.messages.LightningEffectMessage
import alternativa.tanks.battle.weapons.types.tesla.messages.PrepareGlobeLightningRemoteMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.plus
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import alternativa.tanks.models.weapon.ConicAreaData
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.getCommonTurretVisualConfig
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.IVerticalAutoAiming
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.common.IWeaponCommonModel
import alternativa.tanks.services.hud.BattleHudService
import alternativa.utils.resources.textures.GLTexture

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.tesla.TeslaShootSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.TeslaLightningRecord
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.TeslaModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.client.lobby.redux.battle.Weapon
import tanks.material.paint.TextureResourcesRegistry
import alternativa.client.type.adapt

class TeslaModel : TeslaModelBase(), Tesla, WeaponConfigProvider, TankEntityCreationListener, ObjectLoadListener {

    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()
    private val battleHudService by ServiceDelegate<BattleHudService>()
    private val battleService by ServiceDelegate<BattleService>()
    private val internalControlSettings by ServiceDelegate<InternalControlSettings>()

    /**
     * Every tank gets the visual and common tesla configs. The local tank also gets input, HUD and
     * component configs, and it sets the redux current weapon to Tesla. The last config stores the
     * entity on this weapon object so that later server events can reach it.
     */
    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        configCollector.addConfig(user.getCommonTurretVisualConfig(currentObject))
        configCollector.addConfig(getCommonTeslaConfig(isLocal))
        if (isLocal) {
            gateway.dispatch(TankStateAction.SetCurrentWeapon(Weapon.Tesla))
            configCollector.addConfig(getLocalTeslaConfig())
            configCollector.addConfig(getLocalTeslaModelConfig())
        }
        // Captured now because the lambda runs later, when currentObject may point to another
        // object.
        val weaponObject = currentObject
        configCollector.addConfig {
            // Data is stored per current object, so the weapon object is bound while storing the entity
            Model.currentObject = weaponObject
            // try/finally keeps the object stack balanced even if putData throws.
            try {
                putData(BattleEntity::class, it)
            } finally {
                Model.popObject()
            }
        }
    }

    /**
     * Captures the weapon object now. The returned callback attaches a TeslaModelComponent
     * initialised with that object, the server proxy and this model.
     */
    private fun getLocalTeslaModelConfig(): (entity: BattleEntity) -> Unit {
        val weaponObject = currentObject
        return {
            it.createComponent(TeslaModelComponent::class) {
                init(weaponObject, this@TeslaModel.server, this@TeslaModel)
            }
        }
    }

    /**
     * Composes configs with +: the base local tesla config plus the generic HUD and camera config,
     * then optionally double-tap firing, and always manual fire. All settings are read from the
     * redux store at the moment the config is built.
     */
    private fun getLocalTeslaConfig(): (entity: BattleEntity) -> Unit {
        // This holds the value left by objectLoaded, which has already converted it to client
        // scale.
        val firstTargetLookupRadius = initParam.firstTargetLookupRadius
        val verticalAutoAiming: VerticalAutoAiming = currentObject.adapt<IVerticalAutoAiming>().verticalAutoAiming
        val aimAssistSettings: AimAssistSettings = currentObject.adapt<AimAssist>().aimAssistSettings
        val config = LocalTeslaConfig(
            gateway,
            currentObject.adapt<IWeaponCommonModel>().commonData,
            initParam,
            sfxCC,
            mandatoryData<ConicAreaData>(),
            firstTargetLookupRadius,
            verticalAutoAiming,
            aimAssistSettings
        ) + GenericWeaponHudAndCameraConfig(
            battleHudService,
            gateway.store.state.settings.gameSettings,
            gateway.store.state.settings.controlsSettings,
            internalControlSettings
        )
        // Example: with fireOnDoubleTap on, the result is base + DoubleTap + ManualFire; with it
        // off, the result is base + ManualFire.
        return (if (gateway.store.state.settings.controlsSettings.fireOnDoubleTap) {
            config + DoubleTapWeaponConfig(
                battleHudService,
                gateway.store.state.settings.controlsSettings,
                internalControlSettings
            )
        } else {
            config
        }) + ManualFireWeaponConfig(battleHudService)
    }

    /**
     * Resolves the simplified lightning texture from the world's effects registry. The !! throws
     * if the effect parameters carry no simplifiedLightning.
     */
    private fun getCommonTeslaConfig(local: Boolean): (entity: BattleEntity) -> Unit {
        val effectsTexturesRegistry: TextureResourcesRegistry = battleService.world.effectsTexturesRegistry
        val texture: GLTexture = effectsTexturesRegistry.get(sfxCC.simplifiedLightning!!.data, false, true, false)
        return CommonTeslaConfig(
            currentObject.adapt<IWeaponCommonModel>().commonData,
            initParam,
            texture
        )
    }

    /**
     * Converts initParam in place, so the values are scaled again each time this runs.
     */
    override fun objectLoaded() {
        // Radii go to client scale, the lookup angle from degrees to radians
        with(initParam) {
            cascadeAllyTankRadius = toClientScale(cascadeAllyTankRadius)
            cascadeEnemyTankRadius = toClientScale(cascadeEnemyTankRadius)
            cascadeGlobeRadius = toClientScale(cascadeGlobeRadius)
            firstTargetLookupRadius = toClientScale(firstTargetLookupRadius)
            // Example: 30 degrees becomes 30 × π / 180 ≈ 0.5236 radians.
            firstTargetLookupAngle *= Math.PI.toFloat() / 180.0f
            // Holds the converted angle and radius, and getLocalTeslaConfig reads it back through
            // mandatoryData.
            val data = ConicAreaData(firstTargetLookupAngle, firstTargetLookupRadius)
            putData(ConicAreaData::class, data)
        }
    }

    /**
     * This and the other server events below all send to the stored BattleEntity, so they rely on
     * collectWeaponConfig's callback or onTankEntityCreated having stored it first.
     */
    override fun prepareGlobeLightning() {
        mandatoryData<BattleEntity>().send(PrepareGlobeLightningRemoteMessage())
    }

    override fun reconfigureWeapon(firstTargetLookupRadius: Float) {
        // The incoming radius is in server scale, so it is converted the same way as in
        // objectLoaded before it is sent.
        mandatoryData<BattleEntity>().send(SetLookupRadiusMessage(toClientScale(firstTargetLookupRadius)))
    }

    override val globeLightningPrepareMs: Int
        get() = initParam.globeLightningPrepareMs

    /**
     * Looked up through the TeslaSfx adapter on the current object each time it is read.
     */
    private val sfxCC: TeslaShootSFXCC
        get() = currentObject.adapt<TeslaSfx>().sfxCC

    override fun spark(shooter: IGameObject, lightning: List<TeslaLightningRecord>) {
        // The lightning records are forwarded unchanged inside the effect message.
        mandatoryData<BattleEntity>().send(LightningEffectMessage(lightning))
    }

    override fun startFire() {
        mandatoryData<BattleEntity>().send(EnterElectricityModeRemoteMessage())
    }

    override fun stopFire() {
        mandatoryData<BattleEntity>().send(LeaveElectricityModeRemoteMessage())
    }

    /**
     * Writes the same BattleEntity key that the config callback in collectWeaponConfig writes.
     */
    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        putData(BattleEntity::class, tank)
    }
}
