/*
 * Ties a MovementTrajectoryIndicator to a tank entity and refreshes it on every effects tick from
 * the player's movement input. init must run before initComponent, because initComponent uses the
 * indicator that init creates. Battle add and remove messages register and unregister both the
 * tick function and the 3D object, and aiming takes the object out of the world until aiming
 * stops. Each tick hides the indicator for a dead tank; otherwise the indicator follows the hull's
 * interpolated matrix and shows the path for the dead-zoned forward and turn axes.
 */
package alternativa.tanks.battle.arrow3d

import alternativa.math.mapValue
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StopAimingMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.input.GameAxis
import kotlin.math.abs
import kotlin.math.sign
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.chassis.ChassisControlSettings

class MovementTrajectoryIndicatorComponent : EntityComponent(), TickFunction {
    // 提供者
    private lateinit var tankComponent: TankComponent
    private lateinit var tankPhysics: TankPhysicsComponent

    // 属性
    private lateinit var movementTrajectoryIndicator: MovementTrajectoryIndicator
    private lateinit var chassisControlSettings: ChassisControlSettings

    override val tickGroup: TickGroup = TickGroup.EFFECTS

    fun init(chassisControlSettings: ChassisControlSettings, reversedBackTurn: Boolean) {
        this.chassisControlSettings = chassisControlSettings
        movementTrajectoryIndicator = MovementTrajectoryIndicator(
            world.effectsTexturesRegistry,
            chassisControlSettings
        )
        movementTrajectoryIndicator.reversedBackTurn = reversedBackTurn
    }

    override fun initComponent() {
        tankComponent = entity.getComponent(TankComponent::class)
        tankPhysics = entity.getComponent(TankPhysicsComponent::class)
        // Lowers the indicator by half the body's z size relative to the hull.
        movementTrajectoryIndicator.setZOffset(-tankPhysics.body.size.z / 2)

        entity.on(AddToBattleMessage::class, 0, false) {
            world.addTickFunction(this)
            world.addObject(movementTrajectoryIndicator)
        }

        entity.on(RemoveFromBattleMessage::class, 0, false) {
            world.removeObject(movementTrajectoryIndicator)
            world.removeTickFunction(this)
        }

        // While aiming, only the object is removed; the tick function keeps running.
        entity.on(StartAimingMessage::class, 0, false) {
            world.removeObject(movementTrajectoryIndicator)
        }

        entity.on(StopAimingMessage::class, 0, false) {
            world.addObject(movementTrajectoryIndicator)
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        updateLocalMovementArrow()
    }

    private fun updateLocalMovementArrow() {
        // Visibility is reset from the tank's state every tick, and updateTrajectory then narrows
        // it further by input.
        movementTrajectoryIndicator.visible = tankComponent.isTankAlive()
        if (!movementTrajectoryIndicator.visible) return

        movementTrajectoryIndicator.updateTransform(tankPhysics.interpolatedMatrix)

        val forwardAxisValue = entity.input.getAxisValue(GameAxis.MOVE_FORWARD)
        val clampedForward = applyDeadZone(forwardAxisValue, chassisControlSettings.yAxisDeadZone)

        val turnAxisValue = entity.input.getAxisValue(GameAxis.TURN_RIGHT)
        val clampedTurn = applyDeadZone(turnAxisValue, chassisControlSettings.xAxisDeadZone)

        // Forward is passed as the joystick Y value and turn as X, matching updateTrajectory's
        // parameter order.
        movementTrajectoryIndicator.updateTrajectory(clampedForward, clampedTurn)
    }

    /**
     * @param rawAxisValue 从 -1 到 1
     * @return 从 -1 到 1
     */
    private fun applyDeadZone(rawAxisValue: Float, deadZone: Float): Float {
        // Applies the dead zone symmetrically: mapValue rescales |raw| from deadZone..1 onto 0..1
        // and the sign is restored, so with deadZone 0.2 a raw -0.6 becomes -0.5.
        val absValue = abs(rawAxisValue)
        val clampedValue = mapValue(absValue, deadZone, 1f, 0f, 1f)
        return sign(rawAxisValue) * clampedValue
    }
}
