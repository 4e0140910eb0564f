/*
 * Builds, for one weapon game type and one shot-skin game type, the functions that set up a battle
 * entity carrying a twins-style turret. The constructor reads reload time, distance weakening,
 * vertical auto-aiming, shell radius and speed, and shot effects from the game types. It then
 * holds them in two closures: a shared config that joins the rotating-turret setup with the common
 * twins setup, and a local config for the player's own weapon. getCommonWeaponConfig adds the
 * turret visuals later, once materials are known, so the shared part is built only once.
 */
package alternativa.tanks.battle.tanksfactory.weapons.twins

import alternativa.ServiceDelegate
import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.objects.tank.GenericWeaponHudConfig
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
import alternativa.tanks.battle.weapons.types.twins.CommonTwinsConfig
import alternativa.tanks.battle.weapons.types.twins.LocalTwinsConfig
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.CompositeEntityConfig
import alternativa.tanks.models.plus
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotCharacteristics
import alternativa.tanks.models.weapon.twins.TwinsSFXData

import com.minofen.redux.model.ReduxToModelGateway

import platform.client.gametypes.GameType
import platform.client.gametypes.entities.LightingSFXEntity
import platform.client.gametypes.entities.TwinsShotEntity
import platform.client.gametypes.entities.UpgradeParamsEntity

import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.twins.TwinsShootSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.twins.TwinsCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.settings.ControlsSettings
import tanks.material.paint.TextureResourcesRegistry

class TwinsData(
    gameType: GameType,
    val weaponCommonData: WeaponCommonData,
    shotSkinType: GameType,
    resources: TwinsResources,
    turretDescriptor: TurretDescriptor
) : WeaponData {
    /**
     * Comes from ServiceDelegate rather than the constructor, and only LocalTwinsConfig receives
     * it.
     */
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    override val turretResource3DS: Tanks3DSResource = resources.turret3ds

    /**
     * Holds the shared setup without turret visuals, which getCommonWeaponConfig adds. It is
     * assigned once in init.
     */
    private val config: (BattleEntity) -> Unit
    override val localWeaponConfig: (BattleEntity) -> Unit

    /**
     * Each instance creates its own ControlsSettings for the HUD config.
     */
    override val localWeaponHudConfig: (BattleEntity) -> Unit = GenericWeaponHudConfig(ControlsSettings())

    init {
        val textureCache = TextureResourcesRegistry()
        val reloadTimeMs = getReloadTimeMs(gameType)
        // Computed before auto-aiming because getAutoAiming takes it. The same instance then goes
        // to both the common and the local config, so both apply the same weakening.
        val distanceWeakening = createDistanceWeakening(gameType)
        val verticalAutoAiming = getAutoAiming(gameType, distanceWeakening)
        val twinsCC = createTwinsCC(gameType)
        // Lighting is read from the shot-skin type, while shell radius and speed come from the
        // weapon type in createTwinsCC.
        val twinsShootSFXCC = createTwinsShootSFXCC(
            resources,
            shotSkinType.getEntity(TwinsShotEntity::class).lights
        )
        // The texture registry here is local to this constructor, so each TwinsData builds its
        // sound and effect data against a fresh registry.
        val twinsSounds = TwinsSFXData.build(textureCache, twinsShootSFXCC)
        config = CompositeEntityConfig(
            listOf(
                CommonRotatingTurretConfig(
                    turretDescriptor,
                    weaponCommonData,
                    resources.rotationSound.audioData
                ),
                CommonTwinsConfig(twinsCC, twinsSounds, weaponCommonData, distanceWeakening, null, true)
            )
        )
        localWeaponConfig = LocalTwinsConfig(
            gateway,
            weaponCommonData,
            DiscreteShotCharacteristics(reloadTimeMs, isRegular = true),
            verticalAutoAiming,
            distanceWeakening,
            DefaultAimAssistSettings
        )
    }

    /**
     * Reads the shell radius and shell speed upgrade properties and converts each one with
     * toClientScale before building TwinsCC.
     */
    private fun createTwinsCC(gameType: GameType): TwinsCC {
        val upgradeParams = gameType.getEntity(UpgradeParamsEntity::class)

        return TwinsCC(
            shellRadius = upgradeParams[ItemProperty.SHELL_RADIUS].toClientScale(),
            speed = upgradeParams[ItemProperty.SHELL_SPEED].toClientScale()
        )
    }

    /**
     * Particle effects and the explosion sound are left null. Lighting is converted with
     * toServerEntity, and the textures and shot sound come straight from the loaded resources.
     */
    private fun createTwinsShootSFXCC(resources: TwinsResources, lights: LightingSFXEntity): TwinsShootSFXCC {
        return TwinsShootSFXCC(
            particleEffects = null,
            explosionTexture = resources.explosionTexture,
            hitMarkTexture = resources.hitMarkTexture,
            lightingSFXEntity = lights.toServerEntity(),
            muzzleFlashTexture = resources.muzzleFlashTexture,
            explosionSound = null,
            shotSound = resources.shotSound,
            shotTexture = resources.shotTexture
        )
    }

    /**
     * Joins the stored config with the turret visuals through plus, leaving config itself
     * unchanged.
     */
    override fun getCommonWeaponConfig(materials: AllTurretMaterials): (BattleEntity) -> Unit {
        return config + CommonTurretVisualConfig(turretResource3DS, materials)
    }
}
