/*
 * Tracks the live battle bonuses by bonus id and builds each one from object pools. The pools for
 * bonuses, their animations, light effects and renderers are filled once at construction. spawn
 * takes a pooled bonus, initializes and spawns it, and then registers it. Its collision callback
 * appends events to the public collisionEvents list, which this class only adds to. remove and
 * pickup unregister a bonus first and then start its removal or pickup, and unknown ids are
 * ignored.
 */
package alternativa.tanks.bonuses

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.World
import alternativa.tanks.battle.parachute.ParachuteData
import alternativa.tanks.sfx.FadingLightEffect
import alternativa.tanks.utils.objectpool.Pool

/**
 * Spawns, picks up and removes bonuses in the battle.
 */
class BattleBonuses(
        val world: World,
        val parachuteData: ParachuteData
) {
    /**
     * Each pooled bonus gets these bound factory functions rather than the pools themselves, so
     * its animations, effects and renderers are drawn from the shared pools below.
     */
    val bbPool = Pool { BattleBonus(it, world, ::spawnAnimationFactory, ::removalAnimationFactory,
            ::pickupAnimationFactory, ::parachuteDetachAnimationFactory, ::fadingLightEffectFactory,
            ::groundSpawnRendererFactory) }
    val spawnAnimationPool = Pool { SpawnAnimation(it, world) }
    val removalAnimationPool = Pool { RemovalAnimation(it, world) }
    val pickupAnimationPool = Pool { BonusPickupAnimation(it, world) }
    val parachuteDetachAnimationPool = Pool { ParachuteDetachAnimation(it, world) }
    val fadingLightEffectPool = Pool { FadingLightEffect(it) }
    val groundSpawnRendererPool = Pool { GroundSpawnRenderer(it, world, ::spawnFlashRendererFactory) }
    val spawnFlashRendererPool = Pool { SpawnFlashRenderer(it, world) }
    /**
     * Holds live bonuses by bonusId; spawning an id that is already present replaces the map entry
     * without removing the earlier bonus.
     */
    val bonuses = HashMap<Long, Bonus>()
    val collisionEvents: MutableList<BonusCollisionEvent> = ArrayList()

    init {
        bbPool.populate()
        spawnAnimationPool.populate()
        removalAnimationPool.populate()
        pickupAnimationPool.populate()
        parachuteDetachAnimationPool.populate()
        fadingLightEffectPool.populate()
        groundSpawnRendererPool.populate()
        spawnFlashRendererPool.populate()
    }

    /**
     * Spawns new bonus.
     * @param bonusObjectId type of the bonus
     * @param bonusId unique bonus identifier
     * @param bonusData resources
     * @param spawnPosition spawn bonus position
     * @param bonusAgeMillis special bonus age
     * @param fallSpeed special bonus fall speed
     */
    fun spawn(
            bonusObjectId: Long,
            bonusId: Long,
            bonusData: BattleBonusData,
            spawnPosition: Vector3,
            bonusAgeMillis: Int,
            fallSpeed: Float,
            forceSpawnOnGround: Boolean
    ) {
        // The cast relies on this pool's factory, which builds BattleBonus instances.
        val battleBonus = bbPool.getObject() as BattleBonus
        battleBonus.init(bonusObjectId, bonusId, bonusData, parachuteData)
        battleBonus.spawn(spawnPosition, bonusAgeMillis, fallSpeed, ::onBonusCollision, forceSpawnOnGround)
        bonuses[bonusId] = battleBonus
    }

    private fun onBonusCollision(bonus: Bonus, body: Body) {
        collisionEvents.add(BonusCollisionEvent(bonus, body))
    }

    /**
     * Removes bonus without pickup.
     */
    fun remove(bonusId: Long) {
        // A missing id yields null, so nothing happens; the entry is dropped from the map before
        // the removal starts.
        removeBonus(bonusId)?.remove()
    }

    /**
     * Removes bonus with pickup.
     */
    fun pickup(bonusId: Long) {
        removeBonus(bonusId)?.pickup()
    }

    fun getBonus(bonusId: Long): Bonus? {
        return bonuses[bonusId]
    }

    /**
     * Looks up the entry and deletes it, returning the removed bonus, or null when the id is
     * unknown.
     */
    private fun removeBonus(bonusId: Long): Bonus? {
        val bonus = bonuses[bonusId]
        if (bonus == null) {
            return null
        } else {
            bonuses.remove(bonusId)
            return bonus
        }
    }

    private fun spawnAnimationFactory() = spawnAnimationPool.getObject() as SpawnAnimation

    private fun removalAnimationFactory() = removalAnimationPool.getObject() as RemovalAnimation

    private fun pickupAnimationFactory() = pickupAnimationPool.getObject() as BonusPickupAnimation

    private fun parachuteDetachAnimationFactory() =
            parachuteDetachAnimationPool.getObject() as ParachuteDetachAnimation

    private fun fadingLightEffectFactory() = fadingLightEffectPool.getObject() as FadingLightEffect

    private fun groundSpawnRendererFactory() =
            groundSpawnRendererPool.getObject() as GroundSpawnRenderer

    private fun spawnFlashRendererFactory() =
            spawnFlashRendererPool.getObject() as SpawnFlashRenderer
}
