// Stand-in game server (not the product's server): bonus boxes in battle: a battle's space holds one object
// for each kind of box the server drops (crystals, gold, first aid, double armor: a placeholder box in the
// kind's colour, its light and sounds), and the battle object carries the bonuses' models (the parachute
// the boxes fall on, the boxes alive with their age, the gold's notice). `server bonus-drop KIND [UID]`
// drops a box over a user's tank; a user's gold box (the battle menu's drop gold, an inventory item of the
// user's count) drops one beside it, for every client. The client whose tank touches a box asks to take it:
// the server gives it to that tank (crystals credited, or the supply's effect) and takes it away for every
// client; a box nobody takes goes after its lifetime.
package standin.server

import alternativa.math.Vector3
import alternativa.resources.resource.ResourceType
import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.models.inventory.SupplyType
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import projects.tanks.multiplatform.battlefield.models.bonus.battle.BonusSpawnData
import projects.tanks.multiplatform.battlefield.models.bonus.battle.battlefield.BattlefieldBonusesCC
import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionData
import projects.tanks.multiplatform.battlefield.models.bonus.battle.goldbonus.GoldBonusCC
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.BonusesType
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.battlebonuses.crystal.BattleGoldBonusCC
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.common.BonusCommonCC
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.notification.NotificationBonusCC
import projects.tanks.multiplatform.battlefield.models.bonus.bonuslight.BonusLightCC
import projects.tanks.multiplatform.battlefield.models.inventory.item.InventoryItemCC
import projects.tanks.multiplatform.battlefield.models.parachute.DroneParachuteCC
import projects.tanks.multiplatform.garage.models.item.lodlevel.LodLevelCC
import projects.tanks.multiplatform.garage.models.item.lodlevel.LodType

/** A kind of box: its colour, and what the tank that takes it gets (crystals, or a supply's effect). */
class BonusKind(val type: BonusesType, val color: Int, val crystals: Int = 0, val supply: SupplyType? = null)

/** A box on a battle's field: where it fell from and when. */
class StandInBonus(val id: Long, val kind: BonusKind, val spaceId: Long, val position: Vector3, val dropped: Long) {
    override fun toString() = "bonus $id (${kind.type}) in battle $spaceId at (%.0f, %.0f, %.0f)".format(position.x, position.y, position.z)
}

class BattleBonuses(server: StandInServer) : StandInArea(server) {
    private val battles by lazy { server.areas.filterIsInstance<BattleArea>().single() }
    private val tanks get() = battles.tanks

    private val resources by lazy {
        object {
            val boxes = KINDS.associateWith { tanks.part(it.color, box("box", 75f, 75f, -75f, 75f)) }
            val parachute = tanks.part(0xFFF0F0F0.toInt(), box("parachute", 200f, 200f, 0f, 60f))
            val canopy = server.resources.add(ResourceType.TEXTURE, 0xFFF0F0F0.toInt())
            val cord = server.resources.add(ResourceType.TEXTURE, 0xFF808080.toInt())
            val sprite = server.resources.add(ResourceType.TEXTURE, 0xFFFFD000.toInt())
            val sound = server.resources.add(ResourceType.SOUND, 0)
            val all = boxes.values + listOf(parachute, canopy, cord, sprite, sound)
        }
    }

    private val nextId = AtomicLong(1)
    /** The boxes on the fields of the battles, by their id. */
    val bonuses = ConcurrentHashMap<Long, StandInBonus>()
    /** The gold boxes each user has to drop. */
    val goldBoxes = ConcurrentHashMap<StandInUser, Int>()

    fun bonusesOf(spaceId: Long) = bonuses.values.filter { it.spaceId == spaceId }

    private fun kindId(spaceId: Long, kind: BonusKind) = spaceId + KINDS_OFFSET + kind.type.ordinal
    private fun goldItemId(battle: StandInBattle, user: StandInUser) = battle.spaceId + GOLD_ITEMS + battle.users.indexOf(user)
    private fun battlefield(spaceId: Long) = spaceId + BattleArea.BATTLEFIELD

    /** The kinds of box and the user's gold boxes (an inventory item), loaded with the battle's space. */
    override fun objects(session: StandInSession, spaceId: Long): List<SpaceObject> {
        val battle = battles.battles[spaceId] ?: return emptyList()
        val user = session.user?.takeIf { it in battle.users } ?: return emptyList()
        val sound = resources.sound.sound()
        return KINDS.map { kind ->
            val gold = kind.type == BonusesType.GOLD
            SpaceObject(kindId(spaceId, kind), if (gold) GOLD_CLASS else BONUS_CLASS, listOf(BONUS_COMMON_MODEL, BONUS_LIGHT_MODEL) + if (gold) listOf(BONUS_NOTIFICATION_MODEL) else emptyList(), listOf(
                BONUS_COMMON_MODEL to BonusCommonCC(Tanks3DSResource(resources.boxes.getValue(kind).info(), NoResourceData), sound, sound, sound),
                BONUS_LIGHT_MODEL to BonusLightCC(100f, 500f, 1f, "0x%06X".format(kind.color and 0xFFFFFF))
            ) + if (gold) listOf(BONUS_NOTIFICATION_MODEL to NotificationBonusCC("A gold box is dropped", "$UID_PATTERN dropped a gold box", sound)) else emptyList(), resources.all)
        } + SpaceObject(goldItemId(battle, user), StandInSupplies.ITEM_CLASS, listOf(StandInSupplies.INVENTORY_ITEM_MODEL), listOf(
            StandInSupplies.INVENTORY_ITEM_MODEL to InventoryItemCC(false, goldBoxesOf(user), SupplyType.GOLD_BOX.ordinal)))
    }

    private fun goldBoxesOf(user: StandInUser) = goldBoxes.getOrPut(user) { GOLD_BOXES }

    /** The bonuses' models on the battle object: the parachute, the boxes on the field with their age, the gold's notices. */
    val models = listOf(BATTLEFIELD_BONUSES_MODEL, DRONE_PARACHUTE_MODEL, GOLD_BONUSES_MODEL, BATTLE_GOLD_BONUSES_MODEL)
    val battleResources get() = resources.all

    fun data(battle: StandInBattle): List<Pair<Long, Any>> {
        val now = System.currentTimeMillis()
        val sound = resources.sound.sound()
        return listOf(
            BATTLEFIELD_BONUSES_MODEL to BattlefieldBonusesCC(FALL_SPEED, bonusesOf(battle.spaceId).map { spawnData(it, (now - it.dropped).toInt()) }),
            DRONE_PARACHUTE_MODEL to DroneParachuteCC(null, tanks.texture(resources.canopy), tanks.texture(resources.cord), sound, sound, 0,
                listOf(LodLevelCC(LodType.HIGH_DETAILS, resources.parachute.id))),
            GOLD_BONUSES_MODEL to GoldBonusCC(emptyList()),
            BATTLE_GOLD_BONUSES_MODEL to BattleGoldBonusCC(sound, tanks.texture(resources.sprite))
        )
    }

    private fun spawnData(bonus: StandInBonus, age: Int) = BonusSpawnData(ObjectRef(kindId(bonus.spaceId, bonus.kind)), bonus.id, age, bonus.position)

    /** A box falls at the given point for every client of the battle, and goes after its lifetime if nobody takes it. */
    fun drop(battle: StandInBattle, kind: BonusKind, at: Vector3): StandInBonus {
        val bonus = StandInBonus(nextId.getAndIncrement(), kind, battle.spaceId, at, System.currentTimeMillis())
        bonuses[bonus.id] = bonus
        log("$bonus drops")
        battles.toAll(battle.spaceId, battlefield(battle.spaceId), SPAWN_BONUSES) { list(listOf(spawnData(bonus, 0)), BonusSpawnData::class) }
        battles.later(LIFETIME_MS) { if (bonuses.remove(bonus.id) != null) gone(bonus, REMOVE_BONUSES) { list(listOf(bonus.id), Long::class) } }
        return bonus
    }

    /** The box leaves every client's field (taken or removed); a gold box's drop zone goes with it. */
    private fun gone(bonus: StandInBonus, methodId: Long, write: Args.() -> Unit) {
        battles.toAll(bonus.spaceId, battlefield(bonus.spaceId), methodId, write = write)
        if (bonus.kind.type == BonusesType.GOLD) battles.toAll(bonus.spaceId, battlefield(bonus.spaceId), HIDE_DROP_ZONE) { value(region(bonus.position)) }
    }

    private fun region(at: Vector3) = BonusRegionData(Vector3(at.x, at.y, 0f), BonusesType.GOLD, Vector3())

    /** A client whose tank touched a box asks for it: its tank, if on the field, takes it. */
    private fun attemptToTake(call: ClientCall) {
        val bonus = bonuses[call.long()]?.takeIf { it.spaceId == call.spaceId } ?: return
        val tank = tanks.tankOf(call.spaceId, call.user) ?: return
        if (!tank.alive) return call.reply(TAKE_FAILED_TANK_NOT_ACTIVE) { long(bonus.id) }
        if (bonuses.remove(bonus.id) == null) return
        tank.record("takes $bonus")
        gone(bonus, BONUS_TAKEN) { long(bonus.id) }
        if (bonus.kind.crystals > 0) changeCrystals(call.session, call.user, bonus.kind.crystals)
        if (bonus.kind.type == BonusesType.GOLD) battles.toAll(call.spaceId, battlefield(call.spaceId), GOLD_TAKEN) { long(tank.id) }
        bonus.kind.supply?.let { type -> battles.supplies.applyEffect(tank, StandInSupplies.SUPPLIES_SOLD.first { it.type == type }) }
    }

    /** The user drops one of the gold boxes (the battle menu's drop gold): every client hears who, and the box falls beside the tank. */
    private fun dropGold(call: ClientCall) {
        val battle = battles.battles[call.spaceId] ?: return
        if (call.objectId != goldItemId(battle, call.user)) return
        val tank = tanks.tankOf(call.spaceId, call.user) ?: return
        val count = goldBoxesOf(call.user)
        if (count <= 0 || !tank.alive) return tank.record("cannot drop gold: $count gold boxes")
        goldBoxes[call.user] = count - 1
        call.reply(StandInSupplies.UPDATE_COUNT) { int(count - 1) }
        val at = Vector3(tank.position.x + GOLD_DISTANCE, tank.position.y, tank.position.z + DROP_HEIGHT)
        battles.toAll(call.spaceId, battlefield(call.spaceId), NOTIFICATION_BONUS_CONTAINS_UID) {
            // A game object goes as its id.
            long(kindId(call.spaceId, GOLD)); string(call.user.uid); value(region(at))
        }
        tank.record("drops a gold box: ${drop(battle, GOLD, at)}, ${count - 1} left")
    }

    override val methods: Map<Long, (ClientCall) -> Unit> = mapOf(ATTEMPT_TO_TAKE_BONUS to ::attemptToTake, StandInSupplies.ACTIVATE to ::dropGold)

    override val commands: Map<String, (List<String>) -> String> = mapOf(
        "bonus-drop" to { words ->
            val kind = KINDS.firstOrNull { it.type.name == words.firstOrNull()?.uppercase() } ?: error("kinds: ${KINDS.joinToString(" ") { it.type.name }}")
            val uid = words.getOrNull(1) ?: StandInState.SEEDED_UID
            val battle = battles.battles.values.firstOrNull { b -> b.users.any { it.uid == uid } } ?: error("$uid is in no battle")
            val tank = tanks.tanksOf(battle.spaceId).first { it.user.uid == uid }
            "${drop(battle, kind, Vector3(tank.position.x, tank.position.y, tank.position.z + DROP_HEIGHT))}"
        },
        "bonuses" to { _ -> bonuses.values.joinToString("\n").ifEmpty { "no bonus" } + "\ngold boxes: " +
            goldBoxes.entries.joinToString { (user, n) -> "${user.uid} $n" } }
    )

    companion object {
        val GOLD = BonusKind(BonusesType.GOLD, 0xFFFFD000.toInt(), crystals = 1000)
        /** The kinds of box the server drops. */
        val KINDS = listOf(
            BonusKind(BonusesType.CRYSTAL, 0xFF40C0FF.toInt(), crystals = 10),
            GOLD,
            BonusKind(BonusesType.FIRST_AID, 0xFFD03030.toInt(), supply = SupplyType.FIRST_AID),
            BonusKind(BonusesType.ARMOR_UP, 0xFF30B030.toInt(), supply = SupplyType.DOUBLE_ARMOR)
        )
        /** Each user's gold boxes at the first battle. */
        const val GOLD_BOXES = 3
        const val LIFETIME_MS = 60_000L
        /** The boxes' fall speed, and the height (cm) above the tank they fall from; a gold box falls this far (cm) beside its dropper. */
        const val FALL_SPEED = 500f
        const val DROP_HEIGHT = 1000f
        const val GOLD_DISTANCE = 1000f
        const val UID_PATTERN = "%USERNAME%"

        /** The kinds' objects, and the users' gold items, by their offset from the battle's space id. */
        const val KINDS_OFFSET = 300L
        const val GOLD_ITEMS = 400L
        const val BONUS_CLASS = 3620L
        const val GOLD_CLASS = 3621L

        // Model ids, from the generated *ModelBase classes.
        const val BATTLEFIELD_BONUSES_MODEL = 2145315487377727727L
        const val DRONE_PARACHUTE_MODEL = 7894174029759745197L
        const val GOLD_BONUSES_MODEL = 3339617300033754420L
        const val BATTLE_GOLD_BONUSES_MODEL = 510571369984788727L
        const val BONUS_COMMON_MODEL = 8966480724474352542L
        const val BONUS_LIGHT_MODEL = 7484749077586587376L
        const val BONUS_NOTIFICATION_MODEL = 3305376498517733218L
        // The client's call (BattlefieldBonusesModelServer) ...
        const val ATTEMPT_TO_TAKE_BONUS = 7169914520594665858L
        // ... and the server's.
        const val SPAWN_BONUSES = 1397939087262834696L
        const val REMOVE_BONUSES = 7500147818756926013L
        const val BONUS_TAKEN = 4067512365209236558L
        const val TAKE_FAILED_TANK_NOT_ACTIVE = 4768403502339907548L
        const val NOTIFICATION_BONUS_CONTAINS_UID = 7891521962260218818L
        const val HIDE_DROP_ZONE = 258885409970069058L
        const val GOLD_TAKEN = 9132611606180179497L
    }
}
