/*
 * Builds tutorial tank entities. `init` creates the hull, weapon and paint registries, which share
 * one `TankPartsCache`. `createHoverTank` and `createTrackedTank` then resolve the hull data, hull
 * descriptor, coloring and materials for their chassis kind and pass them to `createTank`.
 * `createTank` adds the weapon data and turret materials, assigns a new id, and joins the common,
 * hull, weapon and component configs with the caller's setup into one function that `world`
 * applies to a new entity. `init` must run before any create call, because the registries and the
 * catalog are `lateinit`.
 */
package alternativa.tanks.battle.tutorial

import alternativa.ServiceDelegate
import alternativa.engine3d.objects.text.FontTexturesRegistry
import alternativa.resources.registry.ResourceRegistry
import alternativa.tanks.battle.objects.tank.CommonTankConfig
import alternativa.tanks.battle.objects.tank.HoverTankVisualConfig
import alternativa.tanks.battle.objects.tank.TrackedTankVisualConfig
import alternativa.tanks.battle.objects.tank.components.BonusPickupComponent
import alternativa.tanks.battle.objects.tank.components.LocalSkinTransformUpdater
import alternativa.tanks.battle.objects.tank.components.TriggerAwareBodyComponent
import alternativa.tanks.battle.objects.tank.hud.FontTexturesComponent
import alternativa.tanks.battle.objects.tank.tankskin.HoverTankDescriptor
import alternativa.tanks.battle.objects.tank.tankskin.TrackedTankDescriptor
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.DefaultTankSkinMaterialsFactory
import alternativa.tanks.battle.tanksfactory.ColoringRegistry
import alternativa.tanks.battle.tanksfactory.HoverTankData
import alternativa.tanks.battle.tanksfactory.HullData
import alternativa.tanks.battle.tanksfactory.HullDataRegistry
import alternativa.tanks.battle.tanksfactory.TrackedTankData
import alternativa.tanks.battle.tanksfactory.WeaponDataRegistry
import alternativa.tanks.battle.tanksfactory.WeaponType
import alternativa.tanks.battle.tutorial.tankcomponents.BonusEffectApplier
import alternativa.tanks.battle.tutorial.tankcomponents.ReadyToSpawnNotifier
import alternativa.tanks.battle.tutorial.tankcomponents.ShooterWeaponHitApplier
import alternativa.tanks.battle.tutorial.tankcomponents.TankActivator
import alternativa.tanks.battle.tutorial.tankcomponents.TargetWeaponHitApplier
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.CompositeEntityConfig
import alternativa.tanks.models.plus
import alternativa.tanks.models.tank.TankPartsCache
import alternativa.tanks.models.tank.damageindicator.DamageIndicatorComponent
import alternativa.tanks.models.tank.spawn.Despawner
import android.content.Context
import platform.client.gametypes.GameClass
import platform.client.gametypes.GameTypesCatalog
import platform.client.resource.ResourceMetadataRegistry
import tanks.client.html5.lobby.models.garage.coloring.IColoring

/**
 * Relies on the `world` inherited from `EntityComponent` to create every tank entity.
 */
class TutorialTanksFactory : EntityComponent() {

    // Services
    private val context: Context by ServiceDelegate(Context::class, null)

    /**
     * Each game class is resolved on first access from `gameTypesCatalog`, so touching any of them
     * before `init` assigns the catalog throws `UninitializedPropertyAccessException`.
     */
    private val armor: GameClass by lazy {
        gameTypesCatalog.getGameClass("Item/PersonalItem/Armor")
    }
    private val weapon: GameClass by lazy {
        gameTypesCatalog.getGameClass("Item/PersonalItem/Weapon")
    }
    private val paint: GameClass by lazy {
        gameTypesCatalog.getGameClass("Item/SingletonItem/Paint")
    }
    private val shotSkinGameType: GameClass by lazy {
        gameTypesCatalog.getGameClass("Item/Skin/ShotSkin")
    }

    private lateinit var resourceRegistry: ResourceRegistry
    private lateinit var resourceMetadataRegistry: ResourceMetadataRegistry
    private lateinit var gameTypesCatalog: GameTypesCatalog

    private lateinit var weaponDataRegistry: WeaponDataRegistry
    private lateinit var coloringRegistry: ColoringRegistry
    /**
     * Built when the factory is constructed, so the `Context` service must already be resolvable
     * through `ServiceDelegate` at that point.
     */
    private val fontTexturesRegistry = FontTexturesRegistry(context)
    private val tankPartsCache = TankPartsCache()
    private val tankSkinMaterialsFactory = DefaultTankSkinMaterialsFactory()

    /**
     * Tank id counter for this factory instance; it is pre-incremented in `createTank`.
     */
    private var lastTankId: Long = 0L

    private lateinit var hullDataRegistry: HullDataRegistry

    fun init(resourceRegistry: ResourceRegistry,
             resourceMetadataRegistry: ResourceMetadataRegistry,
             gameTypesCatalog: GameTypesCatalog,
             weapons: List<WeaponType>) {
        this.resourceRegistry = resourceRegistry
        this.resourceMetadataRegistry = resourceMetadataRegistry
        // The catalog must be assigned here, before the next lines, because passing `weapon` below
        // triggers its lazy lookup in the catalog.
        this.gameTypesCatalog = gameTypesCatalog

        // All three registries are created here. The hull and weapon registries receive the same
        // `tankPartsCache` that the create methods later use to get descriptors.
        hullDataRegistry = HullDataRegistry(resourceMetadataRegistry, resourceRegistry, tankPartsCache)
        weaponDataRegistry = WeaponDataRegistry(resourceMetadataRegistry, resourceRegistry, weapon, tankPartsCache, weapons)
        coloringRegistry = ColoringRegistry(resourceMetadataRegistry, resourceRegistry)
    }

    suspend fun createHoverTank(isPlayerTank: Boolean, tankSet: TankSet, additionalConfig: (BattleEntity) -> Unit): BattleEntity {
        // The hull path is resolved under the armor class. The `::HoverTankData` constructor
        // reference decides which `HullData` subtype the registry builds.
        val hullData = hullDataRegistry.getHullData(armor.getChildByPath(tankSet.hullGameType), ::HoverTankData)

        // Models
        val hullDescriptor = tankPartsCache.getTankDescriptor(hullData.hullResource3DS, ::HoverTankDescriptor)

        // Materials
        val coloring = coloringRegistry.getColoring(paint.getChildByPath(tankSet.paintGameType))

        // Hover hulls need only hull materials, made from the descriptor, the paint coloring and
        // the hull's `deadColoring`.
        val hullMaterials = tankSkinMaterialsFactory.createHullMaterials(hullDescriptor, coloring, hullData.deadColoring)

        // The caller's setup and the hover visual config are joined into one function, so
        // `createTank` treats both chassis kinds the same way.
        val configWithVisuals = additionalConfig + HoverTankVisualConfig(hullDescriptor, hullMaterials)
        return createTank(isPlayerTank, tankSet, hullData, coloring, configWithVisuals)
    }

    suspend fun createTrackedTank(isPlayerTank: Boolean, tankSet: TankSet, additionalConfig: (BattleEntity) -> Unit): BattleEntity {
        val hullData = hullDataRegistry.getHullData(armor.getChildByPath(tankSet.hullGameType), ::TrackedTankData)

        // Models
        val hullDescriptor = tankPartsCache.getTankDescriptor(hullData.hullResource3DS, ::TrackedTankDescriptor)

        // Materials
        val coloring = coloringRegistry.getColoring(paint.getChildByPath(tankSet.paintGameType))

        // Unlike the hover path, tracked tanks also need separate chassis materials, built from
        // the same coloring inputs as the hull.
        val trackedChassisMaterials = tankSkinMaterialsFactory.createTrackedChassisMaterials(hullDescriptor, coloring, hullData.deadColoring)
        val hullMaterials = tankSkinMaterialsFactory.createHullMaterials(hullDescriptor, coloring, hullData.deadColoring)

        val configWithVisuals = additionalConfig + TrackedTankVisualConfig(hullDescriptor, hullMaterials, trackedChassisMaterials)
        return createTank(isPlayerTank, tankSet, hullData, coloring, configWithVisuals)
    }

    private suspend fun createTank(isPlayerTank: Boolean, tankSet: TankSet, hullData: HullData, coloring: IColoring, additionalConfig: (BattleEntity) -> Unit): BattleEntity {
        // Both the weapon root and the full weapon type are resolved under the weapon class. The
        // shot skin class is passed along as well.
        val weaponData = weaponDataRegistry.getWeaponData(tankSet.weaponType, weapon.getChildByPath(tankSet.weaponRoot),
                weapon.getChildByPath(tankSet.weaponGameType), shotSkinGameType)
        val turretDescriptor = tankPartsCache.getTurretDescriptor(weaponData.turretResource3DS)

        // Turret materials take the hull's `deadColoring`, not a weapon value, so hull and turret
        // share it.
        val turretMaterials = tankSkinMaterialsFactory.createTurretMaterials(turretDescriptor, coloring, hullData.deadColoring)

        // Pre-increment means the first tank gets id 1 and the second gets id 2; ids are never
        // reused within one factory.
        val id = ++lastTankId
        // Every config part receives the same entity when `world` applies the composite. The
        // caller's `additionalConfig`, which already includes the visual config, comes last.
        val tankConfig = CompositeEntityConfig(
                CommonTankConfig(id),
                hullData.hullConfig,
                weaponData.getCommonWeaponConfig(turretMaterials),
                weaponData.localWeaponConfig,
                { entity: BattleEntity ->
                    entity.createComponent(TriggerAwareBodyComponent::class) {}
                    entity.createComponent(LocalSkinTransformUpdater::class) {}
                    entity.createComponent(Despawner::class) {}
                    entity.createComponent(DamageIndicatorComponent::class) {}
                    // This is the only component given setup here; it receives the factory's
                    // shared `fontTexturesRegistry`.
                    entity.createComponent(FontTexturesComponent::class) { init(fontTexturesRegistry) }
                    entity.createComponent(BonusPickupComponent::class) {}
                    entity.createComponent(TankActivator::class) {}
                    entity.createComponent(ReadyToSpawnNotifier::class) {}
                    entity.createComponent(BonusEffectApplier::class) {}
                    entity.createComponent(TargetWeaponHitApplier::class) {}
                    entity.createComponent(ShooterWeaponHitApplier::class) {}
                },
                additionalConfig
        )
        // Only the player's tank gets `localWeaponHudConfig` added on top of the shared config.
        // Every other tank uses `tankConfig` as it is.
        if (isPlayerTank) {
            return world.createEntity { (tankConfig + weaponData.localWeaponHudConfig)(it) }
        } else {
            return world.createEntity { tankConfig(it) }
        }
    }

    /**
     * The paths name game types relative to the armor, weapon and paint classes. `weaponType`
     * selects how `WeaponDataRegistry` builds the weapon data.
     */
    data class TankSet(val hullGameType: String, val weaponGameType: String, val weaponType: WeaponType, val paintGameType: String) {
        /**
         * Takes the text before the first slash. For example, "Railgun/M1" gives "Railgun"; a path
         * with no slash gives the whole string; an empty string gives an empty root.
         */
        val weaponRoot: String = weaponGameType.split("/").first()
    }
}
