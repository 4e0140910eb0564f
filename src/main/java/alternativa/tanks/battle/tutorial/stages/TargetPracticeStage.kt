/*
 * Runs the target-practice tutorial step. A bot tank is built asynchronously when the component
 * initialises, and once the stage starts it is spawned at a fixed point. The player's tank then
 * tracks the bot, and an indicator points at the ground under it. A tick watcher hides the camera
 * hint once the turret has turned far enough, and a TargetLocked event switches the HUD to
 * shooting and binds the shot action. The bot's config calls complete, which stops tracking, drops
 * the bot and marks the stage finished.
 */
package alternativa.tanks.battle.tutorial.stages

import alternativa.math.Vector3
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.queries.GetPosition
import alternativa.tanks.battle.objects.tank.components.CustomTurretControllerDisabled
import alternativa.tanks.battle.objects.tank.components.GetTurretDirection
import alternativa.tanks.battle.objects.tank.hud.HideJoystick
import alternativa.tanks.battle.objects.tank.hud.ShowHealthIndicator
import alternativa.tanks.battle.objects.tank.hud.ShowJoystick
import alternativa.tanks.battle.objects.tank.hud.ShowShotButton
import alternativa.tanks.battle.objects.tank.hud.ShowWeaponStatusIndicator
import alternativa.tanks.battle.tanksfactory.WeaponType
import alternativa.tanks.battle.tutorial.BaseTutorialStage
import alternativa.tanks.battle.tutorial.CoroutineScopeComponent
import alternativa.tanks.battle.tutorial.HideCameraControlHint
import alternativa.tanks.battle.tutorial.HidePointOfInterestIndicator
import alternativa.tanks.battle.tutorial.HideShootingHint
import alternativa.tanks.battle.tutorial.ShowCameraControlHint
import alternativa.tanks.battle.tutorial.ShowPointOfInterestIndicator
import alternativa.tanks.battle.tutorial.ShowShootingHint
import alternativa.tanks.battle.tutorial.SpawnTank
import alternativa.tanks.battle.tutorial.TutorialTanksFactory
import alternativa.tanks.battle.tutorial.bot.CommonBotConfig
import alternativa.tanks.battle.tutorial.bot.TargetPracticeBotConfig
import alternativa.tanks.battle.tutorial.statistics.TutorialStatisticsSender
import alternativa.tanks.battle.tutorial.tankcomponents.StartPointTracking
import alternativa.tanks.battle.tutorial.tankcomponents.StopPointTracking
import alternativa.tanks.battle.tutorial.tankcomponents.TargetLocked
import alternativa.tanks.battle.weapons.DisableWeaponTrigger
import alternativa.tanks.battle.weapons.EnableWeaponTrigger
import alternativa.tanks.battle.weapons.components.EnableWeaponMessage
import alternativa.tanks.camera.PointerCameraController
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.send
import alternativa.tanks.input.GameAction
import alternativa.tanks.input.GameActionEvent
import alternativa.tanks.models.plus
import kotlinx.coroutines.launch
import kotlin.math.abs
import projects.tanks.battlefield.R

class TargetPracticeStage : BaseTutorialStage() {
    private lateinit var tanksFactory: TutorialTanksFactory
    private lateinit var coroutineScope: CoroutineScopeComponent
    /**
     * Stays null until the coroutine in initComponent finishes, and becomes null again after
     * complete, so every use is null-checked.
     */
    private var bot: BattleEntity? = null
    /**
     * Both queries are reused: each send overwrites their result fields, so read values right
     * after the send.
     */
    private val positionQuery = GetPosition()
    private val turretDirectionQuery = GetTurretDirection()
    /**
     * Fixed spawn position and heading passed to SpawnTank for the bot.
     */
    private val targetPosition = Vector3(-1663.0f, 1734.0f, 382.0f)
    private val targetRotation = -1.52f

    override var isTutorialStageComplete: Boolean = false
        private set

    override fun initComponent() {
        coroutineScope = entity.getComponent(CoroutineScopeComponent::class)
        tanksFactory = entity.getComponent(TutorialTanksFactory::class)

        // Locking onto the target is what moves the stage from camera practice to shooting.
        entity.on(TargetLocked::class) {
            startShootingStage()
        }

        // initComponent returns before the bot exists; if startTutorialStage runs first, bot is
        // still null and no bot is spawned or tracked.
        coroutineScope.launch {
            bot = createTargetPracticeBot()
        }
    }

    private fun startShootingStage() {
        TutorialStatisticsSender.onStepRotateTurret()
        showTutorialMessage(R.string.tutorial_shooting)
        entity.send(HideCameraControlHint)
        entity.send(ShowShootingHint)
        with(playerTank) {
            send(ShowJoystick)
            send(ShowShotButton)
            send(EnableWeaponTrigger)
            send(ShowHealthIndicator)
            send(ShowWeaponStatusIndicator)
            send(CustomTurretControllerDisabled)
        }
        // onShot removes this same binding on the first press, so the shooting hint is hidden only
        // once.
        input.addActionBinding(GameAction.SHOT, ::onShot)
    }

    private fun onShot(e: GameActionEvent) {
        // Only a press counts; a release event leaves the hint and binding in place.
        if (e.isPressed) {
            entity.send(HideShootingHint)
            input.removeActionBinding(GameAction.SHOT, ::onShot)
        }
    }

    override fun startTutorialStage() {
        showTutorialMessage(R.string.tutorial_camera_control)
        showPointOfInterestIndicator()
        entity.send(ShowCameraControlHint)

        // Camera-only phase: movement joystick hidden and the trigger disabled until
        // startShootingStage enables it.
        with(playerTank) {
            send(HideJoystick)
            send(PointerCameraController.Enable)
            send(EnableWeaponMessage)
            send(DisableWeaponTrigger)
        }

        bot?.let { b ->
            entity.send(SpawnTank(b, targetPosition, targetRotation))
            // Re-queries the bot each call, so tracking follows the bot's current position, not
            // the spawn point.
            val botPositionProvider: (Vector3) -> Unit = { p ->
                p.init(send(positionQuery, b).position)
            }
            playerTank.send(StartPointTracking(botPositionProvider))
        }
        world.addTickFunction(TurretDirectionWatcher())
    }

    private fun showPointOfInterestIndicator() {
        // projectBotPositionOnGround is handed over as the position source, so the indicator aims
        // at the ground below the bot.
        entity.send(ShowPointOfInterestIndicator(100f, 300f, 1200f, ::projectBotPositionOnGround,
                -1.0f / 3.0f, 0.0f, -0.1f))
    }

    /**
     * Casts a static ray straight down from the bot, up to 1000 units, and copies the hit point
     * into result. With no bot, result is left unchanged.
     */
    private fun projectBotPositionOnGround(result: Vector3) {
        bot?.apply {
            send(positionQuery)
            world.collisionDetector.raycastStatic(positionQuery.position, Vector3.DOWN,
                    1000f, 16, rayHit)
            result.init(rayHit.position)
        }
    }

    private suspend fun createTargetPracticeBot(): BattleEntity {
        val tankSet = TutorialTanksFactory.TankSet("Tracked/Hornet/Hornet_0/Hornet_0", "Smoky/New_Smoky_Mk1",
                WeaponType.Smoky, "COMMON/Red")
        return tanksFactory.createTrackedTank(false, tankSet,
                CommonBotConfig.plus(TargetPracticeBotConfig(::complete)))
    }

    private fun complete() {
        TutorialStatisticsSender.onStepTargetComplete()
        playerTank.send(StopPointTracking)
        entity.send(HideCameraControlHint)
        entity.send(HidePointOfInterestIndicator)
        // With bot cleared, projectBotPositionOnGround stops writing into its result.
        bot = null
        isTutorialStageComplete = true
    }

    private inner class TurretDirectionWatcher : TickFunction {
        override val tickGroup = TickGroup.BEFORE_PHYSICS

        override fun tick(time: Int, deltaMillis: Int) {
            // Turret turned by more than 15 degrees
            if (abs(send(turretDirectionQuery, playerTank).direction) > (Math.PI / 12.0).toFloat()) {
                // Removes itself so the hint is hidden once, and abs makes turning in either
                // direction count.
                world.removeTickFunction(this)
                entity.send(HideCameraControlHint)
            }
        }
    }

    companion object {
        /**
         * One RayHit is shared by every instance and overwritten by each raycast.
         */
        private val rayHit = RayHit()
    }
}
