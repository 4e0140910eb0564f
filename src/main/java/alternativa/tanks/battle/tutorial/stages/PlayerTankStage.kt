/*
 * Creates and spawns the player's hover tank for the tutorial. Component lookups happen in
 * initComponent, so startTutorialStage must come after it. Tank creation runs in a coroutine, and
 * the stage reports complete only after the suspend creation has returned.
 */
package alternativa.tanks.battle.tutorial.stages

import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.TankHudConfig
import alternativa.tanks.battle.objects.tank.ToggleFireWeaponConfig
import alternativa.tanks.battle.objects.tank.hud.TankHudTextures
import alternativa.tanks.battle.tanksfactory.WeaponType
import alternativa.tanks.battle.tutorial.BaseTutorialStage
import alternativa.tanks.battle.tutorial.CoroutineScopeComponent
import alternativa.tanks.battle.tutorial.PlayerTankConfig
import alternativa.tanks.battle.tutorial.SpawnTank
import alternativa.tanks.battle.tutorial.TutorialDataCache
import alternativa.tanks.battle.tutorial.TutorialTanksFactory
import alternativa.tanks.battle.weapons.LocalRotatingTurretConfig
import alternativa.tanks.camera.FollowCameraController
import alternativa.tanks.models.plus
import alternativa.tanks.models.tank.spawn.PrepareToSpawnMessage
import kotlinx.coroutines.launch

class PlayerTankStage : BaseTutorialStage() {

    private val initialSpawnPosition = Vector3(5.0f, -630.0f, 382.0f)

    private val initialRotation = -0.06f

    override var isTutorialStageComplete: Boolean = false

    private lateinit var coroutineScope: CoroutineScopeComponent

    private lateinit var tutorialDataCache: TutorialDataCache

    private lateinit var tanksFactory: TutorialTanksFactory

    override fun initComponent() {
        super.initComponent()
        // Looked up once here; startTutorialStage and createPlayerTank rely on these being set.
        coroutineScope = entity.getComponent(CoroutineScopeComponent::class)
        tutorialDataCache = entity.getComponent(TutorialDataCache::class)
        tanksFactory = entity.getComponent(TutorialTanksFactory::class)
    }

    override fun startTutorialStage() {
        // isTutorialStageComplete stays false until createPlayerTank returns; if creation throws,
        // the flag is never set.
        coroutineScope.launch {
            createPlayerTank()
            isTutorialStageComplete = true
        }
    }

    private suspend fun createPlayerTank() {
        val tankSet = TutorialTanksFactory.TankSet(
            "Hover/Ares/New_Ares_Mk1",
            "Smoky/New_Smoky_Mk1",
            WeaponType.Smoky,
            "COMMON/Green"
        )
        // The player, turret, fire-toggle and HUD configs are merged with + into one tank config.
        val tankConfig = PlayerTankConfig(gateway) +
                LocalRotatingTurretConfig() +
                ToggleFireWeaponConfig(battleHudService) +
                TankHudConfig(TankHudTextures(), battleHudService, gateway)

        val tank = tanksFactory.createHoverTank(true, tankSet, tankConfig)
        // Takes control of the tank before it is prepared and spawned.
        tank.possess()
        tank.getComponent(FollowCameraController::class).pathPosition = 0.092f
        // The tank is given its spawn position and rotation first, then the tutorial entity
        // receives SpawnTank with the same values.
        tank.send(PrepareToSpawnMessage(initialSpawnPosition, initialRotation))
        entity.send(SpawnTank(tank, initialSpawnPosition, initialRotation))
    }
}
