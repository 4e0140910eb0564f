// Stand-in game server (not the product's server): the shop. Its categories and items (crystals, coins,
// premium, kits, containers, paints, a shop card that the client offers as a card offer, the battle pass's
// package in the category the client's menu leaves out), promo codes, real-money payments handed in by the client's billing,
// the user's containers (in the panel space) with their reward tables, shards earned over time, and the
// country block. Each user's part of it is kept here, their money and premium in StandInUser, the items bought
// in their garage (GarageArea); every answer is computed from that state.
package standin.server

import alternativa.client.type.IGameObject
import alternativa.resources.ResourceInfo
import alternativa.resources.resource.ResourceType
import alternativa.resources.types.ImageResource
import alternativa.resources.types.ScalableImageResource
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import projects.tanks.multiplatform.panel.model.shop.card.ShopCardCC
import projects.tanks.multiplatform.panel.model.shop.challenges.battlepass.BattlePassPackageCC
import projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer.AndroidCardSpecialOfferModelCC
import projects.tanks.multiplatform.panel.model.shop.card.layout.CCShowcaseText
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseAlignment
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseViewCC
import projects.tanks.multiplatform.panel.model.shop.cardtype.CardTypeEnum
import projects.tanks.multiplatform.panel.model.shop.goods.GoodsCC
import platform.multiplatform.models.commons.description.DescriptionModelCC
import projects.tanks.multiplatform.commons.models.cash.GameCurrencyEnum
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.entrance.model.entrance.notificationsByCountry.NotificationsByCountryModelCC
import projects.tanks.multiplatform.garage.models.item.buyable.BuyableCC
import projects.tanks.multiplatform.garage.models.item.container.ContainerGivenItem
import projects.tanks.multiplatform.garage.models.item.container.ContainerItemCategory
import projects.tanks.multiplatform.garage.models.item.container.ContainerOpeningCC
import projects.tanks.multiplatform.garage.models.item.container.resources.ContainerResourceCC
import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeCC
import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeEnum
import projects.tanks.multiplatform.garage.models.item.countable.CountableItemCC
import projects.tanks.multiplatform.garage.models.item.item.ItemModelCC
import projects.tanks.multiplatform.garage.models.item.view.ItemViewCategoryCC
import projects.tanks.multiplatform.panel.model.donationalert.types.DonationData
import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData
import projects.tanks.multiplatform.panel.model.payment.ContainerTypeProbabilities
import projects.tanks.multiplatform.panel.model.payment.ContainersProbabilitiesCC
import projects.tanks.multiplatform.panel.model.payment.PaymentCC
import projects.tanks.multiplatform.panel.model.payment.loader.PaymentLoaderCC
import projects.tanks.multiplatform.panel.model.payment.modes.android.PurchaseData
import projects.tanks.multiplatform.panel.model.shards.ShardsInfoCC
import projects.tanks.multiplatform.panel.model.shards.ShardsPassiveEarnModelCC
import projects.tanks.multiplatform.panel.model.shop.coin.coinpackage.CoinPackageCC
import projects.tanks.multiplatform.panel.model.shop.crystalpackage.CrystalPackageCC
import projects.tanks.multiplatform.panel.model.shop.kitpackage.KitPackageCC
import projects.tanks.multiplatform.panel.model.shop.kitpackage.KitPackageItemInfo
import projects.tanks.multiplatform.panel.model.shop.lootbox.LootBoxPackageCC
import projects.tanks.multiplatform.panel.model.shop.paintpackage.PaintPackageCC
import projects.tanks.multiplatform.panel.model.shop.premiumpackage.PremiumPackageCC
import projects.tanks.multiplatform.panel.model.shop.price.ShopItemCC
import projects.tanks.multiplatform.panel.model.shop.shopcategory.ShopCategoryCC
import projects.tanks.multiplatform.panel.model.shop.shopitemcategory.ShopItemCategoryCC

/** What a shop item, a promo code or a container's reward gives; its items are the garage's, by name. */
data class Goods(
    val crystals: Int = 0,
    val coins: Int = 0,
    val premiumDays: Int = 0,
    val containers: Int = 0,
    val items: Map<String, Int> = emptyMap(),
    val battlePass: Boolean = false
) {
    val name: String get() = listOfNotNull(
        "$crystals crystals".takeIf { crystals > 0 }, "$coins coins".takeIf { coins > 0 },
        "$premiumDays premium days".takeIf { premiumDays > 0 }, "$containers containers".takeIf { containers > 0 },
        "the battle pass".takeIf { battlePass }
    ).plus(items.map { (name, count) -> "$count $name" }).joinToString(", ")
}

/** One item of the shop: its price in a game currency (CRY, COIN) or in real money (USD), and what it gives. */
class ShopProduct(val id: Long, val category: ShopCategoryEnum, val name: String, val price: Double, val currency: String, val goods: Goods)

/** A line of a container's reward table: its rarity, what it gives and its weight among the lines. */
class ContainerReward(val rarity: ContainerItemCategory, val goods: Goods, val weight: Int)

/** A user's side of the shop: containers, shards, used promo codes, payments by token (items and premium go to the garage and the user). */
class UserShop {
    val containers = HashMap<Long, Int>()
    var shards = 95
    var lastShardEarn = System.currentTimeMillis()
    val usedPromoCodes = HashSet<String>()
    /** Payment tokens the client handed in, with the item bought; consumed ones are done. */
    val payments = LinkedHashMap<String, Long>()
    val consumed = HashSet<String>()
    /** The rewards drawn by the last opening. */
    var lastRewards: List<Goods> = emptyList()
}

class ShopArea(server: StandInServer) : StandInArea(server) {
    private val containerImage = server.resources.add(ResourceType.SCALABLE_IMAGE, 0xFF8A5A2B.toInt(), lazy = true)
    private val openedImage = server.resources.add(ResourceType.SCALABLE_IMAGE, 0xFFD9A441.toInt(), lazy = true)
    private val lightImage = server.resources.add(ResourceType.IMAGE, 0xFFF2E394.toInt(), lazy = true)
    private val crystalImage = server.resources.add(ResourceType.IMAGE, 0xFF3FA9F5.toInt(), lazy = true)
    private val coinImage = server.resources.add(ResourceType.IMAGE, 0xFFE8B923.toInt(), lazy = true)

    val categories = listOf(ShopCategoryEnum.CRYSTALS, ShopCategoryEnum.COINS, ShopCategoryEnum.PREMIUM, ShopCategoryEnum.KITS,
        ShopCategoryEnum.LOOT_BOXES, ShopCategoryEnum.PAINTS)
    /** With the category the client's menu leaves out, which holds what is bought elsewhere (the battle pass). */
    private val allCategories = categories + ShopCategoryEnum.OTHERS

    val products: Map<Long, ShopProduct> = listOf(
        ShopProduct(CRYSTALS_SMALL, ShopCategoryEnum.CRYSTALS, "1000 crystals", 0.99, USD, Goods(crystals = 1000)),
        ShopProduct(CRYSTALS_LARGE, ShopCategoryEnum.CRYSTALS, "6000 crystals", 4.99, USD, Goods(crystals = 6000)),
        ShopProduct(CARD_OFFER, ShopCategoryEnum.CRYSTALS, "Crystals card", 2.99, USD, Goods(crystals = 3000)),
        ShopProduct(COINS_SMALL, ShopCategoryEnum.COINS, "100 coins", 1.99, USD, Goods(coins = 100)),
        ShopProduct(PREMIUM_WEEK, ShopCategoryEnum.PREMIUM, "7 days of premium", 50.0, COIN, Goods(premiumDays = 7)),
        ShopProduct(KIT_ASSAULT, ShopCategoryEnum.KITS, "Assault kit", 3000.0, CRY, Goods(items = mapOf("Booster Drone" to 1, "Medium Hull" to 1, "Repair Kit" to 10))),
        ShopProduct(CONTAINERS_FIVE, ShopCategoryEnum.LOOT_BOXES, "5 containers", 1500.0, CRY, Goods(containers = 5)),
        ShopProduct(PAINT_FOREST, ShopCategoryEnum.PAINTS, "Forest", 20.0, COIN, Goods(items = mapOf("Forest" to 1))),
        ShopProduct(BATTLE_PASS, ShopCategoryEnum.OTHERS, "Battle pass", 90.0, COIN, Goods(battlePass = true))
    ).associateBy { it.id }

    init {
        // The China build's channel (the Huawei order and product-list calls) sells the real-money items, in yuan.
        products.values.filter { it.currency == USD }.forEach { state.products[it.id] = Math.ceil(it.price * YUAN_PER_USD).toInt() }
        // The Play store sells them in US dollars.
        products.values.filter { it.currency == USD }.forEach { state.playProducts[it.id] = it.name to it.price }
    }

    /** Promo codes with what each gives, once a user. */
    val promoCodes = mapOf("WELCOME" to Goods(crystals = 500), "COINS50" to Goods(coins = 50))

    /** Each container: its type, name, shard price (0: not for shards) and reward table. */
    private val containerTables = mapOf(
        CONTAINER to listOf(
            ContainerReward(ContainerItemCategory.COMMON, Goods(crystals = 100), 60),
            ContainerReward(ContainerItemCategory.UNCOMMON, Goods(coins = 10), 25),
            ContainerReward(ContainerItemCategory.RARE, Goods(crystals = 1000), 10),
            ContainerReward(ContainerItemCategory.EPIC, Goods(coins = 100), 4),
            ContainerReward(ContainerItemCategory.LEGENDARY, Goods(crystals = 10000), 1)
        ),
        WEEKLY_CONTAINER to listOf(
            ContainerReward(ContainerItemCategory.COMMON, Goods(crystals = 300), 70),
            ContainerReward(ContainerItemCategory.RARE, Goods(coins = 30), 30)
        )
    )
    private val containerPrices = mapOf(CONTAINER to SHARDS_PER_CONTAINER)

    private val shops = ConcurrentHashMap<Long, UserShop>()
    private val random = Random()

    /** The shop's country block: while set, its message is what the lobby shows in place of the Shop. */
    @Volatile
    var blockMessage: String? = null

    fun shopOf(user: StandInUser): UserShop = shops.getOrPut(user.id) {
        UserShop().apply { containers[CONTAINER] = 3; containers[WEEKLY_CONTAINER] = 1 }
    }

    override fun objects(session: StandInSession, spaceId: Long): List<SpaceObject> {
        val user = session.user ?: return emptyList()
        val shop = shopOf(user)
        return when (spaceId) {
            LobbyArea.LOBBY_SPACE -> listOfNotNull(
                // Payments come from the Shop and from Home's offers and money box alike; promo codes also while no store answers.
                SpaceObject(SHOP_OBJECT, SHOP_CLASS, listOf(PAYMENT_LOADER_MODEL, ANDROID_PAY_MODEL, PROMO_CODE_MODEL, SHARDS_INFO_MODEL, SHARDS_EARN_MODEL, PROBABILITIES_MODEL),
                    listOf(
                        PAYMENT_LOADER_MODEL to PaymentLoaderCC("", false),
                        SHARDS_INFO_MODEL to ShardsInfoCC(shop.shards),
                        SHARDS_EARN_MODEL to ShardsPassiveEarnModelCC(SHARD_EVERY_SECONDS),
                        PROBABILITIES_MODEL to probabilities()
                    ),
                    listOf(lightImage, crystalImage, coinImage)),
                blockMessage?.let { blockLoaded += session; blockObject(it) }
            )
            PANEL_SPACE -> containerTables.keys.map { containerObject(it, shop.containers[it] ?: 0) }
            else -> emptyList()
        }
    }

    override fun loaded(session: StandInSession, spaceId: Long) {
        if (spaceId != LobbyArea.LOBBY_SPACE || session.user == null) return
        server.openSpace(session, PANEL_SPACE)
        server.send(session, spaceId, SHOP_OBJECT, NEXT_SHARD_UPDATE) { optional(SHARD_EVERY_SECONDS * 1000L, Long::class) }
    }

    private fun scalable(resource: StandInResource) = ScalableImageResource(ResourceInfo(resource.type, 0, resource.id, resource.version, true), NoResourceData)

    private fun probabilities() = ContainersProbabilitiesCC().apply {
        containerItemCategoryLocalization = ContainerItemCategory.values().associateWith { it.name.lowercase() }
        containerPreview = mapOf(ContainerTypeEnum.LOOT_BOX to lightImage.image())
        val table = containerTables.getValue(CONTAINER)
        containerTypes = mapOf(ContainerTypeEnum.LOOT_BOX to ContainerTypeProbabilities(
            table.associate { it.rarity to it.weight * 100f / table.sumOf { line -> line.weight } }))
        postProbabilitiesText = ""
        preProbabilitiesText = mapOf(ContainerTypeEnum.LOOT_BOX to "Container")
        showProbabilities = true
    }

    /** The sessions with the country-block object loaded. */
    private val blockLoaded = ConcurrentHashMap.newKeySet<StandInSession>()

    private fun blockObject(message: String?) = SpaceObject(BLOCK_OBJECT, BLOCK_CLASS, listOf(NOTIFICATIONS_BY_COUNTRY_MODEL),
        listOf(NOTIFICATIONS_BY_COUNTRY_MODEL to NotificationsByCountryModelCC(null, message, null)))

    private fun containerObject(id: Long, count: Int): SpaceObject {
        val weekly = id == WEEKLY_CONTAINER
        val data = mutableListOf<Pair<Long, Any>>(
            ITEM_MODEL to ItemModelCC(99, 1, if (weekly) 2 else 1, lightImage.image()),
            CONTAINER_TYPE_MODEL to ContainerTypeCC(if (weekly) ContainerTypeEnum.WEEKLY else ContainerTypeEnum.LOOT_BOX),
            DESCRIPTION_MODEL to DescriptionModelCC("Opens to one reward of its table.", if (weekly) "Weekly container" else "Container"),
            CONTAINER_OPENING_MODEL to ContainerOpeningCC(listOf(1, 5), true),
            CONTAINER_RESOURCE_MODEL to ContainerResourceCC(null, null, null, scalable(containerImage), lightImage.image(), scalable(openedImage), null, null, null),
            COUNTABLE_MODEL to CountableItemCC(count, false),
            VIEW_CATEGORY_MODEL to ItemViewCategoryCC(ItemViewCategoryEnum.SPECIAL)
        )
        containerPrices[id]?.let { data += BUYABLE_MODEL to BuyableCC(true, GameCurrencyEnum.SHARD, it) }
        val models = listOf(ITEM_MODEL, CONTAINER_TYPE_MODEL, DESCRIPTION_MODEL, CONTAINER_OPENING_MODEL, CONTAINER_RESOURCE_MODEL,
            COUNTABLE_MODEL, VIEW_CATEGORY_MODEL, POSSIBLE_REWARDS_MODEL, if (weekly) WEEKLY_CONTAINER_MODEL else LOOT_BOX_MODEL) +
            (if (id in containerPrices) listOf(BUYABLE_MODEL) else emptyList())
        return SpaceObject(id, if (weekly) WEEKLY_CLASS else CONTAINER_CLASS, models, data, listOf(containerImage, openedImage, lightImage))
    }

    /** The shop's objects: categories, the items the user may buy, then the payment object that lists them (it starts the shop on load). */
    private fun shopObjects(user: StandInUser, category: ShopCategoryEnum): List<SpaceObject> {
        val categoryObjects = allCategories.mapIndexed { index, type ->
            SpaceObject(categoryIdOf(type), CATEGORY_CLASS, listOf(SHOP_CATEGORY_MODEL, DESCRIPTION_MODEL), listOf(
                SHOP_CATEGORY_MODEL to ShopCategoryCC(index, type, false),
                DESCRIPTION_MODEL to DescriptionModelCC("", type.name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() })
            ))
        }
        val itemObjects = products.values.filterNot { had(user, it) }.map { product ->
            val (kindModel, kindData) = when (product.category) {
                ShopCategoryEnum.CRYSTALS -> CRYSTAL_PACKAGE_MODEL to CrystalPackageCC(product.goods.crystals)
                ShopCategoryEnum.COINS -> COIN_PACKAGE_MODEL to CoinPackageCC(product.goods.coins)
                ShopCategoryEnum.PREMIUM -> PREMIUM_PACKAGE_MODEL to PremiumPackageCC(product.goods.premiumDays)
                ShopCategoryEnum.KITS -> KIT_PACKAGE_MODEL to KitPackageCC(product.goods.items.map { (name, count) -> KitPackageItemInfo(count, crystalPriceOf(name), name) }, product.name, true)
                ShopCategoryEnum.LOOT_BOXES -> LOOT_BOX_PACKAGE_MODEL to LootBoxPackageCC(product.goods.containers, product.name)
                ShopCategoryEnum.OTHERS -> BATTLE_PASS_PACKAGE_MODEL to BattlePassPackageCC("The challenge's battle pass tier rewards.", product.name)
                else -> PAINT_PACKAGE_MODEL to PaintPackageCC("A paint for the tank.", -1, product.name)
            }
            val card = product.id == CARD_OFFER
            SpaceObject(product.id, ITEM_CLASS + allCategories.indexOf(product.category) + (if (card) allCategories.size else 0),
                listOf(SHOP_ITEM_MODEL, SHOP_ITEM_CATEGORY_MODEL, kindModel) + (if (card) CARD_MODELS else emptyList()), listOf(
                SHOP_ITEM_MODEL to ShopItemCC(product.currency, currencyName(product.currency), null, product.price, if (product.currency == USD) 2 else 0),
                SHOP_ITEM_CATEGORY_MODEL to ShopItemCategoryCC(ObjectRef(categoryIdOf(product.category))),
                kindModel to kindData
            ) + (if (card) cardData(product) else emptyList()))
        }
        val payment = SpaceObject(PAYMENT_OBJECT, PAYMENT_CLASS, listOf(DETACH_MODEL, PAYMENT_MODEL), listOf(
            PAYMENT_MODEL to PaymentCC(category, false, "", emptyList<IGameObject>(),
                categoryObjects.map { ObjectRef(it.id) }, itemObjects.map { ObjectRef(it.id) })
        ))
        return categoryObjects + itemObjects + payment
    }

    /** A shop card, shown as a card offer: a day left, its goods, a plain view with its name. */
    private fun cardData(product: ShopProduct) = listOf(
        SHOP_CARD_MODEL to ShopCardCC(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1), product.name, true, false, 0, CardTypeEnum.LARGE),
        CARD_GOODS_MODEL to GoodsCC(goodsInfo(product.goods)),
        SHOWCASE_VIEW_MODEL to ShowcaseViewCC(null, null, emptyList(), null, null,
            listOf(CCShowcaseText(0xFFFFFF, null, ShowcaseAlignment.NONE, 10f, 50f, product.name, null, false))),
        CARD_SPECIAL_OFFER_MODEL to AndroidCardSpecialOfferModelCC(null, true, 0)
    )

    /** A kit item's price in crystals, as the garage sells it. */
    private fun crystalPriceOf(name: String) =
        server.areas.filterIsInstance<GarageArea>().single().catalogue.values.firstOrNull { it.name == name && it.currency == GameCurrencyEnum.CRY }?.price ?: 0

    private fun currencyName(currency: String) = when (currency) {
        CRY -> "Crystals"
        COIN -> "Tankoin"
        else -> currency
    }

    fun categoryIdOf(type: ShopCategoryEnum) = CATEGORY_OBJECT + type.ordinal

    /** The sessions whose shop objects are loaded, with the items loaded. */
    private val shopLoaded = ConcurrentHashMap<StandInSession, List<Long>>()

    private fun loadShop(call: ClientCall, category: ShopCategoryEnum) {
        if (blockMessage != null) return log("shop: blocked for the user's country, nothing loaded")
        val objects = shopObjects(call.user, category)
        val items = objects.map { it.id }.filter { it in products }
        if (shopLoaded.putIfAbsent(call.session, items) != null) return
        log("shop: loading ${items.size} items in ${categories.size} categories, category $category")
        server.load(call.session, LobbyArea.LOBBY_SPACE, objects)
    }

    private fun unloadShop(session: StandInSession) {
        val items = shopLoaded.remove(session) ?: return
        server.unload(session, LobbyArea.LOBBY_SPACE, listOf(PAYMENT_OBJECT) + items + allCategories.map { categoryIdOf(it) })
    }

    private val garageArea get() = server.areas.filterIsInstance<GarageArea>().single()

    /** The garage's items that goods give, with their counts. */
    private fun itemsOf(goods: Goods) = goods.items.mapKeys { (name, _) -> garageArea.catalogue.values.first { it.name == name } }

    /** Whether the user has what the product gives, when that is items that sell once (the paint, once bought). */
    private fun had(user: StandInUser, product: ShopProduct) = itemsOf(product.goods).keys.let { items ->
        items.isNotEmpty() && items.all { it.category != ItemCategoryEnum.INVENTORY && garageArea.garageOf(user).has(it) }
    }

    /** Adds goods to the user (items to the garage, premium time to the user), and tells the client each balance that changed. */
    fun give(session: StandInSession, user: StandInUser, goods: Goods) {
        val shop = shopOf(user)
        if (goods.crystals != 0) changeCrystals(session, user, goods.crystals)
        if (goods.coins != 0) changeCoins(session, user, goods.coins)
        if (goods.premiumDays != 0) server.areas.filterIsInstance<LobbyArea>().single().addPremium(session, user, goods.premiumDays)
        if (goods.containers != 0) changeContainers(session, shop, CONTAINER, goods.containers)
        if (goods.items.isNotEmpty()) garageArea.give(user, itemsOf(goods))
        if (goods.battlePass) server.areas.filterIsInstance<QuestsArea>().single().giveBattlePass(user)
    }

    private fun changeContainers(session: StandInSession, shop: UserShop, id: Long, delta: Int) {
        val count = (shop.containers[id] ?: 0) + delta
        shop.containers[id] = count
        server.send(session, PANEL_SPACE, id, if (id == WEEKLY_CONTAINER) WEEKLY_UPDATE_COUNT else LOOT_BOX_UPDATE_COUNT) { int(count) }
    }

    /** A purchase for a game currency: the price is taken and the goods given, or the client hears it is short of money. */
    private fun buy(call: ClientCall, currency: String) {
        val itemId = call.long()
        val amount = call.int()
        val product = products[itemId]?.takeIf { it.currency == currency } ?: return
        val user = call.user
        val price = product.price.toInt() * amount
        val balance = if (currency == CRY) user.crystals else user.coins
        log("shop: ${user.uid} buys $amount x ${product.name} for $price $currency (has $balance)")
        // What sells once is not sold again: the client hears the purchase failed and loads the shop anew, without it.
        if (had(user, product)) return call.reply(PURCHASE_FAILED) { optional(itemId, Long::class) }
        if (amount < 1 || balance < price) {
            call.reply(NOT_ENOUGH_CASH) { optional(itemId, Long::class); value(if (currency == CRY) GameCurrencyEnum.CRY else GameCurrencyEnum.COIN) }
            return
        }
        if (currency == CRY) changeCrystals(call.session, user, -price) else changeCoins(call.session, user, -price)
        val goods = product.goods.times(amount)
        give(call.session, user, goods)
        call.reply(GOODS_PURCHASED) { optional(itemId, Long::class); value(donation(goods)); boolean(false) }
        if (had(user, product)) call.reply(HIDE_ITEM) { long(itemId) }
    }

    private fun Goods.times(n: Int) = Goods(crystals * n, coins * n, premiumDays * n, containers * n, items.mapValues { it.value * n }, battlePass)

    private fun donation(goods: Goods) = DonationData(goodsInfo(goods), System.currentTimeMillis())

    private fun goodsInfo(goods: Goods) = listOf(GoodsInfoData(0, 1, 0, goods.name, null))

    private fun buyForShards(call: ClientCall) {
        val containerId = call.long()
        val amount = call.int()
        val price = containerPrices[containerId] ?: return
        val user = call.user
        val shop = shopOf(user)
        earnShards(call.session, shop)
        log("shop: ${user.uid} takes $amount containers for ${price * amount} shards (has ${shop.shards})")
        if (amount < 1 || shop.shards < price * amount) {
            call.reply(NOT_ENOUGH_CASH) { optional(containerId, Long::class); value(GameCurrencyEnum.SHARD) }
            return
        }
        shop.shards -= price * amount
        server.send(call.session, LobbyArea.LOBBY_SPACE, SHOP_OBJECT, SHARDS_CHANGE_BY) { int(-price * amount) }
        changeContainers(call.session, shop, containerId, amount)
        call.reply(GOODS_PURCHASED) { optional(containerId, Long::class); value(donation(Goods(containers = amount))); boolean(false) }
    }

    /** Shards come one every SHARD_EVERY_SECONDS; the client is told of the new ones and when the next is due. */
    private fun earnShards(session: StandInSession, shop: UserShop) {
        val period = SHARD_EVERY_SECONDS * 1000L
        val now = System.currentTimeMillis()
        val earned = ((now - shop.lastShardEarn) / period).toInt()
        shop.lastShardEarn += earned * period
        if (earned > 0) {
            shop.shards += earned
            server.send(session, LobbyArea.LOBBY_SPACE, SHOP_OBJECT, SHARDS_CHANGE_BY) { int(earned) }
        }
        server.send(session, LobbyArea.LOBBY_SPACE, SHOP_OBJECT, NEXT_SHARD_UPDATE) { optional(shop.lastShardEarn + period - now, Long::class) }
    }

    /** Opens containers: each draws one line of its table by weight; the goods go to the user. */
    private fun open(call: ClientCall) {
        val table = containerTables[call.objectId] ?: return
        val amount = call.int()
        val user = call.user
        val shop = shopOf(user)
        val owned = shop.containers[call.objectId] ?: 0
        val weekly = call.objectId == WEEKLY_CONTAINER
        if (amount < 1 || amount > owned) {
            log("shop: ${user.uid} cannot open $amount of $owned")
            call.reply(if (weekly) WEEKLY_UPDATE_COUNT else LOOT_BOX_UPDATE_COUNT) { int(owned) }
            return
        }
        shop.containers[call.objectId] = owned - amount
        val drawn = List(amount) { draw(table) }
        shop.lastRewards = drawn.map { it.goods }
        log("shop: ${user.uid} opens $amount containers: ${drawn.joinToString { it.goods.name }}")
        drawn.forEach { give(call.session, user, it.goods) }
        call.reply(if (weekly) WEEKLY_OPEN_SUCCESSFUL else LOOT_BOX_OPEN_SUCCESSFUL) {
            list(drawn.map { ContainerGivenItem(it.rarity, it.goods.crystals + it.goods.coins, null, 0, (if (it.goods.coins > 0) coinImage else crystalImage).image(), it.goods.name) },
                ContainerGivenItem::class)
        }
        call.reply(if (weekly) WEEKLY_UPDATE_COUNT else LOOT_BOX_UPDATE_COUNT) { int(owned - amount) }
    }

    private fun draw(table: List<ContainerReward>): ContainerReward {
        var roll = random.nextInt(table.sumOf { it.weight })
        return table.first { roll -= it.weight; roll < 0 }
    }

    private fun activatePromoCode(call: ClientCall) {
        val code = call.string().trim().uppercase()
        val shop = shopOf(call.user)
        val goods = promoCodes[code]
        log("shop: promo code '$code' from ${call.user.uid}: ${if (goods == null) "invalid" else if (code in shop.usedPromoCodes) "already used" else "activated"}")
        when {
            goods == null -> call.reply(CODE_IS_INVALID)
            !shop.usedPromoCodes.add(code) -> call.reply(CODE_ACTIVATION_BLOCKED)
            else -> {
                give(call.session, call.user, goods)
                call.reply(CODE_ACTIVATED) { list(goodsInfo(goods), GoodsInfoData::class) }
            }
        }
    }

    /**
     * A real-money purchase that the client's billing reports as paid: each token counts once, for an item
     * sold for real money; the goods are given and the client is asked to consume the purchase.
     */
    private fun makePayment(call: ClientCall) {
        val token = call.string()
        val itemId = call.long()
        val currency = call.string()
        val product = products[itemId]?.takeIf { it.currency == USD }
        val shop = shopOf(call.user)
        log("shop: payment $token for item $itemId in $currency from ${call.user.uid}")
        if (product == null || token in shop.payments) return
        shop.payments[token] = itemId
        give(call.session, call.user, product.goods)
        call.reply(CONSUME) { string(token) }
    }

    override val methods: Map<Long, (ClientCall) -> Unit> = mapOf(
        LOAD_PAYMENT to { call -> loadShop(call, call.read(ShopCategoryEnum::class)) },
        LOAD_PAYMENT_WITH_GARAGE_ITEM to { call -> loadShop(call, ShopCategoryEnum.NO_CATEGORY) },
        LOAD_PAYMENT_WITH_SHOP_ITEM to { call -> loadShop(call, products[call.read(IGameObject::class).id]?.category ?: ShopCategoryEnum.NO_CATEGORY) },
        LOAD_PAYMENT_WITH_SHOP_ITEM_ID to { call -> loadShop(call, products[call.long()]?.category ?: ShopCategoryEnum.NO_CATEGORY) },
        DETACH to { call -> if (call.objectId == PAYMENT_OBJECT) unloadShop(call.session) },
        BUY_FOR_CRYSTAL to { call -> buy(call, CRY) },
        BUY_FOR_COIN to { call -> buy(call, COIN) },
        BUY_FOR_SHARD to { call -> buyForShards(call) },
        ACTIVATE_PROMO_CODE to { call -> activatePromoCode(call) },
        MAKE_PAYMENT to { call -> makePayment(call) },
        CONSUME_SUCCESS to { call -> call.string().let { token -> if (token in shopOf(call.user).payments) shopOf(call.user).consumed += token } },
        CHECK_FOR_CONSUME_TOKENS to { call ->
            val token = call.read(PurchaseData::class).token
            val shop = shopOf(call.user)
            if (token in shop.payments && token !in shop.consumed) call.reply(CONSUME) { string(token) }
        },
        LOOT_BOX_OPEN to { call -> open(call) },
        WEEKLY_OPEN to { call -> open(call) },
        UPDATE_SHARDS to { call -> earnShards(call.session, shopOf(call.user)) }
    )

    override val commands: Map<String, (words: List<String>) -> String> = mapOf(
        "shop-block" to { words ->
            blockMessage = if (words.firstOrNull() == "off") null else words.joinToString(" ").ifEmpty { "The shop is not available in your country." }
            for (session in server.sessions) {
                if (blockLoaded.remove(session)) server.unload(session, LobbyArea.LOBBY_SPACE, listOf(BLOCK_OBJECT))
                server.load(session, LobbyArea.LOBBY_SPACE, listOf(blockObject(blockMessage)))
                blockLoaded += session
            }
            if (blockMessage == null) "shop open" else "shop blocked: $blockMessage"
        },
        "weekly-container" to { words ->
            val user = state.findUser(words.firstOrNull() ?: StandInState.SEEDED_UID) ?: return@to "no such user"
            val session = server.sessionOf(user)
            val shop = shopOf(user)
            if (session != null) changeContainers(session, shop, WEEKLY_CONTAINER, 1) else shop.containers.merge(WEEKLY_CONTAINER, 1, Int::plus)
            "${user.uid} has ${shop.containers[WEEKLY_CONTAINER]} weekly containers"
        },
        "shop-state" to { words ->
            val user = state.findUser(words.firstOrNull() ?: StandInState.SEEDED_UID) ?: return@to "no such user"
            val shop = shopOf(user)
            val premiumHours = TimeUnit.MILLISECONDS.toHours((user.premiumEndTime - System.currentTimeMillis()).coerceAtLeast(0))
            "${user.uid}: ${user.crystals} crystals, ${user.coins} coins, ${shop.shards} shards, premium ${premiumHours / 24} days ${premiumHours % 24} hours left, " +
                "containers ${shop.containers}, promo codes ${shop.usedPromoCodes}, payments ${shop.payments.keys}"
        }
    )

    companion object {
        const val PANEL_SPACE = 100072911L
        const val CRY = "CRY"
        const val COIN = "COIN"
        const val USD = "USD"
        const val YUAN_PER_USD = 7
        const val SHARD_EVERY_SECONDS = 10
        const val SHARDS_PER_CONTAINER = 100

        const val SHOP_OBJECT = 2160001L
        const val PAYMENT_OBJECT = 2160002L
        const val BLOCK_OBJECT = 2160003L
        const val CATEGORY_OBJECT = 2161000L
        const val CRYSTALS_SMALL = 2162001L
        const val CRYSTALS_LARGE = 2162002L
        const val COINS_SMALL = 2162011L
        const val PREMIUM_WEEK = 2162021L
        const val KIT_ASSAULT = 2162031L
        const val CONTAINERS_FIVE = 2162041L
        const val PAINT_FOREST = 2162051L
        const val BATTLE_PASS = 2162071L
        const val CARD_OFFER = 2162061L
        const val CONTAINER = 2163001L
        const val WEEKLY_CONTAINER = 2163002L
        const val SHOP_CLASS = 2160100L
        const val PAYMENT_CLASS = 2160101L
        const val BLOCK_CLASS = 2160102L
        const val CATEGORY_CLASS = 2160103L
        const val CONTAINER_CLASS = 2160104L
        const val WEEKLY_CLASS = 2160105L
        const val ITEM_CLASS = 2160110L

        // Model and method ids, from the generated *ModelBase and *ModelServer classes.
        const val PAYMENT_LOADER_MODEL = 1009501302658881534L
        const val LOAD_PAYMENT = 3470401807971059073L
        const val LOAD_PAYMENT_WITH_GARAGE_ITEM = 7186023073392768991L
        const val LOAD_PAYMENT_WITH_SHOP_ITEM = 4061939691705167408L
        const val LOAD_PAYMENT_WITH_SHOP_ITEM_ID = 7185699897759061141L
        const val PAYMENT_MODEL = 1417398836682569292L
        const val ANDROID_PAY_MODEL = 6820688895043695030L
        const val CONSUME = 8483290038461952253L
        const val CHECK_FOR_CONSUME_TOKENS = 3503800293858933838L
        const val CONSUME_SUCCESS = 5131513953216243150L
        const val MAKE_PAYMENT = 6493659889367601103L
        const val DETACH_MODEL = 7159027330910170009L
        const val DETACH = 2528403217084400809L
        const val PROMO_CODE_MODEL = 1895761040591908729L
        const val ACTIVATE_PROMO_CODE = 704133540442549971L
        const val CODE_ACTIVATED = 545824411691976918L
        const val CODE_ACTIVATION_BLOCKED = 7087196372278517243L
        const val CODE_IS_INVALID = 545831637002582130L
        const val SHOP_CATEGORY_MODEL = 8048067679617995470L
        const val DESCRIPTION_MODEL = 3935107155251354407L
        const val SHOP_ITEM_MODEL = 693025797100292228L
        const val SHOP_CARD_MODEL = 3714146481313901316L
        const val CARD_GOODS_MODEL = 6395651505226788750L
        const val SHOWCASE_VIEW_MODEL = 5817682208733860186L
        const val CARD_SPECIAL_OFFER_MODEL = 2805988933246920294L
        val CARD_MODELS = listOf(SHOP_CARD_MODEL, CARD_GOODS_MODEL, SHOWCASE_VIEW_MODEL, CARD_SPECIAL_OFFER_MODEL)
        const val SHOP_ITEM_CATEGORY_MODEL = 4268132139764766386L
        const val CRYSTAL_PACKAGE_MODEL = 2789386002514731022L
        const val COIN_PACKAGE_MODEL = 4186634155763928467L
        const val PREMIUM_PACKAGE_MODEL = 5138794050233567698L
        const val KIT_PACKAGE_MODEL = 2103303438297476110L
        const val LOOT_BOX_PACKAGE_MODEL = 8755539534673619516L
        const val PAINT_PACKAGE_MODEL = 7881181052304665842L
        const val BATTLE_PASS_PACKAGE_MODEL = 1535852183188388854L
        const val PRODUCT_PURCHASE_MODEL = 8943480752487773242L
        const val BUY_FOR_COIN = 5980543527485052265L
        const val BUY_FOR_CRYSTAL = 7718056566748184322L
        const val BUY_FOR_SHARD = 929422061653698090L
        const val GOODS_PURCHASED = 3709470436188826328L
        const val NOT_ENOUGH_CASH = 2421972948929745979L
        const val PURCHASE_FAILED = 511376542659915527L
        const val HIDE_ITEM = 187310473176435728L
        const val SHARDS_INFO_MODEL = 703125685266613454L
        const val SHARDS_CHANGE_BY = 1651169384840066614L
        const val SHARDS_EARN_MODEL = 3229687072970422711L
        const val UPDATE_SHARDS = 3286075904455193746L
        const val NEXT_SHARD_UPDATE = 6015365445808516733L
        const val PROBABILITIES_MODEL = 3309621753083811473L
        const val NOTIFICATIONS_BY_COUNTRY_MODEL = 5457907984000701384L
        const val ITEM_MODEL = 3438505192580052999L
        const val CONTAINER_TYPE_MODEL = 8609159954983209097L
        const val CONTAINER_OPENING_MODEL = 2992826548087483649L
        const val CONTAINER_RESOURCE_MODEL = 8703491895745032700L
        const val COUNTABLE_MODEL = 120961863156462946L
        const val VIEW_CATEGORY_MODEL = 6117306895090150422L
        const val BUYABLE_MODEL = 2769268442698022653L
        const val POSSIBLE_REWARDS_MODEL = 3631235882365225014L
        const val LOOT_BOX_MODEL = 8504393824949111382L
        const val LOOT_BOX_OPEN = 759460263762902993L
        const val LOOT_BOX_OPEN_SUCCESSFUL = 3910065122460823613L
        const val LOOT_BOX_UPDATE_COUNT = 1922181449107937561L
        const val WEEKLY_CONTAINER_MODEL = 3847274559202656925L
        const val WEEKLY_OPEN = 1558536430222575548L
        const val WEEKLY_OPEN_SUCCESSFUL = 1781348408680879222L
        const val WEEKLY_UPDATE_COUNT = 8496138192854210324L
    }
}
