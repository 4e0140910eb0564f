/*
 * Delays tank respawns by the game mode's respawn duration. Each TankReadyToSpawnMessage picks a
 * random spawn point, queues a timed task and immediately sends PrepareToSpawnMessage to the tank.
 * On every BEGIN_FRAME tick, SpawnTank is sent to this entity for each due task at the head of the
 * queue. spawnPoints must be set and non-empty before the first message.
 */
package alternativa.tanks.battle.tutorial

import alternativa.math.Vector3
import alternativa.math.frandom
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.tutorial.tankcomponents.TankReadyToSpawnMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.tank.spawn.PrepareToSpawnMessage

import projects.tanks.multiplatform.resources.map.types.SpawnPoint
import projects.tanks.multiplatform.resources.map.types.Vector3D

class TanksRespawner : EntityComponent(), TickFunction {
    lateinit var spawnPoints: List<SpawnPoint>

    private val spawnTasks = ArrayList<SpawnTask>()

    override val tickGroup: TickGroup = TickGroup.BEGIN_FRAME

    override fun initComponent() {
        getEntity().on(TankReadyToSpawnMessage::class, handler = this::scheduleTankSpawn)
        world.addTickFunction(this)
    }

    private fun scheduleTankSpawn(m: TankReadyToSpawnMessage) {
        // Example: gameTime 5000 and respawn 3000 give spawnTime 8000, so the tank spawns on the
        // first tick where gameTime exceeds 8000.
        val spawnTime = world.gameTime + world.getBaseGameMode().respawnDurationMs
        val point = selectSpawnPoint()
        spawnTasks.add(SpawnTask(spawnTime, point, m.tank))
        // The tank is prepared with the same lifted position and rotation that spawn later sends.
        m.tank.send(PrepareToSpawnMessage(point.position.adjust(), point.rotation.z))
    }

    // Lifts the spawn position 200 units above the map point
    private fun Vector3D.adjust(): Vector3 = Vector3(x, y, z + 200)

    private fun selectSpawnPoint(): SpawnPoint {
        // Example: with 4 points and a frandom() result of 0.6, index is 2.
        val index = (spawnPoints.size * frandom()).toInt()
        return spawnPoints[index]
    }

    override fun tick(time: Int, deltaMillis: Int) {

        spawnTanks()
    }


    private fun spawnTanks() {
        // Loops so that every task due in this frame spawns in one tick.
        while (canSpawn()) spawn()
    }

    /**
     * Only the head task is checked, so a due task queued behind a later one waits. A task is due
     * only when its time is strictly earlier than gameTime.
     */
    private fun canSpawn() = spawnTasks.isNotEmpty() && spawnTasks[0].time < world.gameTime

    private fun spawn() {
        val task = spawnTasks.removeAt(0)
        getEntity().send(SpawnTank(task.tank, task.spawnPoint.position.adjust(), task.spawnPoint.rotation.z))
    }

    data class SpawnTask(
            val time: Int,
            val spawnPoint: SpawnPoint,
            val tank: BattleEntity
    )
}
