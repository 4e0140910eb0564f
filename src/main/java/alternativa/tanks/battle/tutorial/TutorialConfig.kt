/*
 * Sets up a battle entity for the tutorial by attaching its components in a fixed order: input,
 * tutorial state and sequence, a tank factory limited to Smoky, bonus handling, respawning,
 * navigation and on-screen hints. TutorialConfig is a function over BattleEntity, so invoking it
 * with an entity runs the whole setup. Services come through ServiceDelegate, while the map, bonus
 * cache and navmesh text are passed to the constructor. The tutorial data cache is created early
 * because the hint components built later take its textures.
 */
package alternativa.tanks.battle.tutorial

import alternativa.ServiceDelegate
import alternativa.resources.registry.ResourceRegistry
import alternativa.tanks.battle.map.BonusSpawnPoint
import alternativa.tanks.battle.tanksfactory.WeaponType
import alternativa.tanks.battle.tutorial.bonuses.BonusDataCache
import alternativa.tanks.battle.tutorial.bonuses.BonusesTrackerComponent
import alternativa.tanks.battle.tutorial.bonuses.TypedBattleBonusesSpawnerComponent
import alternativa.tanks.battle.tutorial.bots.NavigationData
import alternativa.tanks.bonuses.BattleBonusesComponent
import alternativa.tanks.bonuses.BonusRegionsComponent
import alternativa.tanks.display.usertitle.component.UserTitlesConfigurator
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.facilities.BattleFacilitiesComponent
import alternativa.tanks.services.hud.BattleHudService
import android.content.Context
import com.minofen.redux.model.ReduxToModelGateway
import platform.client.gametypes.GameTypesCatalog
import platform.client.resource.ResourceMetadataRegistry
import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionData
import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionResource
import projects.tanks.multiplatform.resources.map.types.BattleMap
import projects.tanks.multiplatform.resources.map.types.SpawnPointType
import tanks.client.lobby.redux.TOState

class TutorialConfig(private val battleMap: BattleMap, private val bonusDataCache: BonusDataCache, private val navmeshData: String) :
    (BattleEntity) -> Unit {

    /**
     * These are obtained through ServiceDelegate rather than passed to the constructor.
     */
    private val resourceRegistry: ResourceRegistry by ServiceDelegate()
    private val resourceMetadataRegistry: ResourceMetadataRegistry by ServiceDelegate()
    private val gameTypesCatalog: GameTypesCatalog by ServiceDelegate()
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    internal val battleHudService: BattleHudService by ServiceDelegate()
    private val context: Context by ServiceDelegate()


    override fun invoke(entity: BattleEntity) {
        with(entity) {
            enableInput()
            createComponent(BattleTutorial::class)
            createComponent(BattleFacilitiesComponent::class)
            createComponent(CoroutineScopeComponent::class)
            // The cache must exist before the finger, chassis, camera and arrow components, which
            // read fingerTexture, smallArrowTexture, leftRightArrows and rightAngleArrow from it.
            val cache = createComponent(TutorialDataCache::class) {
                init(context)
            }
            createComponent(TutorialSequence::class) {
                // Inside this block the receiver is the new component, so the label makes sure the
                // config's gateway is the one passed in.
                init(this@TutorialConfig.gateway)
            }
            createComponent(TutorialTanksFactory::class) {
                init(resourceRegistry, resourceMetadataRegistry, gameTypesCatalog, listOf(WeaponType.Smoky))
            }
            createComponent(BattleBonusesComponent::class) {
                init(bonusDataCache.parachuteData)
            }
            // The same empty list goes to both the spawner and the regions component, so
            // getInitialBonusRegions yields no regions here.
            val bonusSpawnPoints = emptyList<BonusSpawnPoint>()
            createComponent(TypedBattleBonusesSpawnerComponent::class) {
                init(bonusDataCache, bonusSpawnPoints)
            }
            createComponent(BonusRegionsComponent::class) {
                // bonusRegionsResources still lists one drop-zone resource per bonus type, even
                // though no regions start out placed.
                init(bonusRegionsResources, getInitialBonusRegions(bonusSpawnPoints), true)
            }
            createComponent(BonusesTrackerComponent::class)
            createComponent(TanksRespawner::class) {
                // The !! throws NullPointerException if the map has no spawn points, and the
                // filter keeps only DM-type points, so a map without any gives an empty list.
                spawnPoints = battleMap.spawnPoints!!.spawnPoint.filter { it.type == SpawnPointType.DM }
            }
            createComponent(NavigationData::class) {
                init(navmeshData)
            }
            createComponent(UserTitlesConfigurator::class)
            createComponent(TutorialFinger::class) {
                init(cache.fingerTexture, battleHudService.joystickParams)
            }
            createComponent(ChassisControlHint::class) {
                init(battleHudService.joystickParams, cache.smallArrowTexture)
            }
            createComponent(CameraControlHint::class) {
                init(cache.leftRightArrows, battleHudService.joystickParams)
            }
            createComponent(ShootingHint::class) {
                init(battleHudService.rightShotButtonParams)
            }
            createComponent(CenteringButtonHint::class) {
                init(battleHudService.centeringButtonParams)
            }
            createComponent(PointOfInterestIndicatorComponent::class)
            createComponent(RunningArrowsIndicator::class) {
                init(cache.rightAngleArrow)
            }
        }
    }

    /**
     * This is recomputed on each access and gives one resource per key of
     * BonusDataCache.typeToPath, pairing that type with its drop-zone resource.
     */
    private val bonusRegionsResources
        get() = BonusDataCache.typeToPath.keys.map { BonusRegionResource(bonusDataCache.getDropZoneResource(it), it) }

    /**
     * This copies each point's position, type and rotation in list order, so three spawn points
     * give three BonusRegionData entries.
     */
    private fun getInitialBonusRegions(bonusSpawnPoints: List<BonusSpawnPoint>) =
        bonusSpawnPoints.map { BonusRegionData(it.position, it.type, it.rotation) }

}
