/*
 * Drives a bot tank's choices: it picks a target tank by weight, sometimes picks a bonus, or picks
 * a random point, and asks BotPath to compute a route to the chosen spot. Choices are stored on
 * BotData as currentTarget and selectedBonusId, where the Debug tick and other components read
 * them. initComponent must run before any other method, because it fills the lateinit fields from
 * this entity, the base game mode and the game mode entity. positionQuery and the companion vector
 * v are reused scratch objects, and v is shared by every instance.
 */
package alternativa.tanks.battle.tutorial.bots

import alternativa.math.Vector3
import alternativa.math.frandom
import alternativa.math.random
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.queries.GetPosition
import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.tutorial.bonuses.BonusesTrackerComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send

class BotDecisionMaker : EntityComponent() {

    companion object {
        /**
         * World-unit radius used both by isTargetInAttackRange and by the debug circle.
         */
        const val ATTACK_RANGE = 2000f
        /**
         * Scratch vector shared by all instances; it holds the random point only until
         * selectRandomPoint hands it to calculatePath.
         */
        private val v = Vector3()
    }

    /**
     * Where the current path to the target was aimed; updateTargetPosition compares against it to
     * decide when to re-plan.
     */
    private val lastKnownTargetPosition = Vector3()
    private lateinit var tankPhysics: TankPhysicsComponent
    private lateinit var tanksOnField: TanksOnFieldRegistry
    private lateinit var botData: BotData
    private lateinit var botPath: BotPath
    private lateinit var bonusTracker: BonusesTrackerComponent
    private val positionQuery = GetPosition()
    private val tankPosition: Vector3 get() = tankPhysics.body.state.position

    override fun initComponent() {
        tankPhysics = entity.getComponent()
        botPath = entity.getComponent()
        botData = entity.getComponent()
        tanksOnField = world.getBaseGameMode().tanksOnField
        bonusTracker = world.getGameModeEntity().getComponent()
    }

    fun selectBonus() {
        if (wantBonus()) {
            // The nearest bonus id is stored even when no position comes back, in which case the
            // path is left unchanged.
            botData.selectedBonusId = bonusTracker.getNearestBonus(tankPosition)
            val bonusPosition = bonusTracker.getBonusPosition(botData.selectedBonusId)
            // apply with the function reference calls calculatePath with the bonus position as its
            // argument.
            bonusPosition?.apply(botPath::calculatePath)
        }
    }

    /**
     * About one call in five leads to a bonus being chosen.
     */
    private fun wantBonus(): Boolean = frandom() < 0.2f

    fun isSelectedBonusValid(): Boolean {
        val bonusExists = bonusTracker.isBonusExists(botData.selectedBonusId)
        if (!bonusExists) {
            // Clears the selection so the Debug tick and later checks no longer see a bonus.
            botData.selectedBonusId = -1
        }
        return bonusExists
    }

    fun updateTargetPosition() {
        botData.currentTarget?.let { currentTarget ->
            val targetPosition = positionQuery.send(currentTarget).position
            // Re-plans only after the target drifts more than 500 units: a 600-unit move
            // recomputes the path, a 400-unit move keeps the old one.
            if (lastKnownTargetPosition.distance(targetPosition) > 500f) {
                lastKnownTargetPosition.init(targetPosition)
                botPath.calculatePath(targetPosition)
            }
        }
    }

    fun selectRandomPoint() {
        // The result lies in a square 8000 units wide, centred on the tank.
        getRandomPosition(tankPosition, 4000f, v)
        botPath.calculatePath(v)
    }

    private fun getRandomPosition(center: Vector3, range: Float, result: Vector3) {
        // X and y are offset independently within ±range, while z stays at the tank's height.
        result.init(center.x + random(-range, range), center.y + random(-range, range), center.z)
    }

    /**
     * A roll above the accuracy counts as a miss; a target without BotPrioritiesInfo has accuracy
     * 0, and no target gives accuracy 1.
     */
    fun shouldMiss() = frandom() > getAccuracy()

    private fun getAccuracy(): Float {
        val currentTarget = botData.currentTarget ?: return 1f
        return currentTarget.getComponentOrNull<BotPrioritiesInfo>()?.accuracy ?: 0f
    }

    fun isTargetInAttackRange(): Boolean {
        val currentTarget = botData.currentTarget ?: return false
        // send fills positionQuery.position, which the next line reads.
        currentTarget.send(positionQuery)
        return positionQuery.position.distance(tankPosition) < ATTACK_RANGE
    }

    fun selectTarget() {
        // Returns null on an empty registry; the weights push self and dead tanks to the bottom.
        val entity = tanksOnField.tanks.maxByOrNull(::calculateWeight)
        // If the best candidate is this tank, the previous target is kept unchanged.
        if (entity != this.entity) {
            botData.currentTarget = entity
            if (entity != null) {
                // Seeds the drift reference without re-planning; the path is recomputed later by
                // updateTargetPosition.
                lastKnownTargetPosition.init(positionQuery.send(entity).position)
            }
        }
    }

    /**
     * True only when a target exists and its health is above zero.
     */
    fun isTargetValid() = botData.currentTarget?.getComponent<HealthComponent>()?.let { it.health > 0 } ?: false

    // Higher interest and shorter distance give a higher weight; self and dead tanks are never chosen.
    private fun calculateWeight(tank: BattleEntity): Float {
        if (tank == entity) return Float.NEGATIVE_INFINITY
        val healthComponent = tank.getComponent<HealthComponent>()
        if (healthComponent.health == 0f) {
            return Float.NEGATIVE_INFINITY
        }
        positionQuery.send(tank)
        val distance = tankPosition.distance(positionQuery.position)
        val priorities = tank.getComponent<BotPrioritiesInfo>()
        // Each unit of interest outweighs 1000 units of distance: interest 2 at 1500 gives 500,
        // interest 1 at 300 gives 700, so the nearer tank wins.
        return priorities.interest * 1000 - distance
    }

    /**
     * Per-frame debug overlay in the EFFECTS group showing attack range, current target and
     * selected bonus.
     */
    inner class Debug : TickFunction {
        override val tickGroup = TickGroup.EFFECTS

        override fun tick(time: Int, deltaMillis: Int) {
            // Cyan means idle, yellow means a deliberate miss and green means an aimed shot.
            val color = when (botData.shootingState) {
                ShootingState.IDLE -> 0xff00ffff.toInt()
                ShootingState.MISSING_SHOT -> 0xffffff00.toInt()
                ShootingState.AIMED_SHOT -> 0xff00ff00.toInt()
            }
            world.debugDraw.circle(tankPhysics.interpolatedPosition, ATTACK_RANGE, Vector3.Z_AXIS, 32, color, 2)

            botData.currentTarget?.let {
                val targetPosition = positionQuery.send(it).position
                // Lifts the line end 200 units; the offset is applied directly to the query's
                // reused position vector.
                targetPosition.add(0f, 0f, 200f)
                world.debugDraw.line(tankPhysics.interpolatedPosition, targetPosition, 0xffff0000.toInt(), 2)
            }

            bonusTracker.getBonusPosition(botData.selectedBonusId)?.let {
                world.debugDraw.line(tankPhysics.interpolatedPosition, it, 0xffffff00.toInt(), 2)
            }
        }
    }
}
