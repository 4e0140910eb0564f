/*
 * Turns a Shaft weapon type and its shot skin into the battle configuration functions that set up
 * a Shaft turret on a BattleEntity. The constructor reads the weapon's entities and loaded
 * ShaftResources once, and builds three composed configs: a shared one, a local-player one and a
 * HUD one. The shared config gets its turret visuals only in getCommonWeaponConfig, once the
 * turret materials are known. The private extension helpers turn entities into the ShaftCC and
 * ShaftShootSFXCC records that both the shared and local configs use.
 */
package alternativa.tanks.battle.tanksfactory.weapons.shaft

import alternativa.ServiceDelegate
import alternativa.math.DEG_AS_RAD
import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretVisualConfig
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.AllTurretMaterials
import alternativa.tanks.battle.objects.tank.tankskin.turret.TurretDescriptor
import alternativa.tanks.battle.tanksfactory.get
import alternativa.tanks.battle.tanksfactory.WeaponData
import alternativa.tanks.battle.tanksfactory.weapons.createDistanceWeakening
import alternativa.tanks.battle.tanksfactory.weapons.getAutoAiming
import alternativa.tanks.battle.tanksfactory.weapons.getReloadTimeMs
import alternativa.tanks.battle.weapons.CommonRotatingTurretConfig
import alternativa.tanks.battle.weapons.DefaultAimAssistSettings
import alternativa.tanks.battle.weapons.LocalRotatingTurretConfig
import alternativa.tanks.battle.weapons.types.shaft.CommonShaftConfig
import alternativa.tanks.battle.weapons.types.shaft.LocalShaftConfig
import alternativa.tanks.battle.weapons.types.shaft.ShaftHudConfig
import alternativa.tanks.battle.weapons.types.shaft.cameracontrols.ShaftCameraControllersConfig
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.plus
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.shaft.ShaftModel
import alternativa.tanks.models.weapon.shaft.ShaftSFXData

import com.minofen.redux.model.ReduxToModelGateway

import kotlin.reflect.KClass

import platform.client.gametypes.GameType
import platform.client.gametypes.entities.LaserPointerEntity
import platform.client.gametypes.entities.LightingSFXEntity
import platform.client.gametypes.entities.ShaftEntity
import platform.client.gametypes.entities.ShaftShotEntity
import platform.client.gametypes.entities.UpgradeParamsEntity

import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettingsWithConstImpl
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.shaft.ShaftShootSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft.ShaftCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.settings.ControlsSettings
import tanks.client.lobby.redux.settings.GameSettings
import tanks.material.paint.TextureResourcesRegistry

class ShaftData(
    weaponType: GameType,
    val weaponCommonData: WeaponCommonData,
    shotSkinType: GameType,
    resources: ShaftResources,
    turretDescriptor: TurretDescriptor
) : WeaponData {
    /**
     * The gateway is resolved through ServiceDelegate; the unchecked cast is needed because a
     * KClass literal cannot carry the TOState type argument.
     */
    @Suppress("UNCHECKED_CAST")
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(
        ReduxToModelGateway::class as KClass<ReduxToModelGateway<TOState>>, null
    )
    /**
     * This is kept private because it lacks turret visuals; getCommonWeaponConfig adds those per
     * material set.
     */
    private val commonConfig: (BattleEntity) -> Unit
    override val localWeaponConfig: (BattleEntity) -> Unit
    override val localWeaponHudConfig: (BattleEntity) -> Unit
    override val turretResource3DS: Tanks3DSResource = resources.turret3ds

    init {
        val textureResourcesRegistry = TextureResourcesRegistry()
        val reloadTimeMs = getReloadTimeMs(weaponType)
        val weakening = createDistanceWeakening(weaponType)
        val autoAiming = getAutoAiming(weaponType, weakening)
        val shaftEntity = weaponType.getEntity(ShaftEntity::class)
        val shaftUpgradeParamsEntity = weaponType.getEntity(UpgradeParamsEntity::class)
        // Lighting comes from the shot skin type, while stats and the laser colour come from the
        // weapon type.
        val lightingSFXEntity = shotSkinType.getEntity(ShaftShotEntity::class).lights
        // The ShaftCC built here is shared by the common and local configs, so both see the same
        // converted stats.
        val shaftCC = shaftEntity.getShaftCC(resources, shaftUpgradeParamsEntity)
        val shaftShootSFXCC = lightingSFXEntity.getShaftSFXCC(resources)
        val shaftSFXData = ShaftSFXData.build(TextureResourcesRegistry(), shaftShootSFXCC)
        // Color is given as a hex string like "0xRRGGBB"
        val lasePointerColor =
            weaponType.getEntity(LaserPointerEntity::class).laserPointerRedColor.replace("0x", "").toInt(16)
        val rotationSoundData = resources.rotationSound.audioData
        // The rotating-turret config and the Shaft config are composed with plus into one function
        // of type (BattleEntity) -> Unit.
        commonConfig =
            CommonRotatingTurretConfig(turretDescriptor, weaponCommonData, rotationSoundData) +
                    CommonShaftConfig(weaponCommonData, weakening, shaftCC, shaftSFXData, true)
        // Only the local config gets the redux gateway, auto-aiming, reload time, laser colour and
        // aim-assist settings, which the shared config does not take.
        localWeaponConfig = LocalRotatingTurretConfig() +
                LocalShaftConfig(gateway, weaponCommonData, weakening, autoAiming, shaftCC, shaftSFXData, reloadTimeMs, lasePointerColor, false,
                        DefaultAimAssistSettings)
        // The camera controller config is built from new settings objects here, not from ones held
        // by this class.
        localWeaponHudConfig =
            ShaftHudConfig() + ShaftCameraControllersConfig(GameSettings(), ControlsSettings(), InternalControlSettingsWithConstImpl())
    }

    /**
     * Upgradable stats come from the upgrade params entity, and fixed ones come from the
     * ShaftEntity receiver. Angle values are multiplied by DEG_AS_RAD, so a 90-degree speed
     * becomes about 1.5708. The healing mode is always false here, and the shrubs minimum radius
     * takes the entity's shrubsHidingRadius.
     */
    private fun ShaftEntity.getShaftCC(resources: ShaftResources, upgradeParamsEntity: UpgradeParamsEntity): ShaftCC {
        // Angles and speeds are configured in degrees and converted to radians
        val shaftCC = ShaftCC(
            afterShotPause = afterShotPause,
            aimingImpact = upgradeParamsEntity.get(ItemProperty.SHAFT_AIMED_SHOT_IMPACT),
            chargeRate = upgradeParamsEntity.get(ItemProperty.WEAPON_CHARGE_RATE),
            dischargeRate = upgradeParamsEntity.get(ItemProperty.WEAPON_DISCHARGE_RATE),
            fastShotEnergy = upgradeParamsEntity.get(ItemProperty.SHAFT_FAST_SHOT_ENERGY),
            healingMode = false,
            horizontalTargetingSpeed = upgradeParamsEntity.get(ItemProperty.SHAFT_HORIZONTAL_TARGETING_SPEED) * DEG_AS_RAD,
            initialFOV = initialFOV * DEG_AS_RAD,
            maxEnergy = maxEnergy,
            minAimedShotEnergy = upgradeParamsEntity.get(ItemProperty.SHAFT_MIN_AIMED_SHOT_ENERGY),
            minimumFOV = minimumFOV * DEG_AS_RAD,
            reticleImage = resources.reticle,
            rotationCoeffKmin = upgradeParamsEntity.get(ItemProperty.SHAFT_ROTATION_DECELERATION_COEFF),
            rotationCoeffT1 = rotationCoeffT1,
            rotationCoeffT2 = rotationCoeffT2,
            shrubsHidingRadiusMax = shrubsHidingRadiusMax,
            shrubsHidingRadiusMin = shrubsHidingRadius,
            targetingAcceleration = targetingAcceleration * DEG_AS_RAD,
            targetingTransitionTime = targetingTransitionTime,
            verticalTargetingSpeed = DEG_AS_RAD * upgradeParamsEntity.get(ItemProperty.SHAFT_VERTICAL_TARGETING_SPEED)
        )
        // The record goes through ShaftModel.prepareShaftCCForClient before it is returned, so
        // callers only get it after that step.
        ShaftModel.prepareShaftCCForClient(shaftCC)
        return shaftCC
    }

    /**
     * Every texture and sound comes from the already loaded ShaftResources. The receiver lighting
     * entity is converted with toServerEntity, because that is the form the CC expects.
     */
    private fun LightingSFXEntity.getShaftSFXCC(resources: ShaftResources): ShaftShootSFXCC = ShaftShootSFXCC(
        explosionSound = resources.explosionSound,
        explosionTexture = resources.explosionTexture,
        hitMarkTexture = resources.hitMarkTexture,
        lightingSFXEntity = toServerEntity(),
        muzzleFlashTexture = resources.muzzleFlashTexture,
        shotSound = resources.shotSound,
        targetingSound = resources.targetingSound,
        trailTexture = resources.trailTexture,
        zoomModeSound = resources.zoomModeSound
    )

    /**
     * Each call builds a new composition, so different material sets get separate configs over the
     * same shared commonConfig.
     */
    override fun getCommonWeaponConfig(materials: AllTurretMaterials): (BattleEntity) -> Unit {
        return commonConfig + CommonTurretVisualConfig(turretResource3DS, materials)
    }
}
