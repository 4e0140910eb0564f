/*
 * Turns camera-pointer drags into Shaft aiming targets: a turret yaw target and a clamped barrel
 * pitch target, with the actual barrel pitch moved by a DynamicValue. StartAimingMessage resets
 * this state and registers the component with the world as tick function, physics controller and
 * physics interpolator. StopAimingMessage removes all three and hands the turret back. Pointer
 * deltas pile up between ticks, tick turns them into targets, each physics step pushes the targets
 * to the turret and barrel, and interpolation yields the rendered pitch and aimIsChanging.
 */
package alternativa.tanks.battle.weapons.types.shaft.components

import alternativa.math.clampAngle
import alternativa.math.equal
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.PhysicsController
import alternativa.tanks.battle.PhysicsInterpolator
import alternativa.tanks.battle.objects.tank.components.CustomTurretControllerDisabled
import alternativa.tanks.battle.objects.tank.components.CustomTurretControllerEnabled
import alternativa.tanks.battle.objects.tank.components.Turret
import alternativa.tanks.battle.weapons.types.shaft.DynamicValue
import alternativa.tanks.battle.weapons.types.shaft.messages.AimingActivationMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StopAimingMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.input.GamePointer
import alternativa.tanks.input.GamePointerEvent
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapons.targeting.DisableAutomaticTargetHighlighting
import alternativa.tanks.models.weapons.targeting.EnableAutomaticTargetHighlighting
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft.ShaftCC
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretControlType

class ShaftAimingController : EntityComponent(), TickFunction, PhysicsController, PhysicsInterpolator {
    override val tickGroup: TickGroup
        get() = TickGroup.BEFORE_PHYSICS

    private val pointer: Pointer = Pointer()
    private lateinit var barrelPitch: DynamicValue
    var interpolatedBarrelPitch: Float = 0f
        private set
    /**
     * The setter clamps to the range from -elevationAngleDown to elevationAngleUp of autoAiming,
     * so autoAiming must be assigned before any write, as init does.
     */
    var targetBarrelPitch: Float = 0f
        private set(v) {
            field = v.coerceIn(-autoAiming.elevationAngleDown, autoAiming.elevationAngleUp)
        }
    var targetTurretYaw: Float = 0f
        private set(v) {
            field = clampAngle(v)
        }
    private lateinit var autoAiming: VerticalAutoAiming
    private lateinit var turret: Turret
    /**
     * True while the rendered pitch is more than one degree from its target; once within that, it
     * follows whether the turret reports movement. ShaftAimingSounds reads it.
     */
    var aimIsChanging: Boolean = false
        private set

    private var pointerActive = false

    /**
     * indicates the y-axis inversion
     */
    private var pitchInversion: Float = 1f

    fun init(shaftCC: ShaftCC, autoAiming: VerticalAutoAiming, invertVerticalAxis: Boolean) {
        this.autoAiming = autoAiming
        // Pitch starts at 0 and uses the vertical targeting speed and targeting acceleration from
        // shaftCC.
        barrelPitch = DynamicValue(0f, shaftCC.verticalTargetingSpeed, shaftCC.targetingAcceleration)
        targetBarrelPitch = 0f
        // When invertVerticalAxis is true, tick adds pointer dy to the pitch with its own sign;
        // otherwise the sign is flipped.
        pitchInversion = if (invertVerticalAxis) 1f else -1f
    }

    override fun initComponent() {
        turret = entity.getComponent(Turret::class)

        // Takes turret control and turns off automatic highlighting; stopAiming sends the opposite
        // pair.
        entity.on(AimingActivationMessage::class) {
            entity.send(CustomTurretControllerEnabled)
            entity.send(DisableAutomaticTargetHighlighting)
        }

        entity.on(StartAimingMessage::class) { startAiming() }
        entity.on(StopAimingMessage::class) { stopAiming() }

        input.addPointerBinding(GamePointer.CAMERA, ::handlePointer)
    }

    private fun handlePointer(e: GamePointerEvent) {
        // save prev coordinates
        if (e.isActive) {
            // The first active event after an inactive one only records the position, so the jump
            // from the last known spot is not counted as a drag.
            if (pointerActive) {
                pointer.update(e.x, e.y)
            } else {
                pointer.init(e.x, e.y)
            }
        }

        // save pointer status
        pointerActive = e.isActive
    }

    private fun startAiming() {
        barrelPitch.reset(0f)
        interpolatedBarrelPitch = 0f
        targetBarrelPitch = 0f
        // Starting the yaw target at the turret's current direction keeps the turret from swinging
        // when aiming begins.
        targetTurretYaw = turret.interpolatedDirection
        turret.setControlState(TurretControlType.TARGET_ANGLE_LOCAL, targetTurretYaw, 3)
        // Re-initialising at the stored position drops any deltas gathered before aiming started.
        pointer.init(pointer.x, pointer.y)

        world.addPhysicsController(this)
        world.addPhysicsInterpolator(this)
        world.addTickFunction(this)
    }

    private fun stopAiming() {
        // Without these removals, tick and the physics callbacks would keep steering the turret
        // after aiming ends.
        world.removePhysicsController(this)
        world.removePhysicsInterpolator(this)
        world.removeTickFunction(this)

        turret.stopRotation()

        entity.send(CustomTurretControllerDisabled)
        entity.send(EnableAutomaticTargetHighlighting)
    }

    override fun runBeforePhysicsUpdate(dt: Float) {
        // Re-sent on every physics step, so the turret keeps steering toward the latest yaw
        // target.
        turret.setControlState(TurretControlType.TARGET_ANGLE_LOCAL, targetTurretYaw, 3)
        barrelPitch.update(targetBarrelPitch, dt)
    }

    override fun interpolatePhysicsState(interpolationCoeff: Float) {
        // Blends the barrel pitch between physics steps for rendering.
        interpolatedBarrelPitch = barrelPitch.interpolate(interpolationCoeff)

        // The tolerance is one degree expressed in radians.
        aimIsChanging = if (equal(interpolatedBarrelPitch, targetBarrelPitch, 1f / 180f * Math.PI.toFloat())) {
            turret.isMoving
        } else {
            true
        }
    }

    /**
     * Computes control state.
     */
    override fun tick(time: Int, deltaMillis: Int) {
        // Deltas gathered since the last tick are applied only while the pointer is held. They are
        // then cleared in every case so none is applied twice. dx is negated for yaw, so a drag
        // toward positive x lowers targetTurretYaw.
        if (pointerActive) {
            val dYaw = -pointer.dx * ShaftAimingSettings.xSensitivity
            targetTurretYaw += dYaw
            val dPitch = pitchInversion * pointer.dy * ShaftAimingSettings.ySensitivity
            targetBarrelPitch += dPitch
        }
        pointer.dx = 0f
        pointer.dy = 0f
    }

    class Pointer {
        var x: Float = 0f
        var y: Float = 0f
        var dx: Float = 0f
        var dy: Float = 0f

        fun init(x: Float, y: Float) {
            this.x = x
            this.y = y
            dx = 0f
            dy = 0f
        }

        /**
         * Adds onto dx and dy instead of replacing them, because several pointer events can arrive
         * between ticks.
         */
        fun update(x: Float, y: Float) {
            dx += x - this.x
            dy += y - this.y
            this.x = x
            this.y = y
        }
    }
}
