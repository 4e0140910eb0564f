/*
 * Runs the tutorial step where the player drives to a marked point. On start it registers itself
 * as a world trigger and tick function and shows a control hint and a point-of-interest marker. It
 * also snaps the target to the ground and strips the tank's HUD, turret centering and weapon. Each
 * tick hides the hint once the player uses a move or turn axis. Each trigger check completes the
 * stage when a body comes within the radius, after which both registrations are removed.
 */
package alternativa.tanks.battle.tutorial.stages

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.CustomTurretControllerEnabled
import alternativa.tanks.battle.objects.tank.components.DisableTurretAutoCentering
import alternativa.tanks.battle.objects.tank.components.DisableTurretCentering
import alternativa.tanks.battle.objects.tank.hud.HideCenteringButton
import alternativa.tanks.battle.objects.tank.hud.HideHealthIndicator
import alternativa.tanks.battle.objects.tank.hud.HideShotButton
import alternativa.tanks.battle.objects.tank.hud.HideSuppliesHudMessage
import alternativa.tanks.battle.objects.tank.hud.HideWeaponStatusIndicator
import alternativa.tanks.battle.objects.tank.hud.ultimate.HideUltimateButton
import alternativa.tanks.battle.triggers.Trigger
import alternativa.tanks.battle.tutorial.BaseTutorialStage
import alternativa.tanks.battle.tutorial.HideChassisControlHint
import alternativa.tanks.battle.tutorial.HidePointOfInterestIndicator
import alternativa.tanks.battle.tutorial.ShowChassisControlHint
import alternativa.tanks.battle.tutorial.ShowPointOfInterestIndicator
import alternativa.tanks.battle.tutorial.statistics.TutorialStatisticsSender
import alternativa.tanks.battle.tutorial.tankcomponents.StartPointTracking
import alternativa.tanks.battle.tutorial.tankcomponents.StopPointTracking
import alternativa.tanks.battle.weapons.components.DisableWeaponMessage
import alternativa.tanks.camera.PointerCameraController
import alternativa.tanks.input.GameAxis
import projects.tanks.battlefield.R

class TankMovementStage : BaseTutorialStage(), Trigger, TickFunction {

    private val navPoint = Vector3(271.0f, 1521.0f, 400.0f)

    /**
     * Horizontal radius around navPoint; height is ignored by the distance test.
     */
    private val navCylinderRadius = 400.0f

    /**
     * Makes hiding the hint, and its statistics event, happen once.
     */
    private var isChassisControlHintVisible: Boolean = false

    override var isTutorialStageComplete = false

    override val tickGroup: TickGroup = TickGroup.EFFECTS

    override fun startTutorialStage() {
        showTutorialMessage(R.string.tutorial_chassis_control)
        world.addTrigger(this)
        world.addTickFunction(this)
        showChassisControlHint()
        initNavPoint()
        setupPlayerTank()
    }

    private fun showChassisControlHint() {
        isChassisControlHintVisible = true
        entity.send(ShowChassisControlHint)
    }

    private fun hideChassisControlHint() {
        TutorialStatisticsSender.onStartMovingInMoveStep()
        isChassisControlHintVisible = false
        entity.send(HideChassisControlHint)
    }

    /**
     * Casts down from navPoint for up to 10000 units and replaces navPoint with the hit position,
     * so tracking and the marker use the ground point.
     */
    private fun initNavPoint() {
        val rayHit = RayHit()
        world.collisionDetector.raycastStatic(
            navPoint,
            Vector3(0.0f, 0.0f, -1.0f),
            10000.0f,
            255,
            rayHit
        )

        val position = rayHit.position
        position.z += 10.0f

        navPoint.init(rayHit.position)
        entity.send(ShowPointOfInterestIndicator(200f, 100f, 800f, { it.init(rayHit.position) }))
    }

    /**
     * Locks the turret and camera controls and hides HUD elements and the weapon so only driving
     * remains, then points tracking at navPoint.
     */
    private fun setupPlayerTank() {
        playerTank.send(DisableTurretCentering)
        playerTank.send(DisableTurretAutoCentering)
        playerTank.send(HideCenteringButton)
        playerTank.send(CustomTurretControllerEnabled)
        playerTank.send(HideHealthIndicator)
        playerTank.send(HideWeaponStatusIndicator)
        playerTank.send(HideSuppliesHudMessage)
        playerTank.send(HideUltimateButton)
        playerTank.send(HideShotButton)
        playerTank.send(PointerCameraController.Disable)
        playerTank.send(DisableWeaponMessage)
        playerTank.send(StartPointTracking { it.init(navPoint) })
    }

    override fun tick(time: Int, deltaMillis: Int) {
        if (shouldHideChassisControlHint()) {
            hideChassisControlHint()
        }
    }

    /**
     * Returns true only while the hint is visible and either axis is non-zero, so
     * hideChassisControlHint runs at most once.
     */
    private fun shouldHideChassisControlHint(): Boolean {
        if (!isChassisControlHintVisible) {
            return false
        }
        val forwardAxisValue = world.input.getAxisValue(GameAxis.MOVE_FORWARD)
        val rightAxisValue = world.input.getAxisValue(GameAxis.TURN_RIGHT)
        return forwardAxisValue != 0.0f || rightAxisValue != 0.0f
    }

    override fun checkTrigger(body: Body) {
        if (hasReachedNavPoint(body)) {
            complete()
        }
    }

    /**
     * With navPoint at x 271, y 1521, a body at (271, 1821) is 300 units away and counts as
     * arrived, since 300 < 400.
     */
    private fun hasReachedNavPoint(body: Body): Boolean = body.state.position.distanceXY(navPoint) < navCylinderRadius

    /**
     * Sends HideChassisControlHint directly rather than through hideChassisControlHint, so the
     * start-moving statistics event is not reported here; removing the trigger stops further
     * completions.
     */
    private fun complete() {
        TutorialStatisticsSender.onStepMoveTankToPoint()
        isTutorialStageComplete = true
        world.removeTickFunction(this)
        world.removeTrigger(this)
        entity.send(HideChassisControlHint)
        entity.send(HidePointOfInterestIndicator)
        playerTank.send(StopPointTracking)
    }
}
