// Stand-in game server (not the product's server): supplies in battle: each user's supplies come from
// the garage (the first aid kits, double armor, double damage, nitro and mines it owns) as inventory items
// in the user's battle space; an activation takes one from the garage, answers the item's new count and its
// cooldown (until which the supply is refused), and starts the supply's effect on the tank for every client
// of the battle (first aid restores health), ended after its time, or puts a mine (BattleMines.kt). A drone
// mounted in the garage goes with the user's tank (a placeholder model over the turret, and the supplies it
// uses); the hull's ultimate is BattleUltimate.kt's. The battle object carries the mines' model and the
// performance collector (the client's report reaches `server events`). `server battle-brokenresource [UID]`
// makes UID's next battle carry a broken resource (of a type no client knows, and not served), so the battle's load fails.
package standin.server

import java.util.concurrent.ConcurrentHashMap
import alternativa.tanks.models.inventory.SupplyType
import projects.tanks.multiplatform.battlefield.models.drone.DroneIndicatorCC
import projects.tanks.multiplatform.battlefield.models.battle.gui.inventory.InventoryCC
import projects.tanks.multiplatform.battlefield.models.effects.description.EffectCategory
import projects.tanks.multiplatform.battlefield.models.effects.description.EffectDescriptionCC
import projects.tanks.multiplatform.battlefield.models.inventory.item.InventoryItemCC
import projects.tanks.multiplatform.garage.models.item.lodlevel.LodLevelCC
import projects.tanks.multiplatform.garage.models.item.lodlevel.LodType
import projects.tanks.multiplatform.garage.models.item.object3ds.Object3DSCC
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum

/** A supply the battle knows: the garage item it is taken from, its cooldown and its effect's time. */
class BattleSupply(val type: SupplyType, val garageItem: Long, val cooldownMs: Int, val effectMs: Int)

class StandInSupplies(private val server: StandInServer, private val battles: BattleArea) {

    private val garage get() = server.areas.filterIsInstance<GarageArea>().single()

    /** The effect objects already loaded in each battle space. */
    private val effectsLoaded = ConcurrentHashMap.newKeySet<Long>()
    /** When each supply item's cooldown ends (ms since the epoch), by its object. */
    private val readyAt = ConcurrentHashMap<Long, Long>()

    /** The hull's ultimate of the battle's tanks, and the mines on the battles' fields. */
    val ultimates = StandInUltimates(server, battles)
    val mines = StandInMines(server, battles)

    /** The battle object's models: the mines' (unless the mode's carry it) and the performance collector's. */
    fun battleModels(battle: StandInBattle) = mines.models(battle) + PERFORMANCE_COLLECTOR_MODEL
    fun battleData(battle: StandInBattle) = mines.data(battle)
    val battleResources get() = mines.resources

    /** The users whose next battle carries a resource that the server does not serve. */
    private val brokenNext = ConcurrentHashMap.newKeySet<Long>()

    /**
     * The inventory's model on the tank (it gives the local tank its inventory components), and the drone's (the tank's
     * configuration names its drone, if any; the battle is one with supplies, as its battlefield's options say).
     */
    val tankModels = listOf(INVENTORY_MODEL, DRONE_INDICATOR_MODEL)
    fun tankData() = listOf(INVENTORY_MODEL to InventoryCC(false), DRONE_INDICATOR_MODEL to DroneIndicatorCC(battleWithEnabledSupplies = true, droneReady = true, radius = DRONE_RADIUS))

    private fun hasDrone(tank: StandInTank) = garage.garageOf(tank.user).mounted[ItemViewCategoryEnum.DRONE] != null
    private val drone3ds by lazy { battles.tanks.part(0xFF3070C0.toInt(), box("drone", 30f, 30f, 0f, 20f)) }

    /** The drone's object, beside the tank's parts (the tank's configuration names it), or 0 without a drone. */
    fun droneId(tank: StandInTank) = if (hasDrone(tank)) tank.coloring + 1 else 0L
    fun drone(tank: StandInTank): SpaceObject? = if (!hasDrone(tank)) null else SpaceObject(droneId(tank), DRONE_CLASS, listOf(StandInTanks.OBJECT_3DS_MODEL),
        listOf(StandInTanks.OBJECT_3DS_MODEL to Object3DSCC(listOf(LodLevelCC(LodType.HIGH_DETAILS, drone3ds.id)))), listOf(drone3ds))

    private fun itemId(tank: StandInTank, supply: BattleSupply) = tank.spaceId + SUPPLIES + tank.slot * 20L + supply.type.ordinal
    private fun effectId(tank: StandInTank, supply: BattleSupply) = itemId(tank, supply) + 10

    /** The user's supplies as the battle's inventory items, with the counts the garage holds. */
    fun objects(tank: StandInTank): List<SpaceObject> {
        val owned = garage.garageOf(tank.user).owned
        return SUPPLIES_SOLD.filter { it.garageItem in owned }.map { supply ->
            SpaceObject(itemId(tank, supply), ITEM_CLASS, listOf(INVENTORY_ITEM_MODEL, INVENTORY_COOLDOWN_MODEL), listOf(
                INVENTORY_ITEM_MODEL to InventoryItemCC(false, owned[supply.garageItem] ?: 0, supply.type.ordinal)
            ))
        }
    }

    /** Loads the user's supplies into the user's battle space (with the unserved resource, once, after `server battle-brokenresource`). */
    fun enter(session: StandInSession, tank: StandInTank) {
        val broken = if (brokenNext.remove(tank.user.id)) listOf(SpaceObject(tank.spaceId + BROKEN, SystemArea.BROKEN_CLASS, emptyList(),
            resources = listOf(StandInResource(SystemArea.MISSING_RESOURCE, BROKEN_TYPE, 1, 0, false)))) else emptyList()
        server.load(session, tank.spaceId, objects(tank) + broken)
    }

    /** The tank whose supply item the call came to, and that supply. */
    private fun itemOf(call: ClientCall): Pair<StandInTank, BattleSupply>? {
        val offset = call.objectId - call.spaceId - SUPPLIES
        val tank = battles.tanks.tanksOf(call.spaceId).firstOrNull { it.slot.toLong() == offset / 20 } ?: return null
        return SUPPLIES_SOLD.firstOrNull { it.type.ordinal.toLong() == offset % 20 }?.let { tank to it }
    }

    /** An activation: one supply less in the garage, the new count and the cooldown to the user, the effect to every client. */
    private fun activate(call: ClientCall) {
        val (tank, supply) = itemOf(call) ?: return
        val owned = garage.garageOf(tank.user).owned
        val count = owned[supply.garageItem] ?: 0
        val now = System.currentTimeMillis()
        if (count <= 0 || now < (readyAt[call.objectId] ?: 0)) return tank.record("cannot use ${supply.type}: $count left, ready in ${(readyAt[call.objectId] ?: now) - now} ms")
        owned[supply.garageItem] = count - 1
        readyAt[call.objectId] = now + supply.cooldownMs
        tank.record("uses ${supply.type}: ${count - 1} left, cooldown ${supply.cooldownMs} ms")
        call.reply(UPDATE_COUNT) { int(count - 1) }
        call.reply(ACTIVATE_COOLDOWN) { int(supply.cooldownMs) }
        if (supply.type == SupplyType.MINE) mines.put(tank) else applyEffect(tank, supply)
    }

    /** The supply's effect on the tank, for every client of the battle (first aid restores health); a bonus box's too (BattleBonuses). */
    fun applyEffect(tank: StandInTank, supply: BattleSupply) {
        if (supply.type == SupplyType.FIRST_AID) {
            tank.health = StandInTanks.MAX_HEALTH
            battles.toAll(tank.spaceId, tank.id, StandInTanks.SET_HEALTH) { value(tank.health.toFloat()) }
        }
        startEffect(tank, supply)
    }

    /** The effect object (loaded once a battle) is activated on every client, and deactivated after its time. */
    private fun startEffect(tank: StandInTank, supply: BattleSupply) {
        val id = effectId(tank, supply)
        val activate = { battles.toAll(tank.spaceId, id, EFFECT_ACTIVATED) { int(supply.effectMs) } }
        if (effectsLoaded.add(id)) {
            val effect = SpaceObject(id, EFFECT_CLASS, listOf(EFFECT_DESCRIPTION_MODEL), listOf(
                EFFECT_DESCRIPTION_MODEL to EffectDescriptionCC(EffectCategory.INVENTORY, supply.type.ordinal, ObjectRef(tank.id))))
            val sessions = battles.battles[tank.spaceId]?.users.orEmpty().mapNotNull { server.sessionOf(it) }
            sessions.forEach { session -> server.load(session, tank.spaceId, listOf(effect)) { server.send(session, tank.spaceId, id, EFFECT_ACTIVATED) { int(supply.effectMs) } } }
        } else {
            activate()
        }
        battles.later(supply.effectMs.toLong()) { battles.toAll(tank.spaceId, id, EFFECT_DEACTIVATED) }
    }

    val methods: Map<Long, (ClientCall) -> Unit> = mapOf(ACTIVATE to ::activate) + ultimates.methods

    val commands: Map<String, (List<String>) -> String> = mines.commands + mapOf(
        "battle-brokenresource" to { words ->
            val user = server.state.findUser(words.firstOrNull() ?: StandInState.SEEDED_UID) ?: error("no such user")
            brokenNext += user.id
            "${user.uid}'s next battle carries resource ${SystemArea.MISSING_RESOURCE}, of a type no client knows"
        }
    )

    companion object {
        /** The supplies the garage sells, and what they do in battle. */
        val SUPPLIES_SOLD = listOf(
            BattleSupply(SupplyType.FIRST_AID, GarageArea.SUPPLY_REPAIR, 30_000, 3_000),
            BattleSupply(SupplyType.DOUBLE_ARMOR, GarageArea.SUPPLY_ARMOR, 60_000, 55_000),
            BattleSupply(SupplyType.DOUBLE_DAMAGE, SUPPLY_DAMAGE, 60_000, 55_000),
            BattleSupply(SupplyType.NITRO, SUPPLY_NITRO, 30_000, 25_000),
            BattleSupply(SupplyType.MINE, SUPPLY_MINE, 30_000, 0)
        )
        /** The garage's items of the other supplies (GarageArea lists them). */
        const val SUPPLY_DAMAGE = 2101533L
        const val SUPPLY_NITRO = 2101534L
        const val SUPPLY_MINE = 2101535L
        /** The supply items' objects of a battle's tanks: from this offset from the battle's space id, twenty a tank. */
        const val SUPPLIES = 500L
        /** The object holding the broken resource of a broken battle, and that resource's type. */
        const val BROKEN = 490L
        const val BROKEN_TYPE = 0x7FFF

        const val ITEM_CLASS = 3610L
        const val EFFECT_CLASS = 3611L
        const val DRONE_CLASS = 3616L
        /** The drone's reach, in the client's units (cm). */
        const val DRONE_RADIUS = 2000f

        // Model ids, from the generated *ModelBase classes.
        const val INVENTORY_MODEL = 6445399806655453890L
        const val INVENTORY_ITEM_MODEL = 4985274885530276227L
        const val INVENTORY_COOLDOWN_MODEL = 728283080869894733L
        const val EFFECT_DESCRIPTION_MODEL = 5779075235189237790L
        const val DRONE_INDICATOR_MODEL = 8316165996190533130L
        const val PERFORMANCE_COLLECTOR_MODEL = 6560993437158032601L
        // The client's call (InventoryItemModelServer) ...
        const val ACTIVATE = 9080569286947699251L
        // ... and the server's.
        const val UPDATE_COUNT = 7051228255598370612L
        const val ACTIVATE_COOLDOWN = 1936461556433916768L
        const val EFFECT_ACTIVATED = 5876619771294292986L
        const val EFFECT_DEACTIVATED = 2730409051248405081L
    }
}
