/*
 * Builds, once at construction, the per-entity configuration functions for an artillery weapon
 * with an elevating barrel. It draws on the game type's upgrade parameters, the shot skin's
 * lighting and the loaded artillery resources. The init block derives an ArtilleryCC and sfx data,
 * then uses plus to combine configurators into three (BattleEntity) -> Unit functions: a common
 * one, one for local play, and one for the local HUD and camera controls. getCommonWeaponConfig
 * adds a visual config for the materials it is given on each call, while the two local getters
 * return the prebuilt functions unchanged.
 */
package alternativa.tanks.battle.tanksfactory.weapons.artillery

import alternativa.ServiceDelegate
import alternativa.math.DEG_AS_RAD
import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.AllTurretMaterials
import alternativa.tanks.battle.objects.tank.tankskin.turret.TurretDescriptor
import alternativa.tanks.battle.tanksfactory.WeaponData
import alternativa.tanks.battle.tanksfactory.get
import alternativa.tanks.battle.tanksfactory.weapons.getReloadTimeMs
import alternativa.tanks.battle.weapons.types.artillery.ArtilleryVisualConfig
import alternativa.tanks.battle.weapons.types.artillery.ArtilleryWithElevatingBarrelConfig
import alternativa.tanks.battle.weapons.types.artillery.CommonArtilleryConfig
import alternativa.tanks.battle.weapons.types.artillery.CommonLocalArtilleryConfig
import alternativa.tanks.battle.weapons.types.artillery.LocalArtilleryWithElevatingBarrelConfig
import alternativa.tanks.battle.weapons.types.artillery.cameracontrols.ArtilleryCameraControllersConfig
import alternativa.tanks.battle.weapons.types.artillery.components.ArtilleryShellData
import alternativa.tanks.battle.weapons.types.artillery.models.ArtilleryModel
import alternativa.tanks.battle.weapons.types.artillery.models.sfx.ArtillerySfxData
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.plus
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.services.hud.BattleHudService
import platform.client.gametypes.GameType
import platform.client.gametypes.entities.ArtilleryShotEntity
import platform.client.gametypes.entities.LightingSFXEntity
import platform.client.gametypes.entities.UpgradeParamsEntity
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettingsWithConstImpl
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.shooting.ShootingControlSettingsWithConstImpl
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.ArtilleryCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.sfx.ArtillerySfxCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty
import tanks.client.lobby.redux.settings.ControlsSettings
import tanks.material.paint.TextureResourcesRegistry
import kotlin.math.PI

/**
 * Only weaponCommonData is kept as a property; the other constructor parameters are used during
 * init and then dropped.
 */
class ArtilleryWithElevatingBarrelData(
        gameType: GameType,
        val weaponCommonData: WeaponCommonData,
        shotSkinType: GameType,
        resources: ArtilleryResources,
        turretDescriptor: TurretDescriptor
) : WeaponData {
    /**
     * Assigned from resources.turret3ds in init and reused by getCommonWeaponConfig when building
     * the visual config.
     */
    override val turretResource3DS: Tanks3DSResource

    /**
     * Declared above init because Kotlin runs property initializers and init blocks in textual
     * order, so the delegate must exist before init passes battleHudService to the HUD config.
     */
    private val battleHudService by ServiceDelegate<BattleHudService>()

    /**
     * Holds everything except the visual part, which needs materials that are only supplied to
     * getCommonWeaponConfig.
     */
    private val commonConfig: (BattleEntity) -> Unit
    private val localConfig: (BattleEntity) -> Unit
    private val localHudConfig: (BattleEntity) -> Unit

    init {
        turretResource3DS = resources.turret3ds
        // A new registry for each instance; both the shell texture and the sfx data resolve their
        // textures through it.
        val textureResources = TextureResourcesRegistry()
        val artilleryCC = createArtilleryCC(gameType)
        // The lighting comes from the shot skin type, while every other sfx resource comes from
        // the weapon's loaded resources.
        val artillerySfxCC = createArtillerySfxCC(resources, shotSkinType.getEntity<ArtilleryShotEntity>().lights)
        val shellTexture = textureResources.get(ArtilleryModel.shellTexture)
        val artillerySfxData = ArtillerySfxData.build(textureResources, artillerySfxCC)
        val shellMesh =  ArtilleryModel.shellMesh
        // The same mesh fills both mesh slots and the same texture fills both texture slots.
        val artilleryShellData = ArtilleryShellData(shellMesh, shellMesh, shellTexture, shellTexture)
        val commonArtilleryConfig = CommonArtilleryConfig(weaponCommonData, artilleryCC, artillerySfxData, artilleryShellData, null)

        val artillerySounds = resources.rotationSound.audioData
        // Already in radians, because createArtilleryCC converts it from degrees.
        val initialTurretAngle = artilleryCC.initialTurretAngle
        // Barrel elevates from horizontal up to a right angle
        commonConfig = commonArtilleryConfig + ArtilleryWithElevatingBarrelConfig(turretDescriptor, weaponCommonData,
                0.0f,
                (PI / 2).toFloat(),
                initialTurretAngle,
                artillerySounds)

        // The reload time comes from the game type, and the reload sound's buffer length in
        // milliseconds is passed alongside it.
        localConfig = CommonLocalArtilleryConfig(getReloadTimeMs(gameType), (resources.reloadSound.audioData.bufferSizeInMs), artilleryCC, weaponCommonData, artillerySfxData)
        // New control settings objects are created here for the HUD and camera controllers rather
        // than taken from a shared service.
        localHudConfig = LocalArtilleryWithElevatingBarrelConfig(artilleryCC, battleHudService, ShootingControlSettingsWithConstImpl()) +
                ArtilleryCameraControllersConfig(ControlsSettings(), InternalControlSettingsWithConstImpl())
    }

    /**
     * Every value is read from the game type's UpgradeParamsEntity. Shell speeds and radius go
     * through toClientScale, and the angle goes from degrees to radians, so 45 becomes about
     * 0.785. The speed count is truncated by toInt, so 3.9 gives 3.
     */
    private fun createArtilleryCC(gameType: GameType): ArtilleryCC {
        val upgradeParamsEntity = gameType.getEntity<UpgradeParamsEntity>()
        return ArtilleryCC(
                chargingTime = upgradeParamsEntity.get(ItemProperty.WEAPON_CHARGING_TIME),
                // degrees to radians
                initialTurretAngle = DEG_AS_RAD * upgradeParamsEntity.get(ItemProperty.INITIAL_TURRET_ANGLE),
                maxShellSpeed = upgradeParamsEntity.get(ItemProperty.MAX_SHELL_SPEED).toClientScale(),
                minShellSpeed = upgradeParamsEntity.get(ItemProperty.MIN_SHELL_SPEED).toClientScale(),
                shellGravityCoef = upgradeParamsEntity.get(ItemProperty.SHELL_GRAVITY_COEF),
                shellRadius = upgradeParamsEntity.get(ItemProperty.SHELL_RADIUS).toClientScale(),
                speedsCount = upgradeParamsEntity.get(ItemProperty.SHELL_SPEEDS_COUNT).toInt())
    }

    /**
     * The light comes from the shot skin's entity and is converted with toServerEntity. particleEffects
     * is always null here.
     */
    private fun createArtillerySfxCC(resources: ArtilleryResources, lightingSfxEntity: LightingSFXEntity): ArtillerySfxCC {

        // Each remaining field is copied from resources under the same name.
        return ArtillerySfxCC(
                chargingSound = resources.chargingSound,
                explosionSound = resources.explosionSound,
                explosionTexture = resources.explosionTexture,
                farShotSound = resources.farShotSound,
                flameTexture = resources.flameTexture,
                flyBySound = resources.flyBySound,
                lightingSFXEntity = lightingSfxEntity.toServerEntity(),
                markTexture = resources.markTexture,
                particleEffects = null,
                reloadSound = resources.reloadSound,
                shot1Sound = resources.shot1Sound,
                shot2Sound = resources.shot2Sound,
                shot3Sound = resources.shot3Sound,
                shot4Sound = resources.shot4Sound,
                smokeTexture = resources.smokeTexture,
                streamTexture = resources.streamTexture,
                trailTexture = resources.trailTexture)
    }

    /**
     * Combines the prebuilt common config with a visual config for these materials, so callers
     * with different materials get different results.
     */
    override fun getCommonWeaponConfig(materials: AllTurretMaterials): (BattleEntity) -> Unit =
            commonConfig + ArtilleryVisualConfig(turretResource3DS, materials)

    /**
     * Returns the function built in init, the same instance on every access.
     */
    override val localWeaponConfig: (BattleEntity) -> Unit get() = localConfig

    /**
     * Returns the HUD and camera function built in init; it is not rebuilt per access.
     */
    override val localWeaponHudConfig: (BattleEntity) -> Unit get() = localHudConfig
}
