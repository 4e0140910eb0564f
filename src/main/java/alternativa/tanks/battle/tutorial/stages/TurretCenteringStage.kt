/*
 * Runs a two-phase tutorial step in which the player's turret is first swung to the side and then
 * centered again. In the first phase the camera controllers, weapon, joystick, shot button and
 * chassis control are disabled, and the turret is driven toward a side angle. A
 * TurretDirectionWatcher polls the turret after physics and, on arrival, calls
 * completeRotationStage, which opens the second phase. That phase shows the centering button and
 * waits for the turret to reach zero before complete restores everything that was hidden or
 * disabled. The calls follow a fixed chain: rotateTurret, completeRotationStage, startButtonStage,
 * complete.
 */
package alternativa.tanks.battle.tutorial.stages

import alternativa.math.equal
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.EnableTurretAutoCentering
import alternativa.tanks.battle.objects.tank.components.EnableTurretCentering
import alternativa.tanks.battle.objects.tank.components.GetTurretDirection
import alternativa.tanks.battle.objects.tank.components.LocalTurretControlEvent
import alternativa.tanks.battle.objects.tank.components.Turret
import alternativa.tanks.battle.objects.tank.hud.HideJoystick
import alternativa.tanks.battle.objects.tank.hud.HideShotButton
import alternativa.tanks.battle.objects.tank.hud.ShowCenteringButton
import alternativa.tanks.battle.objects.tank.hud.ShowJoystick
import alternativa.tanks.battle.objects.tank.hud.ShowShotButton
import alternativa.tanks.battle.tutorial.BaseTutorialStage
import alternativa.tanks.battle.tutorial.HideCenteringButtonHint
import alternativa.tanks.battle.tutorial.ShowCenteringButtonHint
import alternativa.tanks.battle.tutorial.statistics.TutorialStatisticsSender
import alternativa.tanks.battle.weapons.components.DisableWeaponMessage
import alternativa.tanks.camera.PointerCameraController
import alternativa.tanks.camera.ShotButtonCameraController
import alternativa.tanks.entity.send
import projects.tanks.battlefield.R
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretControlType
import kotlin.math.PI

class TurretCenteringStage : BaseTutorialStage() {

    /**
     * Only complete() sets this to true, so the stage stays unfinished until the turret has been
     * centered in the second phase.
     */
    override var isTutorialStageComplete = false
        private set

    /**
     * One query object is reused, and getTargetDirection reads the turret's current direction from
     * it.
     */
    private val directionQuery = GetTurretDirection()

    override fun startTutorialStage() {
        showTutorialMessage(R.string.tutorial_turret_centering)
        rotateTurret()
        getEntity().send(DropTutorialRepairKit)
    }

    private fun rotateTurret() {
        val playerTank = playerTank
        playerTank.send(PointerCameraController.Disable)
        playerTank.send(ShotButtonCameraController.Disable)
        playerTank.send(LocalTurretControlEvent)
        playerTank.send(DisableWeaponMessage)
        playerTank.send(HideJoystick)
        playerTank.send(HideShotButton)
        lockChassisControl()
        // The target is computed before the turret is put into local target-angle control, so the
        // starting direction is the one the player had.
        val targetDirection = getTargetDirection()
        playerTank.getComponent<Turret>()
                .setControlState(TurretControlType.TARGET_ANGLE_LOCAL, targetDirection, 3)
        // The watcher checks against the same target passed to the turret, so the second phase
        // starts only once that angle is actually reached.
        TurretDirectionWatcher(targetDirection, ::completeRotationStage).start()
    }

    // Turns the turret at least MIN_ANGLE away from the center so the player has something to center
    private fun getTargetDirection() : Float {
        var direction = send(directionQuery, playerTank).direction
        // For example, 0.2 rad becomes about 0.5236 and -0.1 becomes about -0.5236, while exactly
        // 0.0 goes positive because it is not below zero. A direction of 1.0 is kept, so the
        // watcher can finish on its first tick.
        if (Math.abs(direction) < MIN_ANGLE) {
            direction = if (direction < 0.0f) {
                -MIN_ANGLE
            } else {
                MIN_ANGLE
            }
        }
        return direction
    }

    private fun completeRotationStage() {
        val playerTank = playerTank
        // Rotation is stopped before the centering controls are enabled.
        playerTank.getComponent<Turret>().stopRotation()
        startButtonStage()
    }

    private fun startButtonStage() {
        getEntity().send(ShowCenteringButtonHint)
        val playerTank = playerTank
        playerTank.send(EnableTurretCentering)
        playerTank.send(ShowCenteringButton)
        // A target of 0.0 is the centered position, which the player reaches with the centering
        // button enabled just above.
        TurretDirectionWatcher(0.0f, ::complete).start()
    }

    private fun complete() {
        TutorialStatisticsSender.onStepTurretReset()
        isTutorialStageComplete = true
        getEntity().send(HideCenteringButtonHint)
        val playerTank = playerTank
        playerTank.send(ShowShotButton)
        playerTank.send(EnableTurretAutoCentering)
        playerTank.send(PointerCameraController.Enable)
        playerTank.send(ShotButtonCameraController.Enable)
        playerTank.send(ShowJoystick)
        unlockChassisControl()
    }

    companion object {
        /**
         * One sixth of pi, which is 30 degrees or about 0.5236 rad.
         */
        const val MIN_ANGLE = (PI / 6.0).toFloat()
    }

    inner class TurretDirectionWatcher(private val targetDirection: Float, private val onComplete: () -> Unit) : TickFunction {

        /**
         * The turret is looked up once at construction, so each later tick reads that same
         * component.
         */
        private val turret = playerTank.getComponent<Turret>()

        override val tickGroup = TickGroup.AFTER_PHYSICS

        fun start() {
            getWorld().addTickFunction(this)
        }

        // Waits until the turret reaches the target direction within half a degree
        override fun tick(time: Int, deltaMillis: Int) {
            if (turret.direction.equal(targetDirection, 0.008726646f)) {
                // The watcher removes itself before the callback runs, so each watcher fires only
                // once, even when the callback starts a new watcher.
                getWorld().removeTickFunction(this)
                onComplete()
            }
        }

    }

}
