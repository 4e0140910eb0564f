/*
 * Draws a debug line each tick from the tank body's position to the bot's current nav point. It
 * ticks only while the entity is in battle. It registers on AddToBattleMessage and unregisters on
 * RemoveFromBattleMessage, and it runs in the AFTER_PHYSICS tick group.
 */
package alternativa.tanks.battle.tutorial.bots

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent

class BotDebug : EntityComponent(), TickFunction {
    private lateinit var body: Body
    private lateinit var botPath: BotPath

    override val tickGroup: TickGroup get() = TickGroup.AFTER_PHYSICS

    /**
     * One vector is reused every tick as the output of getCurrentNavPoint, so drawing allocates no
     * new point.
     */
    val navPoint = Vector3()

    override fun initComponent() {
        // Both components are fetched only once here, so the entity must already have
        // TankPhysicsComponent and BotPath when this component initializes.
        body = entity.getComponent<TankPhysicsComponent>().body
        botPath = entity.getComponent<BotPath>()

        entity.on(AddToBattleMessage::class, 0, false, {
            world.addTickFunction(this)
        })
        entity.on(RemoveFromBattleMessage::class, 0, false, {
            world.removeTickFunction(this)
        })
    }

    override fun tick(time: Int, deltaMillis: Int) {
        drawPathToNavPoint()
    }

    private fun drawPathToNavPoint() {
        botPath.getCurrentNavPoint(navPoint)
        val from = body.state.position
        // opaque red
        world.debugDraw.line(from, navPoint, -65536, 2)
    }

    private fun drawPath() {
        val buffer = botPath.getDebugPath()
        for (i in 0..buffer.size - 2) {
            val from = buffer[i].clone().apply { z += 100f }
            val to = buffer[i + 1].clone().apply { z += 100f }
            // opaque cyan
            world.debugDraw.line(from, to, -16711681, 2)
        }
    }
}
