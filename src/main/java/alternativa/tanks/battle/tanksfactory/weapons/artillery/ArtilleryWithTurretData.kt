/*
 * Builds the artillery turret's battle-entity setup functions from a weapon game type, a shot skin
 * game type and already loaded artillery resources. The init block derives a shell and timing
 * config from the weapon's upgrade parameters and a sound-and-effects config from the resources
 * and the skin's lights. It then combines these, with the turret rotation configs, into shared
 * common, local and HUD configurators. Materials are only known when `getCommonWeaponConfig` is
 * called, so the visual part is added to the shared common configurator at that point.
 */
package alternativa.tanks.battle.tanksfactory.weapons.artillery

import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.battle.objects.tank.GenericWeaponHudConfig
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.AllTurretMaterials
import alternativa.tanks.battle.objects.tank.tankskin.turret.TurretDescriptor
import alternativa.tanks.battle.tanksfactory.WeaponData
import alternativa.tanks.battle.tanksfactory.get
import alternativa.tanks.battle.tanksfactory.weapons.getReloadTimeMs
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.weapons.CommonRotatingTurretConfig
import alternativa.tanks.battle.weapons.LocalRotatingTurretConfig
import alternativa.tanks.battle.weapons.types.artillery.ArtilleryVisualConfig
import alternativa.tanks.battle.weapons.types.artillery.CommonArtilleryConfig
import alternativa.tanks.battle.weapons.types.artillery.CommonLocalArtilleryConfig
import alternativa.tanks.battle.weapons.types.artillery.components.ArtilleryFixedBarrelElevation
import alternativa.tanks.battle.weapons.types.artillery.components.ArtilleryShellData
import alternativa.tanks.battle.weapons.types.artillery.models.ArtilleryModel
import alternativa.tanks.battle.weapons.types.artillery.models.sfx.ArtillerySfxData
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.plus
import alternativa.tanks.models.weapon.common.WeaponCommonData
import platform.client.gametypes.GameType
import platform.client.gametypes.entities.ArtilleryShotEntity
import platform.client.gametypes.entities.LightingSFXEntity
import platform.client.gametypes.entities.UpgradeParamsEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.ArtilleryCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.sfx.ArtillerySfxCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty
import tanks.client.lobby.redux.settings.ControlsSettings
import tanks.material.paint.TextureResourcesRegistry

/**
 * Reads `resources.reloadSound.audioData` and `resources.rotationSound.audioData` during
 * construction, so the resources must already be loaded; the builder calls `load()` before it
 * constructs this class.
 */
class ArtilleryWithTurretData(
  gameType: GameType,
  val weaponCommonData: WeaponCommonData,
  shotSkinType: GameType,
  resources: ArtilleryResources,
  turretDescriptor: TurretDescriptor
) : WeaponData {
  /**
   * The same turret model is returned by `turretResource3DS` and is passed to
   * `ArtilleryVisualConfig` on each `getCommonWeaponConfig` call.
   */
  val resource: Tanks3DSResource = resources.turret3ds
  /**
   * Built once in init and shared by every `getCommonWeaponConfig` call; the visual part is added
   * on top of it for each call.
   */
  val commonConfig: (BattleEntity) -> Unit
  val localConfig: (BattleEntity) -> Unit
  val localHudConfig: (BattleEntity) -> Unit

  init {
    val registry = TextureResourcesRegistry()
    val cc = createArtilleryCC(gameType)
    // Lights come from the shot skin's `ArtilleryShotEntity`, so `shotSkinType` must carry that
    // entity.
    val artillerySfxCC = createArtillerySfxCC(resources, shotSkinType.getEntity(ArtilleryShotEntity::class).lights)
    val shellMesh = ArtilleryModel.shellMesh
    val texture = registry.get(ArtilleryModel.shellTexture)
    // Uses a new registry here rather than the `registry` that resolved the shell texture.
    val artillerySfxData = ArtillerySfxData.build(TextureResourcesRegistry(), artillerySfxCC)
    // The same mesh and texture fill both pairs of shell slots.
    val artilleryShellData = ArtilleryShellData(shellMesh, shellMesh, texture, texture)
    val config = CommonArtilleryConfig(weaponCommonData, cc, artillerySfxData, artilleryShellData, null)
    val audioData = resources.rotationSound.audioData
    // The barrel elevation component receives `cc.initialTurretAngle`, which `createArtilleryCC`
    // has already converted to radians.
    commonConfig = plus(
      plus(
        config,
        CommonRotatingTurretConfig(turretDescriptor, weaponCommonData, audioData)
      ),
      { entity: BattleEntity ->
        entity.createComponent(ArtilleryFixedBarrelElevation::class) { init(cc.initialTurretAngle) }
      }
    )
    val reloadTimeMs = getReloadTimeMs(gameType)
    // The reload sound's buffer length and the game type's reload time are passed together to the
    // local artillery config.
    val bufferSizeInMs = resources.reloadSound.audioData.bufferSizeInMs
    localConfig = plus(
      CommonLocalArtilleryConfig(reloadTimeMs, bufferSizeInMs, cc, weaponCommonData, artillerySfxData),
      LocalRotatingTurretConfig()
    )
    localHudConfig = GenericWeaponHudConfig(ControlsSettings())
  }

  /**
   * Maps upgrade parameters onto `ArtilleryCC`. The turret angle goes from degrees to radians, so
   * 45 becomes about 0.785. Shell speeds and radius are passed through `toClientScale`. The speeds
   * count is truncated to Int, so 5.0 becomes 5.
   */
  private fun createArtilleryCC(gameType: GameType): ArtilleryCC {
    val entity = gameType.getEntity(UpgradeParamsEntity::class)
    return ArtilleryCC(
      entity[ItemProperty.WEAPON_CHARGING_TIME],
      entity.get(ItemProperty.INITIAL_TURRET_ANGLE) * (Math.PI.toFloat() / 180.0f),
      entity[ItemProperty.MAX_SHELL_SPEED].toClientScale(),
      entity[ItemProperty.MIN_SHELL_SPEED].toClientScale(),
      entity[ItemProperty.SHELL_GRAVITY_COEF],
      entity[ItemProperty.SHELL_RADIUS].toClientScale(),
      entity[ItemProperty.SHELL_SPEEDS_COUNT].toInt()
    )
  }

  /**
   * Copies the matching `ArtilleryResources` fields by name and leaves `particleEffects` null. The
   * skin's lighting entity is converted with `toServerEntity` before it is stored.
   */
  private fun createArtillerySfxCC(
    resources: ArtilleryResources,
    lightingSfxEntity: LightingSFXEntity
  ): ArtillerySfxCC = ArtillerySfxCC(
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
    trailTexture = resources.trailTexture
  )

  /**
   * Each call builds a new combined function around the shared `commonConfig` for the given
   * materials.
   */
  override fun getCommonWeaponConfig(materials: AllTurretMaterials): (BattleEntity) -> Unit =
    plus(commonConfig, ArtilleryVisualConfig(resource, materials))

  /**
   * Returns the same instance built in init on every access.
   */
  override val localWeaponConfig: (BattleEntity) -> Unit
    get() = localConfig

  override val localWeaponHudConfig: (BattleEntity) -> Unit
    get() = localHudConfig

  override val turretResource3DS: Tanks3DSResource
    get() = resource
}

/**
 * Wraps the imported `+` on entity configurators so that init can nest combinations as typed
 * function calls.
 */
private fun plus(first: (BattleEntity) -> Unit, second: (BattleEntity) -> Unit): (BattleEntity) -> Unit = first + second
