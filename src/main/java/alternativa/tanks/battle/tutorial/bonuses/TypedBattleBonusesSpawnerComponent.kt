/*
 * Spawns tutorial bonuses of fixed types, either on request or on a timer at map spawn points, and
 * applies a bonus's effect to the tank that touches it. init must run before
 * EnableTypedBonusesSpawn arrives, because it sets the data cache and the spawn points. Enabling
 * shows each point's region and schedules a first spawn. A pickup sends BonusTakenMessage and
 * ApplyBonusEffect, then requeues the point after 20 s. Delayed spawns are stored as tasks and run
 * from the per-frame tick.
 */
package alternativa.tanks.battle.tutorial.bonuses

import alternativa.client.timeunits.Seconds
import alternativa.client.timeunits.seconds
import alternativa.client.timeunits.random
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.map.BonusSpawnPoint
import alternativa.tanks.bonuses.BonusTakenMessage
import alternativa.tanks.bonuses.BonusTankCollisionMessage
import alternativa.tanks.bonuses.ShowBonusRegionMessage
import alternativa.tanks.bonuses.SpawnBonusMessage
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionData
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.BonusesType

class TypedBattleBonusesSpawnerComponent : EntityComponent(), TickFunction {
    override val tickGroup = TickGroup.BEGIN_FRAME

    private lateinit var bonusDataCache: BonusDataCache
    private lateinit var spawnPoints: List<BonusSpawnPoint>

    /**
     * Holds bonuses still on the field; the id is removed on first pickup, so repeated collisions
     * with that bonus are ignored.
     */
    private val bonusToBonusType = LinkedHashMap<Long, BonusesType>()
    /**
     * Only timer-spawned bonuses are recorded here, so bonuses from SpawnTypedBonus are never
     * respawned.
     */
    private val bonusToSpawnPoint = LinkedHashMap<Long, BonusSpawnPoint>()

    /**
     * Pre-incremented in spawn, so the first id is 1.
     */
    private var lastBonusId: Long = 0

    private val tasks = ArrayList<Task>()

    fun init(bonusDataCache: BonusDataCache, bonusSpawnPoints: List<BonusSpawnPoint>) {
        this.bonusDataCache = bonusDataCache
        // Drops points whose type has no game object id, since getGameObjectId uses getValue and
        // would throw for them.
        spawnPoints = bonusSpawnPoints.filter { gameObjectIds.containsKey(it.type) }
    }

    override fun initComponent() {
        entity.on(EnableTypedBonusesSpawn::class) {
            enableRespawns()
        }

        entity.on(BonusTankCollisionMessage::class, this::onBonusTankCollision)

        entity.on(SpawnTypedBonus::class) {
            spawn(it.bonusType, it.position)
        }

        world.addTickFunction(this@TypedBattleBonusesSpawnerComponent)
    }

    private fun onBonusTankCollision(m: BonusTankCollisionMessage) {
        val type = bonusToBonusType.remove(m.bonus.bonusId) ?: return
        entity.send(BonusTakenMessage(m.bonus.bonusId))
        m.tank.send(ApplyBonusEffect(type))
        scheduleRespawn(m.bonus.bonusId)
    }

    private fun scheduleRespawn(bonusId: Long) {
        val point = bonusToSpawnPoint.remove(bonusId)
        point ?: return
        scheduleSpawn(point, RESPAWN_DELAY)
    }

    private fun scheduleSpawn(spawnPoint: BonusSpawnPoint, delay: Seconds) {
        // Due time is in game milliseconds; at gameTime 5000 with a 20 s delay the task is due at
        // 25000.
        val task = Task(world.gameTime + delay.getRawIntMillis(), { ->
            val dropPosition = spawnPoint.position.clone()
            // Dropped from 1000 units above the spawn point.
            dropPosition.add(z = 1000f)
            val bonusId = spawn(spawnPoint.type, dropPosition)
            bonusToSpawnPoint[bonusId] = spawnPoint
        })
        tasks.add(task)
    }

    private class Task(val time: Int, val func: () -> Unit)

    private fun enableRespawns() {
        for (spawnPoint in spawnPoints) {
            showSpawnPointOnMap(spawnPoint)
            // Each first spawn gets its own random delay between 10 and 20 seconds.
            scheduleSpawn(spawnPoint, random(RESPAWN_DELAY / 2f, RESPAWN_DELAY))
        }
    }

    private fun showSpawnPointOnMap(point: BonusSpawnPoint) {
        val spawnRegionData = BonusRegionData(point.position, point.type, point.rotation)
        entity.send(ShowBonusRegionMessage(spawnRegionData))
    }

    private fun spawn(bonusType: BonusesType, position: Vector3): Long {
        val newId = ++lastBonusId
        entity.send(SpawnBonusMessage(getGameObjectId(bonusType), newId, getBattleBonusData(bonusType), position, 0, 150f))
        bonusToBonusType[newId] = bonusType
        return newId
    }

    private fun getBattleBonusData(bonusType: BonusesType) = bonusDataCache.getData(bonusType)

    private fun getGameObjectId(bonusType: BonusesType) = gameObjectIds.getValue(bonusType)

    override fun tick(time: Int, deltaMillis: Int) {
        // Every task already due fires this tick, wherever it sits in the list.
        val completed = tasks.filter { it.time < world.gameTime }
        // Due tasks are copied out and removed before running, so callbacks can add tasks without
        // touching the list being iterated.
        tasks.removeAll(completed)
        completed.forEach {
            it.func()
        }
    }

    companion object {
        private val RESPAWN_DELAY = 20.seconds
        private val gameObjectIds = mapOf(
                BonusesType.NITRO to 1L,
                BonusesType.DAMAGE_UP to 2L,
                BonusesType.ARMOR_UP to 3L,
                BonusesType.FIRST_AID to 4L
        )
    }
}
