/*
 * Watches the local tank's tilt after each physics step and requests self-destruction when it
 * stays overturned too long. initComponent must run first: it fetches the tank, physics and
 * suicide-support components and subscribes to enable, disable and client-state messages, each of
 * which re-decides whether checking is active. Each post-physics pass updates isOverturn, and a
 * RequestSuicideMessage goes out once the tilt outlasts suicideTimeoutMs.
 */
package alternativa.tanks.models.tank.turnover

import alternativa.math.Vector3
import alternativa.tanks.battle.PostPhysicsController
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.tank.suicude.DisableAutoSuicideMessage
import alternativa.tanks.models.tank.suicude.EnableAutoSuicideMessage
import alternativa.tanks.models.tank.suicude.RequestSuicideMessage
import alternativa.tanks.models.tank.suicude.SuicideSupport
import alternativa.utils.changeNotifier
import kotlin.math.cos

class TankTurnOverChecker : EntityComponent(), PostPhysicsController {
    lateinit var tankComponent: TankComponent
    lateinit var tankPhysicsComponent: TankPhysicsComponent
    lateinit var suicideSupportComponent: SuicideSupport
    var isEnabled = false
    var overturnTime: Int = 0
    var overturnAngle: Float = 0f
    var suicideTimeoutMs: Int = 0
    /**
     * The callback restamps the timer with the current physics time and sends the matching start
     * or end message, so overturnTime marks when the latest flip or recovery began.
     */
    var isOverturn: Boolean by changeNotifier(false) { new ->
        overturnTime = world.physicsTime
        sendTurnOverMessage(new)
    }
        private set
    override var isPhysicsControllerEnabled: Boolean = false
    private val localUp = Vector3()

    fun init(isEnabled: Boolean, overturnAngle: Float, suicideTimeoutMs: Int) {
        this.isEnabled = isEnabled
        this.overturnAngle = overturnAngle
        this.suicideTimeoutMs = suicideTimeoutMs
    }

    override fun initComponent() {
        tankComponent = entity.getComponent()
        tankPhysicsComponent = entity.getComponent()
        suicideSupportComponent = entity.getComponent()
        entity.on<EnableAutoSuicideMessage> {
            isEnabled = true
            checkAutoSuicide()
        }
        entity.on<DisableAutoSuicideMessage> {
            isEnabled = false
            checkAutoSuicide()
        }
        entity.on<ClientTankStateMessage> {
            checkAutoSuicide()
        }
        world.addPostPhysicsController(this)
    }

    override fun destroyComponent() {
        world.removePostPhysicsController(this)
    }

    override fun runAfterPhysicsUpdate(deltaTimeSec: Float) {
        tankPhysicsComponent.interpolatedMatrix.transformVector(Vector3.UP, localUp)
        // Rotates world up into the tank's frame and compares cosines: with overturnAngle π/2 the
        // threshold is 0, so a tilt of 100° (cosine about -0.17) counts as overturned and 80°
        // (about 0.17) does not.
        isOverturn = localUp.cos(Vector3.UP) < cos(overturnAngle)

        // The isSuicideRequested guard stops the request from being resent on every pass while one
        // is already pending.
        if (isLongOverturn && !suicideSupportComponent.isSuicideRequested) {
            entity.send(RequestSuicideMessage)
        }
    }

    private fun checkAutoSuicide() {
        // Checking is on only while auto-suicide is enabled and the tank is ACTIVE; otherwise the
        // timer and flag are reset so a later re-enable starts upright.
        isPhysicsControllerEnabled = isEnabled && tankComponent.state == ClientTankState.ACTIVE
        if (!isPhysicsControllerEnabled) {
            overturnTime = 0
            isOverturn = false
        }
    }

    /**
     * Example: overturned at physics time 1000 with a 5000 timeout, this turns true only at 6001,
     * since the difference must strictly exceed the timeout.
     */
    private val isLongOverturn: Boolean
        get() = isOverturn && world.physicsTime - overturnTime > suicideTimeoutMs

    private fun sendTurnOverMessage(turnOver: Boolean) {
        if (turnOver)
            entity.send(TurnOverStartMessage)
        else
            entity.send(TurnOverEndMessage)
    }
}
