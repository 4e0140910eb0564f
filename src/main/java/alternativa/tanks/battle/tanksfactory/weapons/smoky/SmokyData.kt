/*
 * Assembles the Smoky weapon's battle setup from game-type data. The init block reads reload time,
 * distance weakening, auto-aiming, shot-skin effects and upgrade parameters, then turns them into
 * three configurators, each a function applied to a BattleEntity: shared weapon config, local
 * shooting config and local HUD/camera config. The shared config is completed only when
 * getCommonWeaponConfig joins it with a turret visual config for the supplied materials. The two
 * local configs are returned unchanged through their properties.
 */
package alternativa.tanks.battle.tanksfactory.weapons.smoky

import alternativa.ServiceDelegate
import alternativa.math.DEG_AS_RAD
import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.battle.tanksfactory.weapons.createDistanceWeakening
import alternativa.tanks.battle.tanksfactory.weapons.getAutoAiming
import alternativa.tanks.battle.tanksfactory.weapons.getReloadTimeMs
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.objects.tank.GenericWeaponHudAndCameraConfig
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretVisualConfig
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.AllTurretMaterials
import alternativa.tanks.battle.objects.tank.tankskin.turret.TurretDescriptor
import alternativa.tanks.battle.tanksfactory.get
import alternativa.tanks.battle.tanksfactory.WeaponData
import alternativa.tanks.battle.weapons.CommonRotatingTurretConfig
import alternativa.tanks.battle.weapons.DefaultAimAssistSettings
import alternativa.tanks.battle.weapons.types.smoky.CommonSmokyConfig
import alternativa.tanks.battle.weapons.types.smoky.LocalSmokyConfig
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.CompositeEntityConfig
import alternativa.tanks.models.plus
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotCharacteristics
import alternativa.tanks.models.weapon.smoky.sfx.SmokySFXData
import alternativa.tanks.services.hud.BattleHudService
import com.minofen.redux.model.ReduxToModelGateway
import platform.client.gametypes.GameType
import platform.client.gametypes.entities.LightingSFXEntity
import platform.client.gametypes.entities.SmokyShootSFXEntity
import platform.client.gametypes.entities.SmokyShotEntity
import platform.client.gametypes.entities.UpgradeParamsEntity
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettingsWithConstImpl
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.smoky.SmokyShootSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.smoky.SmokyCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.settings.ControlsSettings
import tanks.client.lobby.redux.settings.GameSettings
import tanks.client.lobby.redux.settings.HUDSize
import tanks.material.paint.TextureResourcesRegistry

/**
 * weaponType supplies the reload, weakening, aiming and upgrade values, while shotSkinType
 * supplies the shell effects and lights, so the shot's look can vary independently of the weapon's
 * stats.
 */
class SmokyData(weaponType: GameType, val weaponCommonData: WeaponCommonData, shotSkinType: GameType, resources: SmokyResources, turretDescriptor: TurretDescriptor) : WeaponData
{
    override val turretResource3DS = resources.turret3ds
    // Both services are used only inside init, where they are handed to the local shooting and HUD
    // configs.
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    private val battleHudService: BattleHudService by ServiceDelegate()

    override val localWeaponHudConfig: (BattleEntity) -> Unit
        get() = localHudConfig
    // All three are assigned once in init, so any failure while reading the entities surfaces when
    // SmokyData is constructed rather than when a tank is configured.
    private val config: (BattleEntity) -> Unit
    private val localConfig: (BattleEntity) -> Unit
    private val localHudConfig: (BattleEntity) -> Unit

    init
    {
        // Created here and passed only to SmokySFXData.build.
        val registry = TextureResourcesRegistry()
        val reloadTimeMs = getReloadTimeMs(weaponType)
        // Computed before auto-aiming because getAutoAiming takes it as input, and the same object
        // is also given to CommonSmokyConfig.
        val distanceWeakening = createDistanceWeakening(weaponType)
        val autoAimingData = getAutoAiming(weaponType, distanceWeakening)
        val shotEntity = shotSkinType.getEntity<SmokyShotEntity>()
        val upgradeParamsEntity = weaponType.getEntity<UpgradeParamsEntity>()
        // Combines the shot entity's effect values and lights with the asset references from
        // resources into the SFX model, which the next line turns into SmokySFXData.
        val sfx = getSmokyShootSFXCC(shotEntity.effects, resources, shotEntity.lights)
        val sfxData = SmokySFXData.build(registry, sfx)
        val smokyCC = getSmokyCC(upgradeParamsEntity)

        // Groups turret rotation and Smoky shooting into one configurator; the visual part is
        // added later in getCommonWeaponConfig because it needs materials that are not available
        // here.
        config = CompositeEntityConfig(listOf(
                CommonRotatingTurretConfig(turretDescriptor, weaponCommonData, resources.rotationSound.audioData),
                CommonSmokyConfig(smokyCC, weaponCommonData, distanceWeakening, null, sfxData, true))

        )
        // Local-player config: shots are discrete, reloading for the time read from weaponType,
        // and aim assist uses the default settings.
        localConfig = LocalSmokyConfig(gateway, weaponCommonData, smokyCC,
                DiscreteShotCharacteristics(reloadTimeMs, true), autoAimingData, DefaultAimAssistSettings)

        // Built from fresh default settings objects and fixed control values, not from the
        // player's stored settings; the camera keeps the default sensitivity, so a swipe turns it.
        localHudConfig = GenericWeaponHudAndCameraConfig(battleHudService, GameSettings(), ControlsSettings(false, HUDSize.MEDIUM, false, false, advancedFireButtonCameraControl = true), InternalControlSettingsWithConstImpl())


    }

    // Builds the SFX model positionally, so the argument order must match SmokyShootSFXCC's
    // constructor. Sizes come from the SFX entity, lighting is converted with toServerEntity, and
    // the other values are taken straight from resources.
    private fun getSmokyShootSFXCC(sfxEntity: SmokyShootSFXEntity, resources: SmokyResources, lightingSFXEntity: LightingSFXEntity): SmokyShootSFXCC = SmokyShootSFXCC(
            resources.smokeTexture,
            resources.barrelFireTexture,
            resources.barrelFlameTexture,
            resources.sootTexture,
            resources.crumbsTexture,
            resources.dustTexture,
            resources.explosionMarkTexture,
            sfxEntity.explosionSize,
            resources.explosionSound,
            resources.explosionTexture,
            lightingSFXEntity.toServerEntity(),
            null,
            resources.ricochetSound1,
            resources.ricochetSound2,
            resources.ricochetSound3,
            resources.ricochetSound4,
            resources.ricochetSound5,
            resources.ricochetTexture,
            resources.shell,
            resources.shellFlightSound,
            resources.shellTexture,
            resources.shellTracerTexture,
            resources.shotSound
    )

    // A 30 degree limit becomes about 0.5236 rad. toInt truncates the
    // ricochet count, so 2.9 gives 2. Radius, range and speed are converted to client scale.
    private fun getSmokyCC(upgradeParamsEntity: UpgradeParamsEntity) = SmokyCC(
            // degrees to radians
            maxRicochetAngle = upgradeParamsEntity[ItemProperty.SHELL_MAX_RICOCHET_ANGLE] * DEG_AS_RAD,
            maxRicochetCount = upgradeParamsEntity[ItemProperty.MAX_RICOCHET_COUNT].toInt(),
            shellRadius = upgradeParamsEntity[ItemProperty.SHELL_RADIUS].toClientScale(),
            shotRange = upgradeParamsEntity[ItemProperty.SHOT_RANGE].toClientScale(),
            speed = upgradeParamsEntity[ItemProperty.SHELL_SPEED].toClientScale()
    )

    // Returns a new combined configurator on each call, joining the config built in init with a
    // turret visual config for the given materials through the plus operator.
    override fun getCommonWeaponConfig(materials: AllTurretMaterials): (BattleEntity) -> Unit
            = config + CommonTurretVisualConfig(turretResource3DS, materials)

    // Returns the configurator built in init, so every read gives the same function instance.
    override val localWeaponConfig: (BattleEntity) -> Unit
        get() = localConfig
}
