// Stand-in game server (not the product's server): the garage. A small catalogue in memory (weapons,
// hulls, paints, supplies, drones, protection modules, kits, and the alterations of the weapons and
// hulls), each user's owned, mounted and upgraded items, and the answers to buying, mounting,
// upgrading, alterations and protection slots, all computed from that state. The garage's objects
// are loaded into the lobby space when the lobby switches to the garage layout.
package standin.server

import alternativa.client.type.IGameObject
import alternativa.resources.ResourceInfo
import alternativa.resources.resource.ResourceType
import alternativa.resources.types.ImageResource
import java.util.concurrent.ConcurrentHashMap
import platform.multiplatform.models.commons.description.DescriptionModelCC
import platform.multiplatform.models.commons.periodtime.TimePeriodModelCC
import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum
import projects.tanks.multiplatform.commons.models.layout.LayoutState
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.commons.types.ItemGarageProperty
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.garage.models.garage.temperature.TemperatureCC
import projects.tanks.multiplatform.garage.models.item.buyable.BuyableCC
import projects.tanks.multiplatform.garage.models.item.category.ItemCategoryCC
import projects.tanks.multiplatform.garage.models.item.countable.CountableItemCC
import projects.tanks.multiplatform.garage.models.item.delaymount.DelayMountCategoryCC
import projects.tanks.multiplatform.garage.models.item.device.ItemDevicesCC
import projects.tanks.multiplatform.garage.models.item.item.ItemModelCC
import projects.tanks.multiplatform.garage.models.item.kit.GarageKitCC
import projects.tanks.multiplatform.garage.models.item.kit.KitItem
import projects.tanks.multiplatform.garage.models.item.modification.ModificationCC
import projects.tanks.multiplatform.garage.models.item.premium.PremiumItemCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty
import projects.tanks.multiplatform.garage.models.item.rarity.ItemRarityCC
import projects.tanks.multiplatform.garage.models.item.rarity.Rarity
import projects.tanks.multiplatform.garage.models.item.resistance.MountedResistancesCC
import projects.tanks.multiplatform.garage.models.item.temporary.TemporaryItemCC
import projects.tanks.multiplatform.garage.models.item.upgradeable.UpgradeParamsCC
import projects.tanks.multiplatform.garage.models.item.upgradeable.types.GaragePropertyParams
import projects.tanks.multiplatform.garage.models.item.upgradeable.types.PropertyData
import projects.tanks.multiplatform.garage.models.item.upgradeable.types.UpgradeParamsData
import projects.tanks.multiplatform.garage.models.item.view.ItemViewCategoryCC
import projects.tanks.multiplatform.garage.models.protectionslots.AmountWithGameCurrency
import projects.tanks.multiplatform.garage.models.protectionslots.ProtectionSlot
import projects.tanks.multiplatform.garage.models.protectionslots.ProtectionSlotsCC
import projects.tanks.multiplatform.garage.skins.AvailableSkinsCC
import projects.tanks.multiplatform.garage.skins.MountedSkinCC
import projects.tanks.multiplatform.garage.skins.shot.AvailableShotSkinsCC
import projects.tanks.multiplatform.panel.model.garage.GarageItemInfo
import projects.tanks.multiplatform.panel.model.donationalert.types.DonationData
import projects.tanks.multiplatform.panel.model.quest.main.ConditionType

/** One item of the catalogue; a kit lists its items, a weapon or hull its alterations and skins, a protection module what it protects against. */
class CatalogueItem(
    val id: Long,
    val name: String,
    val category: ItemCategoryEnum,
    val view: ItemViewCategoryEnum,
    val price: Int,
    val currency: GameCurrencyEnum = GameCurrencyEnum.CRY,
    val minRank: Int = 1,
    val upgradeLevels: Int = 0,
    val upgradePrices: Pair<Int, Int> = 0 to 0,
    val kit: List<Long> = emptyList(),
    val devices: List<Long> = emptyList(),
    val skins: List<Long> = emptyList(),
    val protects: ItemProperty? = null
) {
    val mountable get() = category in listOf(ItemCategoryEnum.WEAPON, ItemCategoryEnum.ARMOR, ItemCategoryEnum.PAINT, ItemCategoryEnum.DRONE)

    /** The crystals the next upgrade step costs, from the level reached (linear from the first to the last price, to tens). */
    fun upgradePrice(level: Int): Int = if (upgradeLevels <= 1) upgradePrices.first else
        ((upgradePrices.first + (upgradePrices.second - upgradePrices.first) * level / (upgradeLevels - 1) + 5) / 10) * 10
}

/** A user's garage: owned items with their counts, mounted items, upgrade levels, alterations and protection slots. */
class UserGarage {
    val owned = LinkedHashMap<Long, Int>()
    val mounted = LinkedHashMap<ItemViewCategoryEnum, Long>()
    val levels = HashMap<Long, Int>()
    val ownedDevices = HashSet<Long>()
    /** The alteration inserted in each weapon or hull. */
    val inserted = HashMap<Long, Long>()
    /** The skin mounted on each hull. */
    val mountedSkins = HashMap<Long, Long>()
    val resistances = arrayOfNulls<Long>(MAX_RESISTANCES)
    var unlockedSlots = 1
    /** The items the server told the user of as newly open (AvailableItemsModel), and those it tells once the garage's objects are in. */
    val told = HashSet<Long>()
    val toTell = LinkedHashSet<Long>()

    /** Whether the user has the item: owns it, or, for a kit, each of its items. */
    fun has(item: CatalogueItem) = item.id in owned || item.kit.isNotEmpty() && owned.keys.containsAll(item.kit)

    companion object {
        const val MAX_RESISTANCES = 4
    }
}

class GarageArea(server: StandInServer) : StandInArea(server) {
    private val preview = server.resources.add(ResourceType.IMAGE, 0xFF5A7D3A.toInt(), lazy = true)
    private val devicePreview = server.resources.add(ResourceType.IMAGE, 0xFFB07A2A.toInt(), lazy = true)

    val catalogue: Map<Long, CatalogueItem> = listOf(
        CatalogueItem(WEAPON_CANNON, "Cannon", ItemCategoryEnum.WEAPON, ItemViewCategoryEnum.WEAPON, 0, upgradeLevels = 5, upgradePrices = 100 to 500, devices = listOf(DEVICE_HEAVY_SHELLS, DEVICE_RAPID_FIRE), skins = listOf(SHOT_SKIN_TRACER)),
        CatalogueItem(WEAPON_TWIN, "Twin Gun", ItemCategoryEnum.WEAPON, ItemViewCategoryEnum.WEAPON, 50, GameCurrencyEnum.COIN, upgradeLevels = 5, upgradePrices = 200 to 800),
        CatalogueItem(SKIN_CAMO, "Camo", ItemCategoryEnum.SKIN, ItemViewCategoryEnum.SKINS, 0),
        CatalogueItem(SHOT_SKIN_TRACER, "Tracer", ItemCategoryEnum.SKIN, ItemViewCategoryEnum.SKINS_SHOT, 0),
        CatalogueItem(HULL_LIGHT, "Light Hull", ItemCategoryEnum.ARMOR, ItemViewCategoryEnum.ARMOR, 0, upgradeLevels = 5, upgradePrices = 100 to 500, skins = listOf(SKIN_CAMO), devices = listOf(DEVICE_TRACKS, DEVICE_PLATING)),
        CatalogueItem(HULL_MEDIUM, "Medium Hull", ItemCategoryEnum.ARMOR, ItemViewCategoryEnum.ARMOR, 1000, upgradeLevels = 5, upgradePrices = 150 to 600, devices = listOf(DEVICE_PLATING_MEDIUM)),
        CatalogueItem(HULL_HEAVY, "Heavy Hull", ItemCategoryEnum.ARMOR, ItemViewCategoryEnum.ARMOR, 9000, upgradeLevels = 5, upgradePrices = 300 to 900, devices = listOf(DEVICE_PLATING_HEAVY)),
        CatalogueItem(PAINT_GREEN, "Green", ItemCategoryEnum.PAINT, ItemViewCategoryEnum.PAINT, 0),
        CatalogueItem(PAINT_DESERT, "Desert", ItemCategoryEnum.PAINT, ItemViewCategoryEnum.PAINT, 200),
        CatalogueItem(PAINT_NIGHT, "Night", ItemCategoryEnum.PAINT, ItemViewCategoryEnum.PAINT, 400),
        CatalogueItem(SUPPLY_REPAIR, "Repair Kit", ItemCategoryEnum.INVENTORY, ItemViewCategoryEnum.INVENTORY, 50),
        CatalogueItem(SUPPLY_ARMOR, "Double Armor", ItemCategoryEnum.INVENTORY, ItemViewCategoryEnum.INVENTORY, 30),
        CatalogueItem(DRONE_BOOSTER, "Booster Drone", ItemCategoryEnum.DRONE, ItemViewCategoryEnum.DRONE, 2000),
        CatalogueItem(MODULE_FIRE, "Fire Module", ItemCategoryEnum.RESISTANCE_MODULE, ItemViewCategoryEnum.RESISTANCE, 700, upgradeLevels = 5, upgradePrices = 100 to 400, protects = ItemProperty.FIREBIRD_RESISTANCE),
        CatalogueItem(MODULE_FROST, "Frost Module", ItemCategoryEnum.RESISTANCE_MODULE, ItemViewCategoryEnum.RESISTANCE, 700, upgradeLevels = 5, upgradePrices = 100 to 400, protects = ItemProperty.FREEZE_RESISTANCE),
        CatalogueItem(KIT_STARTER, "Starter Kit", ItemCategoryEnum.KIT, ItemViewCategoryEnum.KIT, 1160, kit = listOf(HULL_MEDIUM, PAINT_NIGHT, SUPPLY_REPAIR)),
        CatalogueItem(DEVICE_HEAVY_SHELLS, "Heavy Shells", ItemCategoryEnum.DEVICE, ItemViewCategoryEnum.DEVICES, 300),
        CatalogueItem(DEVICE_RAPID_FIRE, "Rapid Fire", ItemCategoryEnum.DEVICE, ItemViewCategoryEnum.DEVICES, 400),
        CatalogueItem(DEVICE_TRACKS, "Wide Tracks", ItemCategoryEnum.DEVICE, ItemViewCategoryEnum.DEVICES, 300),
        CatalogueItem(DEVICE_PLATING, "Light Plating", ItemCategoryEnum.DEVICE, ItemViewCategoryEnum.DEVICES, 400),
        CatalogueItem(DEVICE_PLATING_MEDIUM, "Medium Plating", ItemCategoryEnum.DEVICE, ItemViewCategoryEnum.DEVICES, 500),
        CatalogueItem(DEVICE_PLATING_HEAVY, "Heavy Plating", ItemCategoryEnum.DEVICE, ItemViewCategoryEnum.DEVICES, 600),
        // The turrets of the other weapons whose models the client has (BattleWeapons.kt arms the battle's tank with them).
        CatalogueItem(WEAPON_RAILGUN, "Railgun", ItemCategoryEnum.WEAPON, ItemViewCategoryEnum.WEAPON, 800, upgradeLevels = 5, upgradePrices = 200 to 800),
        CatalogueItem(WEAPON_THUNDER, "Thunder", ItemCategoryEnum.WEAPON, ItemViewCategoryEnum.WEAPON, 700, upgradeLevels = 5, upgradePrices = 200 to 800),
        CatalogueItem(WEAPON_FLAMETHROWER, "Flamethrower", ItemCategoryEnum.WEAPON, ItemViewCategoryEnum.WEAPON, 500, upgradeLevels = 5, upgradePrices = 200 to 800),
        CatalogueItem(WEAPON_FREEZE, "Freeze", ItemCategoryEnum.WEAPON, ItemViewCategoryEnum.WEAPON, 500, upgradeLevels = 5, upgradePrices = 200 to 800),
        CatalogueItem(WEAPON_ISIS, "Isis", ItemCategoryEnum.WEAPON, ItemViewCategoryEnum.WEAPON, 600, upgradeLevels = 5, upgradePrices = 200 to 800),
        CatalogueItem(WEAPON_RICOCHET, "Ricochet", ItemCategoryEnum.WEAPON, ItemViewCategoryEnum.WEAPON, 600, upgradeLevels = 5, upgradePrices = 200 to 800),
        CatalogueItem(WEAPON_SHAFT, "Shaft", ItemCategoryEnum.WEAPON, ItemViewCategoryEnum.WEAPON, 1200, upgradeLevels = 5, upgradePrices = 200 to 800),
        CatalogueItem(WEAPON_TESLA, "Tesla", ItemCategoryEnum.WEAPON, ItemViewCategoryEnum.WEAPON, 900, upgradeLevels = 5, upgradePrices = 200 to 800),
        CatalogueItem(WEAPON_STRIKER, "Striker", ItemCategoryEnum.WEAPON, ItemViewCategoryEnum.WEAPON, 1000, upgradeLevels = 5, upgradePrices = 200 to 800),
        CatalogueItem(WEAPON_TERMINATOR, "Terminator", ItemCategoryEnum.WEAPON, ItemViewCategoryEnum.WEAPON, 1500, upgradeLevels = 5, upgradePrices = 200 to 800),
        CatalogueItem(WEAPON_SCORPIO, "Scorpio", ItemCategoryEnum.WEAPON, ItemViewCategoryEnum.WEAPON, 1100, upgradeLevels = 5, upgradePrices = 200 to 800),
        CatalogueItem(WEAPON_ARTILLERY, "Artillery", ItemCategoryEnum.WEAPON, ItemViewCategoryEnum.WEAPON, 1300, upgradeLevels = 5, upgradePrices = 200 to 800),
        CatalogueItem(WEAPON_GAUSS, "Gauss", ItemCategoryEnum.WEAPON, ItemViewCategoryEnum.WEAPON, 1000, upgradeLevels = 5, upgradePrices = 200 to 800),
        CatalogueItem(WEAPON_SHOTGUN, "Shotgun", ItemCategoryEnum.WEAPON, ItemViewCategoryEnum.WEAPON, 700, upgradeLevels = 5, upgradePrices = 200 to 800),
        CatalogueItem(WEAPON_MACHINE_GUN, "Machine Gun", ItemCategoryEnum.WEAPON, ItemViewCategoryEnum.WEAPON, 900, upgradeLevels = 5, upgradePrices = 200 to 800),
        CatalogueItem(WEAPON_BONK, "Bonk", ItemCategoryEnum.WEAPON, ItemViewCategoryEnum.WEAPON, 1400, upgradeLevels = 5, upgradePrices = 200 to 800)
    ).plus(listOf(
        // A hull for each of the other ultimates (BattleUltimate.kt), and the other supplies of the battle's popup (BattleSupplies.kt).
        CatalogueItem(StandInUltimates.HULL_HOPPER, "Hopper", ItemCategoryEnum.ARMOR, ItemViewCategoryEnum.ARMOR, 1500, upgradeLevels = 5, upgradePrices = 150 to 600),
        CatalogueItem(StandInUltimates.HULL_JUGGERNAUT, "Juggernaut", ItemCategoryEnum.ARMOR, ItemViewCategoryEnum.ARMOR, 1500, upgradeLevels = 5, upgradePrices = 150 to 600),
        CatalogueItem(StandInUltimates.HULL_VIKING, "Viking", ItemCategoryEnum.ARMOR, ItemViewCategoryEnum.ARMOR, 1500, upgradeLevels = 5, upgradePrices = 150 to 600),
        CatalogueItem(StandInUltimates.HULL_HORNET, "Hornet", ItemCategoryEnum.ARMOR, ItemViewCategoryEnum.ARMOR, 1500, upgradeLevels = 5, upgradePrices = 150 to 600),
        CatalogueItem(StandInUltimates.HULL_PALADIN, "Paladin", ItemCategoryEnum.ARMOR, ItemViewCategoryEnum.ARMOR, 1500, upgradeLevels = 5, upgradePrices = 150 to 600),
        CatalogueItem(StandInUltimates.HULL_MAMMOTH, "Mammoth", ItemCategoryEnum.ARMOR, ItemViewCategoryEnum.ARMOR, 1500, upgradeLevels = 5, upgradePrices = 150 to 600),
        CatalogueItem(StandInUltimates.HULL_HUNTER, "Hunter", ItemCategoryEnum.ARMOR, ItemViewCategoryEnum.ARMOR, 1500, upgradeLevels = 5, upgradePrices = 150 to 600),
        CatalogueItem(StandInUltimates.HULL_TITAN, "Titan", ItemCategoryEnum.ARMOR, ItemViewCategoryEnum.ARMOR, 1500, upgradeLevels = 5, upgradePrices = 150 to 600),
        CatalogueItem(StandInUltimates.HULL_WASP, "Wasp", ItemCategoryEnum.ARMOR, ItemViewCategoryEnum.ARMOR, 1500, upgradeLevels = 5, upgradePrices = 150 to 600),
        CatalogueItem(StandInUltimates.HULL_ARES, "Ares", ItemCategoryEnum.ARMOR, ItemViewCategoryEnum.ARMOR, 1500, upgradeLevels = 5, upgradePrices = 150 to 600),
        CatalogueItem(StandInUltimates.HULL_CRUSADER, "Crusader", ItemCategoryEnum.ARMOR, ItemViewCategoryEnum.ARMOR, 1500, upgradeLevels = 5, upgradePrices = 150 to 600),
        CatalogueItem(StandInSupplies.SUPPLY_DAMAGE, "Double Damage", ItemCategoryEnum.INVENTORY, ItemViewCategoryEnum.INVENTORY, 30),
        CatalogueItem(StandInSupplies.SUPPLY_NITRO, "Nitro", ItemCategoryEnum.INVENTORY, ItemViewCategoryEnum.INVENTORY, 20),
        CatalogueItem(StandInSupplies.SUPPLY_MINE, "Mine", ItemCategoryEnum.INVENTORY, ItemViewCategoryEnum.INVENTORY, 40),
        // The Shop's paint (ShopArea), which the garage sells for the same coins.
        CatalogueItem(PAINT_FOREST, "Forest", ItemCategoryEnum.PAINT, ItemViewCategoryEnum.PAINT, 20, GameCurrencyEnum.COIN)
    )).associateBy { it.id }

    /** The protection slots after the first, by their index from 0, with their prices in crystals. */
    val slotPrices = mapOf(1 to 500, 2 to 1000, 3 to 2000)

    private val garages = ConcurrentHashMap<Long, UserGarage>()

    /** The garage a user starts with: a weapon with a shot skin, a hull with a skin and two paints (one mounted), a few supplies and one alteration. */
    fun garageOf(user: StandInUser): UserGarage = garages.getOrPut(user.id) {
        UserGarage().apply {
            listOf(WEAPON_CANNON, HULL_LIGHT, SKIN_CAMO, SHOT_SKIN_TRACER, PAINT_GREEN, PAINT_DESERT).forEach { owned[it] = 1 }
            owned[SUPPLY_REPAIR] = 5
            mounted[ItemViewCategoryEnum.WEAPON] = WEAPON_CANNON
            mounted[ItemViewCategoryEnum.ARMOR] = HULL_LIGHT
            mounted[ItemViewCategoryEnum.PAINT] = PAINT_GREEN
            ownedDevices += DEVICE_HEAVY_SHELLS
        }
    }

    /** The sessions whose garage objects are loaded. */
    private val loadedIn = ConcurrentHashMap.newKeySet<StandInSession>()

    override fun layoutObjects(session: StandInSession, layout: LayoutState): List<SpaceObject> {
        val user = session.user ?: return emptyList()
        if (layout != LayoutState.GARAGE) {
            if (loadedIn.remove(session)) server.unload(session, LOBBY, listOf(GARAGE_OBJECT) + catalogue.keys)
            return emptyList()
        }
        if (!loadedIn.add(session)) return emptyList()
        val garage = garageOf(user)
        // Loaded here rather than handed back, so that the garage's lists follow once its objects are in.
        server.load(session, LOBBY, catalogue.values.map { itemObject(it, garage) } + garageObject(user, garage)) {
            val forSale = catalogue.values.filter { it.category != ItemCategoryEnum.DEVICE }
            server.send(session, LOBBY, GARAGE_OBJECT, INIT_MARKET) { list(forSale.map { ObjectRef(it.id) }, IGameObject::class) }
            server.send(session, LOBBY, GARAGE_OBJECT, INIT_DEPOT) { list(garage.owned.keys.filter { it in forSale.map(CatalogueItem::id) }.map { ObjectRef(it) }, IGameObject::class) }
            server.send(session, LOBBY, GARAGE_OBJECT, INIT_MOUNTED) { list(garage.mounted.values.map { ObjectRef(it) }, IGameObject::class) }
            server.send(session, LOBBY, GARAGE_OBJECT, SELECT_FIRST_ITEM_IN_DEPOT)
            tell(session, garage)
        }
        return emptyList()
    }

    private fun garageObject(user: StandInUser, garage: UserGarage) = SpaceObject(GARAGE_OBJECT, GARAGE_CLASS,
        listOf(GARAGE_MODEL, TEMPERATURE_MODEL, DELAY_MOUNT_MODEL, MOUNTED_RESISTANCES_MODEL, PROTECTION_SLOTS_MODEL,
            UPGRADE_MODEL),
        listOf(
            TEMPERATURE_MODEL to TemperatureCC(0f),
            DELAY_MOUNT_MODEL to DelayMountCategoryCC(),
            @Suppress("UNCHECKED_CAST")
            (MOUNTED_RESISTANCES_MODEL to MountedResistancesCC(garage.resistances.map { id -> id?.let { ObjectRef(it) } } as List<IGameObject>)),
            PROTECTION_SLOTS_MODEL to ProtectionSlotsCC().apply {
                prices = slotPrices.map { (slot, price) -> ProtectionSlot("Slot ${slot + 1}", AmountWithGameCurrency(price, GameCurrencyEnum.CRY), slot) }
                unlockedSlots = garage.unlockedSlots
            }
        ),
        listOf(preview, devicePreview))

    private fun itemObject(item: CatalogueItem, garage: UserGarage): SpaceObject {
        val data = mutableListOf<Pair<Long, Any>>(
            DESCRIPTION_MODEL to DescriptionModelCC("${item.name}: a stand-in ${item.category.name.lowercase()}.", item.name),
            ITEM_MODEL to ItemModelCC(99, item.minRank, item.id.toInt() % 100, preview.image()),
            PREMIUM_MODEL to PremiumItemCC(false),
            ITEM_CATEGORY_MODEL to ItemCategoryCC(item.category),
            VIEW_CATEGORY_MODEL to ItemViewCategoryCC(item.view),
            BUYABLE_MODEL to BuyableCC(item.price > 0, item.currency, item.price),
            TIME_PERIOD_MODEL to TimePeriodModelCC(isEnabled = true, isTimeless = true),
            RARITY_MODEL to ItemRarityCC(Rarity.COMMON)
        )
        if (item.upgradeLevels > 0) {
            data += MODIFICATION_MODEL to ModificationCC().apply { baseItemId = item.id; modificationCount = 1; modificationIndex = 0 }
            val properties = listOfNotNull(item.protects?.let {
                GaragePropertyParams(0, listOf(PropertyData(25f, 10f, it)), ItemGarageProperty.valueOf(it.name), true)
            })
            data += UPGRADEABLE_MODEL to UpgradeParamsCC(garage.levels[item.id] ?: 0,
                UpgradeParamsData(0, item.upgradePrices.second, 0, item.upgradePrices.first, properties, item.upgradeLevels), 0)
        }
        if (item.devices.isNotEmpty()) {
            data += ITEM_DEVICES_MODEL to ItemDevicesCC(true, devicePreview.image(), false)
        }
        if (item.skins.isNotEmpty()) {
            val skins = item.skins.map { ObjectRef(it) }
            data += if (item.category == ItemCategoryEnum.WEAPON) AVAILABLE_SHOT_SKINS_MODEL to AvailableShotSkinsCC(skins) else AVAILABLE_SKINS_MODEL to AvailableSkinsCC(skins)
            // The item itself stands for its standard look.
            data += (if (item.category == ItemCategoryEnum.WEAPON) MOUNT_SHOT_SKIN_MODEL else MOUNT_SKIN_MODEL) to MountedSkinCC(ObjectRef(garage.mountedSkins[item.id] ?: item.id))
        }
        when (item.category) {
            ItemCategoryEnum.INVENTORY -> data += COUNTABLE_MODEL to CountableItemCC(garage.owned[item.id] ?: 0, false)
            // The garage lists a kit only while its discount outweighs the items of it already owned.
            ItemCategoryEnum.KIT -> data += KIT_MODEL to GarageKitCC(KIT_DISCOUNT_PERCENT, preview.image(),
                item.kit.map { KitItem(1, ObjectRef(it), catalogue.getValue(it).mountable) })
            ItemCategoryEnum.DEVICE -> data += TEMPORARY_MODEL to TemporaryItemCC(item.id in garage.ownedDevices, 0, 0)
            else -> {}
        }
        val models = data.map { it.first } + when {
            item.devices.isNotEmpty() -> listOf(AVAILABLE_DEVICES_MODEL)
            item.category == ItemCategoryEnum.PAINT -> listOf(ITEM_FITTING_MODEL)
            else -> emptyList()
        }
        return SpaceObject(item.id, ITEM_CLASS + item.category.ordinal * 4 + (if (item.devices.isNotEmpty()) 1 else 0) + (if (item.skins.isNotEmpty()) 2 else 0), models, data)
    }

    private fun ClientCall.item(): CatalogueItem? = catalogue[read(IGameObject::class).id]

    /** Takes the price from the user's money when there is enough; the client's balance follows. */
    private fun pay(call: ClientCall, price: Int, currency: GameCurrencyEnum): Boolean {
        val user = call.user
        if (currency == GameCurrencyEnum.COIN) {
            if (user.coins < price) return false
            changeCoins(call.session, user, -price)
        } else {
            if (user.crystals < price) return false
            changeCrystals(call.session, user, -price)
        }
        return true
    }

    private fun buy(call: ClientCall, currency: GameCurrencyEnum) {
        val item = catalogue[call.long()] ?: return
        val amount = call.int()
        val garage = garageOf(call.user)
        // Only supplies sell again once had.
        if (item.currency != currency || item.price <= 0 || item.category != ItemCategoryEnum.INVENTORY && garage.has(item)) {
            call.reply(PURCHASE_FAILED) { optional(item.id, Long::class) }
            return
        }
        if (!pay(call, item.price * amount, currency)) {
            call.reply(NOT_ENOUGH_CASH) { optional(item.id, Long::class); value(currency) }
            return
        }
        log("${call.user.uid} bought ${item.name} x$amount for ${item.price * amount} $currency")
        server.areas.filterIsInstance<QuestsArea>().single().counted(call.user, ConditionType.BUY_GARAGE_ITEM)
        // The client adds the bought item itself on hearing of the purchase; a kit's items it hears of after.
        purchased(call, item.id)
        give(call.user, (if (item.category == ItemCategoryEnum.KIT) item.kit.map { catalogue.getValue(it) } else listOf(item)).associateWith { amount }, mount = true)
    }

    /**
     * Adds items to the user's garage, a supply by its count and any other item once, and mounts them if asked; an
     * open garage hears each item's count (it adds an item new to it) and then the mounted items.
     */
    fun give(user: StandInUser, items: Map<CatalogueItem, Int>, mount: Boolean = false) {
        val garage = garageOf(user)
        items.forEach { (item, count) ->
            garage.owned[item.id] = if (item.category == ItemCategoryEnum.INVENTORY) (garage.owned[item.id] ?: 0) + count else 1
            if (mount && item.mountable) garage.mounted[item.view] = item.id
        }
        val session = server.sessionOf(user)?.takeIf { it in loadedIn } ?: return
        items.keys.forEach { item ->
            // The item as the object codec writes it (its id), then the count.
            server.send(session, LOBBY, GARAGE_OBJECT, UPDATE_DEPOT_ITEM) { long(item.id); int(garage.owned.getValue(item.id)) }
        }
        if (mount) server.send(session, LOBBY, GARAGE_OBJECT, UPDATE_MOUNTED_ITEMS) { list(garage.mounted.values.map { ObjectRef(it) }, IGameObject::class) }
    }

    /** Tells the client's purchase model (on the lobby object) that the item is bought, so that the garage adds it. */
    private fun purchased(call: ClientCall, itemId: Long) = server.send(call.session, LOBBY, LobbyArea.LOBBY_OBJECT, GOODS_PURCHASED) {
        optional(itemId, Long::class)
        value(DonationData(emptyList(), System.currentTimeMillis()))
        boolean(false)
    }

    private fun mount(call: ClientCall) {
        val item = call.item() ?: return
        val garage = garageOf(call.user)
        if (item.id !in garage.owned) return log("${item.name} is not owned by ${call.user.uid}")
        garage.mounted[item.view] = item.id
        log("${call.user.uid} mounted ${item.name}")
    }

    private fun upgrade(call: ClientCall) {
        val item = call.item() ?: return
        val garage = garageOf(call.user)
        val level = garage.levels[item.id] ?: 0
        if (item.id !in garage.owned || level >= item.upgradeLevels) return
        val price = item.upgradePrice(level)
        if (!pay(call, price, GameCurrencyEnum.CRY)) return
        garage.levels[item.id] = level + 1
        log("${call.user.uid} upgraded ${item.name} to level ${level + 1} for $price crystals")
    }

    override val methods: Map<Long, (ClientCall) -> Unit> = mapOf(
        BUY_FOR_CRYSTAL to { call -> buy(call, GameCurrencyEnum.CRY) },
        BUY_FOR_COIN to { call -> buy(call, GameCurrencyEnum.COIN) },
        ITEM_MOUNTED to ::mount,
        ITEM_UNMOUNTED to { call ->
            val item = call.item()
            if (item != null) garageOf(call.user).mounted.remove(item.view, item.id)
        },
        FIT to { call ->
            catalogue[call.objectId]?.let { log("${call.user.uid} tries on ${it.name}") }
        },
        UPGRADE_ITEM to ::upgrade,
        LOAD_AVAILABLE_DEVICES to { call ->
            val item = catalogue[call.objectId]
            if (item != null) call.reply(DEVICES_LOADED) {
                list(item.devices.map { ObjectRef(it) }, IGameObject::class)
                optional(garageOf(call.user).inserted[item.id]?.let { ObjectRef(it) }, IGameObject::class)
            }
        },
        BUY_DEVICE to { call ->
            val device = call.item()
            val garage = garageOf(call.user)
            if (device != null && device.id !in garage.ownedDevices && pay(call, device.price, call.read(GameCurrencyEnum::class))) {
                garage.ownedDevices += device.id
                // With no mount delay the client counts a bought alteration as inserted (it took the old one out first).
                garage.inserted[call.objectId] = device.id
                log("${call.user.uid} bought alteration ${device.name} into ${catalogue.getValue(call.objectId).name}")
            }
        },
        INSERT_DEVICE to { call ->
            val device = call.item()
            val garage = garageOf(call.user)
            if (device != null && device.id in garage.ownedDevices && device.id in catalogue[call.objectId]?.devices.orEmpty()) {
                garage.inserted[call.objectId] = device.id
                log("${call.user.uid} inserted alteration ${device.name} into ${catalogue.getValue(call.objectId).name}")
            }
        },
        REMOVE_DEVICE to { call -> garageOf(call.user).inserted.remove(call.objectId) },
        BUY_RESISTANCE to { call ->
            val module = call.item()
            val index = call.int()
            val garage = garageOf(call.user)
            if (module != null && module.id !in garage.owned && pay(call, module.price, call.read(GameCurrencyEnum::class))) {
                garage.owned[module.id] = 1
                if (index in 0 until garage.unlockedSlots) garage.resistances[index] = module.id
                log("${call.user.uid} bought ${module.name}" + if (index >= 0) " into slot $index" else "")
                purchased(call, module.id)
            }
        },
        MOUNT_RESISTANCE to { call ->
            val index = call.int()
            val module = call.item()
            val garage = garageOf(call.user)
            if (module != null && module.id in garage.owned && index in 0 until garage.unlockedSlots) {
                garage.resistances.indices.filter { garage.resistances[it] == module.id }.forEach { garage.resistances[it] = null }
                garage.resistances[index] = module.id
                log("${call.user.uid} mounted ${module.name} in slot $index")
            }
        },
        UNMOUNT_RESISTANCE to { call ->
            val module = call.item()
            val garage = garageOf(call.user)
            garage.resistances.indices.filter { garage.resistances[it] == module?.id }.forEach { garage.resistances[it] = null }
        },
        UNLOCK_SLOT to { call ->
            val slot = call.int()
            val garage = garageOf(call.user)
            val price = slotPrices[slot]
            if (price != null && slot == garage.unlockedSlots && pay(call, price, GameCurrencyEnum.CRY)) {
                garage.unlockedSlots = slot + 1
                log("${call.user.uid} unlocked protection slot ${slot + 1}")
            }
        },
        MOUNT_SKIN to ::mountSkin,
        MOUNT_SHOT_SKIN to ::mountSkin
    )

    /** A hull's skin or a weapon's shot skin; the item itself takes the skin off. */
    private fun mountSkin(call: ClientCall) {
        val skin = call.item()
        val item = catalogue[call.objectId]
        val garage = garageOf(call.user)
        when {
            skin == null || item == null -> {}
            skin.id == item.id -> garage.mountedSkins.remove(item.id)
            skin.id in item.skins && skin.id in garage.owned -> {
                garage.mountedSkins[item.id] = skin.id
                log("${call.user.uid} mounted skin ${skin.name} on ${item.name}")
            }
        }
    }

    /**
     * Tells the user of the catalogue's items open at its rank that it neither owns nor was told of, as the
     * server does after a rank-up or when the catalogue gets new items (once the garage's objects are in); the garage marks them "NEW".
     */
    private fun showAvailableItems(user: StandInUser): List<CatalogueItem> {
        val garage = garageOf(user)
        val items = catalogue.values.filter {
            it.category !in listOf(ItemCategoryEnum.DEVICE, ItemCategoryEnum.SKIN) && it.minRank <= user.rank && !garage.has(it) && garage.told.add(it.id)
        }
        garage.toTell += items.map { it.id }
        server.sessionOf(user)?.takeIf { it in loadedIn }?.let { tell(it, garage) }
        return items
    }

    /** Sends the items to tell of; their objects and preview must be in the client's space. */
    private fun tell(session: StandInSession, garage: UserGarage) {
        val items = garage.toTell.map { catalogue.getValue(it) }.ifEmpty { return }
        garage.toTell.clear()
        server.send(session, LOBBY, LobbyArea.LOBBY_OBJECT, SHOW_AVAILABLE_ITEMS) {
            list(items.map { GarageItemInfo(it.category, it.id, ObjectRef(it.id), it.view, 0, false, it.name, catalogue.keys.indexOf(it.id), false, preview.image(), it.name) }, GarageItemInfo::class)
        }
    }

    /** `server garage USER`: what the server holds of a user's garage; `server new-items USER`: the items it was not told of. */
    override val commands: Map<String, (List<String>) -> String> = mapOf(
        "new-items" to { words ->
            val user = state.findUser(words.firstOrNull() ?: StandInState.SEEDED_UID)
            if (user == null) "no such user" else "new: ${showAvailableItems(user).map { it.name }}"
        },
        "garage" to { words ->
            val user = state.findUser(words.firstOrNull() ?: StandInState.SEEDED_UID)
            if (user == null) "no such user" else garageOf(user).let { g ->
                "crystals ${user.crystals} coins ${user.coins}; owned ${g.owned.map { (id, n) -> "${catalogue.getValue(id).name} x$n" }}; " +
                    "mounted ${g.mounted.values.map { catalogue.getValue(it).name }}; levels ${g.levels.mapKeys { catalogue.getValue(it.key).name }}; " +
                    "skins ${g.mountedSkins.map { (i, s) -> "${catalogue.getValue(s).name} on ${catalogue.getValue(i).name}" }}; " +
                    "alterations ${g.ownedDevices.map { catalogue.getValue(it).name }}, inserted ${g.inserted.map { (i, d) -> "${catalogue.getValue(d).name} in ${catalogue.getValue(i).name}" }}; " +
                    "protection ${g.resistances.map { it?.let { id -> catalogue.getValue(id).name } }}, slots ${g.unlockedSlots}"
            }
        }
    )

    companion object {
        private const val LOBBY = LobbyArea.LOBBY_SPACE
        const val GARAGE_OBJECT = 2100000L
        const val GARAGE_CLASS = 2100001L
        const val ITEM_CLASS = 2100100L

        const val WEAPON_CANNON = 2101001L
        const val WEAPON_TWIN = 2101002L
        const val WEAPON_RAILGUN = 2101201L
        const val WEAPON_THUNDER = 2101202L
        const val WEAPON_FLAMETHROWER = 2101203L
        const val WEAPON_FREEZE = 2101204L
        const val WEAPON_ISIS = 2101205L
        const val WEAPON_RICOCHET = 2101206L
        const val WEAPON_SHAFT = 2101207L
        const val WEAPON_TESLA = 2101208L
        const val WEAPON_STRIKER = 2101209L
        const val WEAPON_TERMINATOR = 2101210L
        const val WEAPON_SCORPIO = 2101211L
        const val WEAPON_ARTILLERY = 2101212L
        const val WEAPON_GAUSS = 2101213L
        const val WEAPON_SHOTGUN = 2101214L
        const val WEAPON_MACHINE_GUN = 2101215L
        const val WEAPON_BONK = 2101216L
        const val HULL_LIGHT = 2101011L
        const val HULL_MEDIUM = 2101012L
        const val HULL_HEAVY = 2101013L
        const val PAINT_GREEN = 2101021L
        const val PAINT_DESERT = 2101022L
        const val PAINT_NIGHT = 2101023L
        const val PAINT_FOREST = 2101024L
        const val SUPPLY_REPAIR = 2101031L
        const val SUPPLY_ARMOR = 2101032L
        const val DRONE_BOOSTER = 2101041L
        // The lobby tutorial's protection: the client's own id for it (LobbyTutorialState.resistanceId).
        const val MODULE_FIRE = 920009630934L
        const val MODULE_FROST = 2101052L
        const val KIT_STARTER = 2101061L
        const val SKIN_CAMO = 2101081L
        const val SHOT_SKIN_TRACER = 2101082L
        /** The kit's discount on its items' prices (1450 crystals for 1160). */
        const val KIT_DISCOUNT_PERCENT = 20
        const val DEVICE_HEAVY_SHELLS = 2101071L
        const val DEVICE_RAPID_FIRE = 2101072L
        const val DEVICE_TRACKS = 2101073L
        const val DEVICE_PLATING = 2101074L
        const val DEVICE_PLATING_MEDIUM = 2101075L
        const val DEVICE_PLATING_HEAVY = 2101076L

        // Model and method ids, from the generated *ModelBase and *ModelServer classes.
        const val GARAGE_MODEL = 7381961590546665610L
        const val INIT_DEPOT = 3996477900528000389L
        const val INIT_MARKET = 5236393599344825589L
        const val INIT_MOUNTED = 3692495084100053385L
        const val SELECT_FIRST_ITEM_IN_DEPOT = 1936068342294351641L
        const val ITEM_MOUNTED = 1079642233486876258L
        const val ITEM_UNMOUNTED = 4518511464607698075L
        const val UPDATE_DEPOT_ITEM = 8615808087035604385L
        const val UPDATE_MOUNTED_ITEMS = 5304675338465343952L
        const val TEMPERATURE_MODEL = 3122964582367261689L
        const val DELAY_MOUNT_MODEL = 7109632754421804521L
        const val MOUNTED_RESISTANCES_MODEL = 5724298620794499870L
        const val BUY_RESISTANCE = 6593773928575706308L
        const val MOUNT_RESISTANCE = 9080886862071747198L
        const val UNMOUNT_RESISTANCE = 1422327593395189317L
        const val PROTECTION_SLOTS_MODEL = 4817031001612283794L
        const val UNLOCK_SLOT = 9221299643007466131L
        const val UPGRADE_MODEL = 1259328549938381181L
        const val UPGRADE_ITEM = 8060894096836849355L
        const val GOODS_PURCHASED = 3709470436188826328L
        const val NOT_ENOUGH_CASH = 2421972948929745979L
        const val PURCHASE_FAILED = 511376542659915527L
        const val BUY_FOR_COIN = 5980543527485052265L
        const val BUY_FOR_CRYSTAL = 7718056566748184322L
        const val DESCRIPTION_MODEL = 3935107155251354407L
        const val ITEM_MODEL = 3438505192580052999L
        const val PREMIUM_MODEL = 1139677084511624062L
        const val ITEM_CATEGORY_MODEL = 2114179554921095892L
        const val VIEW_CATEGORY_MODEL = 6117306895090150422L
        const val BUYABLE_MODEL = 2769268442698022653L
        const val TIME_PERIOD_MODEL = 8032192927455575509L
        const val RARITY_MODEL = 658797348514407988L
        const val MODIFICATION_MODEL = 2494628067134376039L
        const val UPGRADEABLE_MODEL = 4743567393313674375L
        const val COUNTABLE_MODEL = 120961863156462946L
        const val KIT_MODEL = 5219530271535770658L
        const val TEMPORARY_MODEL = 3893855999545616334L
        const val ITEM_FITTING_MODEL = 3790673703028559688L
        const val FIT = 4428603232159847900L
        const val ITEM_DEVICES_MODEL = 7391892068905080676L
        const val BUY_DEVICE = 3992138268563757275L
        const val INSERT_DEVICE = 3804107380183105968L
        const val REMOVE_DEVICE = 4025257005583233851L
        const val AVAILABLE_DEVICES_MODEL = 448165915400495481L
        const val LOAD_AVAILABLE_DEVICES = 7806260029063678398L
        const val DEVICES_LOADED = 7615142300796401818L
        const val AVAILABLE_SKINS_MODEL = 5207857306014573244L
        const val MOUNT_SKIN_MODEL = 834829861153964627L
        const val MOUNT_SKIN = 5640089407206964628L
        const val AVAILABLE_SHOT_SKINS_MODEL = 1164458258646872337L
        const val MOUNT_SHOT_SKIN_MODEL = 905970599512839002L
        const val MOUNT_SHOT_SKIN = 7161152658531973997L
        const val SHOW_AVAILABLE_ITEMS = 8422868402505316202L
    }
}
