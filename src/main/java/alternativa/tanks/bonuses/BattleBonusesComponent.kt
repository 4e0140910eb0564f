/*
 * Connects a BattleBonuses collection to the entity's message bus and forwards bonus-tank contacts
 * after physics. Spawn, remove, pickup and trigger messages go straight to the collection by bonus
 * id. Each tick in the AFTER_PHYSICS group drains the collection's queued collision events. init
 * must be called before initComponent, which builds the collection from parachuteData.
 */
package alternativa.tanks.bonuses

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.parachute.ParachuteData
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent

class BattleBonusesComponent : EntityComponent(), TickFunction {

	private lateinit var bonuses: BattleBonuses

	private lateinit var parachuteData: ParachuteData

	/**
	 * Must run before initComponent; otherwise reading the lateinit parachuteData there throws.
	 */
	fun init(parachuteData: ParachuteData) {
		this.parachuteData = parachuteData
	}

	override fun initComponent() {
		bonuses = BattleBonuses(world, parachuteData)

		entity.on(SpawnBonusMessage::class, 0, false, ::spawn)
		entity.on(RemoveBonusMessage::class, 0, false) { bonuses.remove(it.bonusId) }
		entity.on(BonusTakenMessage::class, 0, false) { bonuses.pickup(it.bonusId) }
		// A bonus id with no live bonus is ignored through the safe call.
		entity.on(EnableBonusTriggerMessage::class, 0, false) { bonuses.getBonus(it.bonusId)?.enableTrigger() }

		world.addTickFunction(this)
	}

	override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS

	internal fun spawn(m: SpawnBonusMessage) {
		with(m) {
			bonuses.spawn(bonusObjectId,
					bonusId,
					data,
					spawnPosition,
					bonusAgeMillis,
					fallSpeed,
					forceSpawnOnGround)
		}
	}

	override fun tick(time: Int, deltaMillis: Int) = processCollisionEvents()

	private fun processCollisionEvents() {
		val collisionEvents = bonuses.collisionEvents
		var i = 0
		val size = collisionEvents.size
		while (i < size) {
			val event = collisionEvents[i]
			// Only bodies whose data is a BattleEntity produce a BonusTankCollisionMessage; other
			// contacts are silently skipped.
			val tank = event.body.data as? BattleEntity
			if (tank != null) {
				entity.send(BonusTankCollisionMessage(event.bonus, tank))
			}
			i++
		}
		// Clearing after sending keeps an event from being reported again on the next tick,
		// including the skipped non-tank events.
		bonuses.collisionEvents.clear()
	}
}
