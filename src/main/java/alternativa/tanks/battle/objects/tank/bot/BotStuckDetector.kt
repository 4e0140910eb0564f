/*
 * Detects a bot that barely moves while it has active navigation and sends StuckStateMessage once
 * per stuck episode. Adding to battle records the start position. Each tick after tank physics,
 * once the check time is due, it compares the current position with the last sample and then
 * resamples. Navigation messages and StuckResetMessage clear the flag and push the next check a
 * full interval ahead.
 */
package alternativa.tanks.battle.objects.tank.bot

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.bot.BotControlComponent
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.queries.GetPosition
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send

class BotStuckDetector() : EntityComponent(), TickFunction {
    /**
     * Physics time in ms when the next sample is due; starting at 0 lets the first eligible tick
     * check at once.
     */
    private var nextCheckTimeMs: Int = 0
    /**
     * While set, tick skips all checks, so only resetStuck allows another StuckStateMessage.
     */
    private var inStuck = false
    private lateinit var botDrive: BotDrive
    private lateinit var botControlComponent: BotControlComponent
    private lateinit var body: Body
    private var position = Vector3()
    private var previousPosition = Vector3()
    private val getPosition = GetPosition()

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_TANKS

    override fun initComponent() {
        body = entity.getComponent(TankPhysicsComponent::class).body
        botControlComponent = world.getGameModeEntity().getComponent(BotControlComponent::class)
        botDrive = entity.getComponent(BotDrive::class)

        entity.on(AddToBattleMessage::class) {
            previousPosition.init(getPosition.send(entity).position)
        }
        entity.on(AddNavigationPoint::class) { resetStuck() }
        entity.on(SetNavigationPath::class) { resetStuck() }
        entity.on(SetNavigationDirection::class) { resetStuck() }
        entity.on(StuckResetMessage::class) { resetStuck() }
        world.addTickFunction(this)
    }

    private fun resetStuck() {
        inStuck = false
        // The full-interval delay gives the bot time to follow the new route before it is judged.
        nextCheckTimeMs = world.physicsTime + CHECKING_TIME_MS
    }

    override fun destroyComponent() {
        world.removeTickFunction(this)
    }

    // Marks the bot as stuck when it moved less than MINIMAL_DISTANCE during the last check interval.
    override fun tick(time: Int, deltaMillis: Int) {
        if (botControlComponent.isEnabled && !inStuck && time >= nextCheckTimeMs && botDrive.hasActiveNavigation()) {
            position.init(getPosition.send(entity).position)
            val distance = previousPosition.distance(position)
            // The sample advances on every check, so each comparison covers about 1500 ms; moving
            // 40 units in that window is under 50 and counts as stuck.
            nextCheckTimeMs = time + CHECKING_TIME_MS
            previousPosition.init(position)
            if (distance < MINIMAL_DISTANCE) {
                // A body with no collision shapes is never flagged.
                if (body.collisionShapes.isNotEmpty()) {
                    inStuck = true
                    entity.send(StuckStateMessage)
                }
            }
        }
    }

    companion object {
        const val MINIMAL_DISTANCE = 50f
        const val CHECKING_TIME_MS = 1500
    }
}
