/*
 * Tracks whether a tank is overturned after each physics step, with no suicide handling. It
 * registers as a post-physics controller in initComponent and unregisters in destroyComponent.
 * Each pass turns world up into the tank's interpolated orientation and flags overturn when the
 * tilt passes overturnAngle. The flag's change callback stamps overturnTime and sends a turn-over
 * start or end message.
 */
package alternativa.tanks.models.tank.turnover

import alternativa.math.Vector3
import alternativa.tanks.battle.PostPhysicsController
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.changeNotifier
import kotlin.math.cos

class TankTurnOverDetector : EntityComponent(), PostPhysicsController {
    lateinit var tankComponent: TankComponent
    lateinit var tankPhysicsComponent: TankPhysicsComponent
    var overturnTime: Int = 0
    var overturnAngle: Float = 0f
    var isOverturn: Boolean by changeNotifier(false) { new ->
        overturnTime = world.physicsTime
        sendTurnOverMessage(new)
    }
        private set
    private val localUp = Vector3()

    fun init(overturnAngle: Float) {
        this.overturnAngle = overturnAngle
    }

    override fun initComponent() {
        tankComponent = entity.getComponent()
        tankPhysicsComponent = entity.getComponent()
        world.addPostPhysicsController(this)
    }

    override fun destroyComponent() {
        world.removePostPhysicsController(this)
    }

    override fun runAfterPhysicsUpdate(deltaTimeSec: Float) {
        tankPhysicsComponent.interpolatedMatrix.transformVector(Vector3.UP, localUp)
        isOverturn = localUp.cos(Vector3.UP) < cos(overturnAngle)
    }

    private fun sendTurnOverMessage(turnOver: Boolean) {
        if (turnOver)
            entity.send(TurnOverStartMessage)
        else
            entity.send(TurnOverEndMessage)
    }

    /**
     * Clears the timer, then the flag; the flag's setter goes through changeNotifier, whose
     * callback, if fired, restamps overturnTime and sends the matching message.
     */
    fun reset() {
        overturnTime = 0
        isOverturn = false
    }
}
