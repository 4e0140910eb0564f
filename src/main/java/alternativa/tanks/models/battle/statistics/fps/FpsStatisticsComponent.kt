/*
 * Counts frames on each begin-frame tick and, once more than SEND_INTERVAL_MILLIS of game time has
 * passed since the last report, sends the frame count and elapsed milliseconds to the server with
 * battle as the current model object, then starts a new window. init must run before the first
 * tick, because battle and server are lateinit.
 */
package alternativa.tanks.models.battle.statistics.fps

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.statistics.fps.FpsStatisticsModelServer

class FpsStatisticsComponent : EntityComponent(), TickFunction {

    companion object {
        /**
         * Интервал между отправками статистики FPS.
         */
        const val SEND_INTERVAL_MILLIS: Int = 10000
    }

    lateinit var battle: IGameObject

    var frames: Int = 0

    var lastTime: Int = 0

    lateinit var server: FpsStatisticsModelServer

    fun init(battle: IGameObject, server: FpsStatisticsModelServer) {
        this.battle = battle
        this.server = server
    }

    override fun initComponent() {
        lastTime = entity.world.gameTime
        world.addTickFunction(this)
    }

    override val tickGroup: TickGroup get() {
        return TickGroup.BEGIN_FRAME
    }

    override fun tick(time: Int, deltaMillis: Int) {
        frames++
        val deltaTime: Int = time - lastTime
        // The comparison is strict: with lastTime 0, a tick at 10000 waits and a tick at 10001
        // sends.
        if (deltaTime > SEND_INTERVAL_MILLIS) {
            Model.currentObject = battle
            try {
                server.collectStatistics(frames, deltaTime, 0)
            } finally {
                // Popped in finally, so the object is popped even when the server call throws.
                Model.popObject()
            }
            lastTime = time
            frames = 0
        }
    }
}
