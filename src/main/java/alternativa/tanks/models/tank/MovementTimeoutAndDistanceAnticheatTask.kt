/*
 * Tracks how long and how far the tank body has gone since the last server-confirmed position,
 * stamping a new correction time when either limit is passed. updateLatestServerTankPosition sets
 * the reference position and restarts the time. Until that call, canCorrect is false and no check
 * runs. init stores the distance squared, so each tick compares squared distances without a square
 * root.
 */
package alternativa.tanks.models.tank

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.timer

class MovementTimeoutAndDistanceAnticheatTask : EntityComponent(), TickFunction {
    private lateinit var body: Body

    /**
     * Timeout, after which server approves user tank position.
     */
    var timeoutUntilCorrection: Int = 0

    /**
     * Squared distance, over which server approves user tank position.
     */
    var distanceUntilCorrectionSqr: Int = 0

    /**
     * Tanks latest server position in time. It is necessary to comparing current position with server position.
     */
    private var lastTankPosition: Vector3? = null
    private var lastTankOrientation: Vector3? = null
    /**
     * The time to the last confirmed tank position
     */
    private var lastTankCorrectionTime = 0

    override val tickGroup: TickGroup = TickGroup.FIXED_TIME_STEP

    fun init(timeoutUntilCorrection: Int, distanceUntilCorrection: Int) {
        this.timeoutUntilCorrection = timeoutUntilCorrection
        // Example: a distance of 5 is stored as 25 and compared against the body's squared
        // distance from the reference.
        distanceUntilCorrectionSqr = distanceUntilCorrection * distanceUntilCorrection
    }

    override fun initComponent() {
        val bodyComponent = entity.getComponent(TankPhysicsComponent::class)
        body = bodyComponent.body

        entity.on(AddToBattleMessage::class) { onAddToBattle(it) }
        entity.on(RemoveFromBattleMessage::class) { onRemoveFromBattle(it) }
    }

    override fun tick(timeMs: Int, deltaMs: Int) {
        // Distance is checked first; either condition stamps the current timer value, while the
        // reference position itself stays unchanged.
        if (canCorrect() && (needCorrectionBecauseOfDistance() || needCorrectionBecauseOfTime(timeMs))) {
            lastTankCorrectionTime = timer
        }
    }

    private fun onAddToBattle(e: AddToBattleMessage) {

    }

    private fun onRemoveFromBattle(e: RemoveFromBattleMessage) {

    }

    private fun canCorrect(): Boolean {
        return lastTankPosition != null
    }

    private fun needCorrectionBecauseOfTime(timeMs: Int): Boolean {
        // Strictly greater: with timeout 1000 and last correction at 5000, timeMs 6001 passes but
        // 6000 does not.
        return timeMs - lastTankCorrectionTime > timeoutUntilCorrection
    }

    private fun needCorrectionBecauseOfDistance(): Boolean {
        val lastPos = lastTankPosition ?: return false
        return body.state.position.squaredDistance(lastPos) > distanceUntilCorrectionSqr
    }

    fun updateLatestServerTankPosition(position: Vector3, orientation: Vector3) {
        // The vector references are kept as given, and the timeout restarts from the current
        // timer.
        lastTankCorrectionTime = timer
        lastTankPosition = position
        lastTankOrientation = orientation
    }
}
