/*
 * Turns the turret against the hull's rotation while the machine gun fires, scaled by how fast the
 * spinner is turning. StartFireMessage and StopFireMessage flip the enabled flag. Its change
 * callback adds or removes this component as a post-physics controller, so the correction runs
 * only after physics steps that fall between those messages. Each step compares the body's
 * previous and current orientation and adds the resulting angle, times the coefficient, to
 * turret.direction.
 */
package alternativa.tanks.battle.weapons.types.machinegun.components

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.battle.PostPhysicsController
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.components.Turret
import alternativa.tanks.battle.weapons.stream.messages.StartFireMessage
import alternativa.tanks.battle.weapons.stream.messages.StopFireMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.changeNotifier
import kotlin.math.atan2

/**
 * Компонент применяет изменение направления башни (tank.turret.direction) в зависимости от движения корпуса (tank.body)
 * во время стрельбы из пулемёта, тем самым имитируя гироскоп, на который действует гироскопический момент корпуса
 */
class MachineGunGyroscope : EntityComponent(), PostPhysicsController {
    private lateinit var turret: Turret
    private lateinit var body: Body
    private lateinit var spinner: MachineGunSpinner

    private var enabled by changeNotifier(false) {
        if (it) {
            world.addPostPhysicsController(this)
        } else {
            world.removePostPhysicsController(this)
        }
    }

    override fun initComponent() {
        turret = entity.getComponent()
        body = entity.getComponent<TankPhysicsComponent>().body
        spinner = entity.getComponent()

        entity.on { _: StartFireMessage -> enabled = true }
        entity.on { _: StopFireMessage -> enabled = false }
    }

    override fun runAfterPhysicsUpdate(deltaTimeSec: Float) {
        // Example: if the hull's Y axis turns by +0.1 rad about its previous Z axis at spin state
        // 1, the coefficient is 0.5 and the turret direction changes by -0.05 rad, which is half
        // the hull's turn in the opposite direction.
        val compensateCoeff = MAX_GYROSCOPE_COEFF * spinner.spinState
        if (compensateCoeff > 0.0f) {
            val prevState = body.prevState
            prevState.orientation.getYAxis(yAxisPrev)    // prevYAxis
            prevState.orientation.getZAxis(zAxisPrev)    // prevZAxis

            val nextOrientation = body.state.orientation
            nextOrientation.getYAxis(yAxisNext)     // nextYAxis

            // (нормаль вращения) = nextYAxis x prevYAxis
            zAxisNew.x = yAxisNext.y * yAxisPrev.z - yAxisNext.z * yAxisPrev.y
            zAxisNew.y = yAxisNext.z * yAxisPrev.x - yAxisNext.x * yAxisPrev.z
            zAxisNew.z = yAxisNext.x * yAxisPrev.y - yAxisNext.y * yAxisPrev.x

            // Projecting the cross product onto the previous Z axis keeps only the turn about that
            // axis. The dot product of the two Y axes acts as its cosine, so atan2 yields a signed
            // angle.
            val rotateCos = zAxisNew.x * zAxisPrev.x + zAxisNew.y * zAxisPrev.y + zAxisNew.z * zAxisPrev.z
            val nextOrientationXPrev = yAxisPrev.x * yAxisNext.x + yAxisPrev.y * yAxisNext.y + yAxisPrev.z * yAxisNext.z
            val rotateSin = atan2(rotateCos, nextOrientationXPrev)

            turret.direction += compensateCoeff*rotateSin
        }
    }

    companion object {
        private const val MAX_GYROSCOPE_COEFF = 0.5f

        /**
         * Scratch vectors shared by every instance and overwritten on each call, so no value
         * carries over between calls.
         */
        private val zAxisPrev = Vector3()
        private val yAxisPrev = Vector3()
        private val yAxisNext = Vector3()
        private val zAxisNew = Vector3()
    }
}
