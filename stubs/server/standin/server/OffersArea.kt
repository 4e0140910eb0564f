// Stand-in game server (not the product's server): the shop's offers. Each user's offer cards (a discount
// or a bonus on a shop category until an end time; Home shows them with their time left), special offer
// (a starter, medium-time, kit or progress pack for real money until an end time, shown as Home's banner;
// the kit offers garage items against the ones the user has mounted),
// first-purchase bonus and money box (crystals put aside for the user, shown on Home; it is bought for
// real money, which gives its content and empties it), kept here; every answer is computed from that
// state. Also where the lobby offers a rewarded video (containers, upgrade skips): the ad itself is the
// client's ad-service stand-in, which reports no ad, so the server only records the taps.
package standin.server

import alternativa.resources.ResourceInfo
import alternativa.resources.resource.ResourceType
import alternativa.resources.types.ImageResource
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import projects.tanks.multiplatform.commons.types.ItemGarageProperty
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.commons.types.ShopAbonementBonusTypeEnum
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import projects.tanks.multiplatform.garage.models.item.videoads.VideoAdsItemUpgradeCC
import projects.tanks.multiplatform.panel.model.abonements.ShopAbonementData
import projects.tanks.multiplatform.panel.model.abonements.UserAbonementsCC
import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData
import projects.tanks.multiplatform.panel.model.moneybox.MoneyBoxContent
import projects.tanks.multiplatform.panel.model.moneybox.MoneyBoxModelCC
import projects.tanks.multiplatform.panel.model.moneybox.shopitem.MoneyBoxItemCC
import projects.tanks.multiplatform.panel.model.moneybox.shopitem.MoneyBoxNoveltyEnum
import projects.tanks.multiplatform.panel.model.moneybox.shopitem.MoneyBoxTypeEnum
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerModelCC
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerType
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidOfferKitFullCC
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidOfferKitFullData
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidOfferKitFullItem
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.AndroidSpecialOfferModelCC
import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.MediumTimeOfferCC
import projects.tanks.multiplatform.panel.model.shop.first_purchase_bonus.FirstPurchaseBonusCC
import projects.tanks.multiplatform.panel.model.shop.price.ShopItemCC
import projects.tanks.multiplatform.panel.model.shop.shopitemcategory.ShopItemCategoryCC
import projects.tanks.multiplatform.panel.model.shop.specialkit.SpecialKitPackageCC
import projects.tanks.multiplatform.panel.model.videoads.VideoAdsModelCC
import projects.tanks.multiplatform.panel.model.videoads.shards.ContainerVideoAdsRewardCC

/** A user's offers: the offer cards' end times (ms since the epoch) and the money box. */
class UserOffers {
    val cards = LinkedHashMap<Pair<ShopAbonementBonusTypeEnum, ShopCategoryEnum>, Long>()
    var boxCrystals = 0
    var boxEndTime = 0L
    var specialOffer: String? = null
    var specialOfferEnd = 0L
    /** The placements of the videos the user asked for. */
    val videoClicks = ArrayList<String>()
}

/** A special offer: its banner, what it gives (crystals, each supply, containers, items of the garage's catalogue) and its price in USD with the sale it shows. */
class SpecialOfferKind(val id: Long, val banner: AndroidBannerType, val crystals: Int, val supplies: Int, val containers: Int, val price: Double, val sale: Int,
                       val kit: List<Long> = emptyList()) {
    val goods: Goods get() = Goods(crystals = crystals, containers = containers, items = OffersArea.SUPPLIES.associateWith { supplies }.filterValues { it > 0 })
}

class OffersArea(server: StandInServer) : StandInArea(server) {
    private val offers = ConcurrentHashMap<Long, UserOffers>()

    private val shopArea: ShopArea get() = server.areas.filterIsInstance<ShopArea>().single()
    private val garageArea: GarageArea get() = server.areas.filterIsInstance<GarageArea>().single()

    init {
        // The Play store sells the money box and the special offers in US dollars.
        MONEYBOX_ITEMS.forEach { (id, kind) -> state.playProducts[id] = "Money box (${kind.first}, ${kind.second})" to MONEYBOX_PRICE }
        SPECIAL_OFFERS.forEach { (name, kind) -> state.playProducts[kind.id] = "Special offer: $name pack" to kind.price }
    }

    /** A new user starts with a crystals discount for two days, a premium bonus for five hours, and a money box a third full. */
    fun offersOf(user: StandInUser): UserOffers = offers.getOrPut(user.id) {
        val now = System.currentTimeMillis()
        UserOffers().apply {
            cards[ShopAbonementBonusTypeEnum.DISCOUNT to ShopCategoryEnum.CRYSTALS] = now + TimeUnit.DAYS.toMillis(2)
            cards[ShopAbonementBonusTypeEnum.BONUS to ShopCategoryEnum.PREMIUM] = now + TimeUnit.HOURS.toMillis(5)
            boxCrystals = MONEYBOX_CAPACITY / 3
            boxEndTime = now + TimeUnit.DAYS.toMillis(MONEYBOX_DAYS)
            specialOffer = "starter"
            specialOfferEnd = now + TimeUnit.DAYS.toMillis(3)
        }
    }

    private fun cardData(type: ShopAbonementBonusTypeEnum, category: ShopCategoryEnum, endTime: Long) =
        ShopAbonementData(type, (endTime - System.currentTimeMillis()).coerceAtLeast(0), category)

    override fun objects(session: StandInSession, spaceId: Long): List<SpaceObject> {
        val user = session.user ?: return emptyList()
        if (spaceId != LobbyArea.LOBBY_SPACE) return emptyList()
        val offers = offersOf(user)
        val cards = offers.cards.map { (key, endTime) -> cardData(key.first, key.second, endTime) }
        val boxItems = MONEYBOX_ITEMS.map { (id, kind) ->
            SpaceObject(id, MONEYBOX_ITEM_CLASS, listOf(ShopArea.SHOP_ITEM_MODEL, ShopArea.SHOP_ITEM_CATEGORY_MODEL, MONEYBOX_ITEM_MODEL), listOf(
                ShopArea.SHOP_ITEM_MODEL to ShopItemCC(ShopArea.USD, ShopArea.USD, null, MONEYBOX_PRICE, 2),
                ShopArea.SHOP_ITEM_CATEGORY_MODEL to ShopItemCategoryCC(ObjectRef(MONEYBOX_OBJECT)),
                MONEYBOX_ITEM_MODEL to MoneyBoxItemCC(kind.second, kind.first)
            ))
        }
        val coinPurchased = shopArea.shopOf(user).payments.values.any { shopArea.products[it]?.category == ShopCategoryEnum.COINS }
        return listOf(
            SpaceObject(OFFERS_OBJECT, OFFERS_CLASS, listOf(USER_ABONEMENTS_MODEL, SHOP_ITEM_LOADER_MODEL, FIRST_PURCHASE_MODEL), listOf(
                USER_ABONEMENTS_MODEL to UserAbonementsCC(cards),
                FIRST_PURCHASE_MODEL to FirstPurchaseBonusCC(coinPurchased, true)
            )),
            SpaceObject(VIDEO_OBJECT, VIDEO_CLASS, listOf(VIDEO_ADS_MODEL, CONTAINER_VIDEO_MODEL, UPGRADE_VIDEO_MODEL), listOf(
                VIDEO_ADS_MODEL to VideoAdsModelCC(true),
                CONTAINER_VIDEO_MODEL to ContainerVideoAdsRewardCC(0L, VIDEO_PERIOD_SECONDS, listOf(GoodsInfoData(0, SHARDS_FOR_VIDEO, 0, "shards", null))),
                UPGRADE_VIDEO_MODEL to VideoAdsItemUpgradeCC(VIDEO_PERIOD_SECONDS, UPGRADE_MINUTES_FOR_VIDEO)
            )),
            SpaceObject(MONEYBOX_OBJECT, MONEYBOX_CLASS, listOf(MONEYBOX_MODEL, MONEYBOX_LOADER_MODEL), listOf(MONEYBOX_MODEL to MoneyBoxModelCC(true, false)))
        ) + boxItems + listOfNotNull(specialOfferObject(user, offers))
    }

    /** The user's special offer while it lasts: a shop item with its banner, its pack and its time left. */
    private fun specialOfferObject(user: StandInUser, offers: UserOffers): SpaceObject? {
        val kind = SPECIAL_OFFERS[offers.specialOffer] ?: return null
        val secondsLeft = ((offers.specialOfferEnd - System.currentTimeMillis()) / 1000).toInt()
        if (secondsLeft <= 0) return null
        return SpaceObject(kind.id, SPECIAL_OFFER_CLASS, listOf(ShopArea.SHOP_ITEM_MODEL, ShopArea.SHOP_ITEM_CATEGORY_MODEL, SPECIAL_KIT_MODEL,
            BANNER_MODEL, SPECIAL_OFFER_MODEL) + (if (kind.banner == AndroidBannerType.MEDIUM_TIME_PACK) listOf(MEDIUM_TIME_MODEL) else emptyList()) +
            (if (kind.kit.isNotEmpty()) listOf(KIT_FULL_MODEL) else emptyList()),
            listOfNotNull(
                ShopArea.SHOP_ITEM_MODEL to ShopItemCC(ShopArea.USD, ShopArea.USD, null, kind.price, 2),
                ShopArea.SHOP_ITEM_CATEGORY_MODEL to ShopItemCategoryCC(ObjectRef(OFFERS_OBJECT)),
                SPECIAL_KIT_MODEL to SpecialKitPackageCC(kind.crystals, kind.supplies, 0, kind.containers, 0, false, emptyList(), false),
                BANNER_MODEL to AndroidBannerModelCC(null, BANNER_COOLDOWN_HOURS, 1, kind.banner),
                SPECIAL_OFFER_MODEL to AndroidSpecialOfferModelCC(kind.price * 100 / (100 - kind.sale), kind.price, kind.sale, secondsLeft, true),
                (MEDIUM_TIME_MODEL to MediumTimeOfferCC(paintImage.image())).takeIf { kind.banner == AndroidBannerType.MEDIUM_TIME_PACK },
                if (kind.kit.isNotEmpty()) KIT_FULL_MODEL to AndroidOfferKitFullCC(kitData(user, kind)) else null
            ), listOf(paintImage))
    }

    /** The kit against what the user has mounted: its hull for the armor, its weapon for the damage, the weapon's upgrade level against the kit's last. */
    private fun kitData(user: StandInUser, kind: SpecialOfferKind): AndroidOfferKitFullData {
        val catalogue = garageArea.catalogue
        val garage = garageArea.garageOf(user)
        val items = kind.kit.map { catalogue.getValue(it) }
        fun mounted(view: ItemViewCategoryEnum) = garage.mounted[view]?.let { catalogue[it] }
        val weapon = items.first { it.view == ItemViewCategoryEnum.WEAPON }
        return AndroidOfferKitFullData(
            items.associate { item -> item.view to AndroidOfferKitFullItem(item.name, paintImage.image(), ItemGarageProperty.values().firstOrNull { it.name == item.protects?.name }) },
            items.first { it.view == ItemViewCategoryEnum.ARMOR }.name, weapon.name, weapon.upgradeLevels - 1,
            mounted(ItemViewCategoryEnum.ARMOR)?.name ?: "", mounted(ItemViewCategoryEnum.WEAPON)?.name ?: "",
            mounted(ItemViewCategoryEnum.WEAPON)?.let { garage.levels[it.id] } ?: 0, paintImage.image())
    }

    private val paintImage = server.resources.add(ResourceType.IMAGE, 0xFF4E7D3A.toInt(), lazy = true)


    override fun loaded(session: StandInSession, spaceId: Long) {
        if (spaceId != LobbyArea.LOBBY_SPACE || session.user == null) return
        // The money box's items are loaded: the client asks the store for their prices.
        server.send(session, spaceId, MONEYBOX_OBJECT, MONEYBOX_ITEMS_LOADED) { list(MONEYBOX_ITEMS.map { it.first }, Long::class) }
        server.send(session, spaceId, OFFERS_OBJECT, SPECIAL_OFFER_LOADED)
    }

    /** Tells the client the money box's content, end and fullness. */
    private fun sendMoneyBox(session: StandInSession, offers: UserOffers) {
        val fullness = (offers.boxCrystals * 100f / MONEYBOX_CAPACITY).coerceAtMost(100f)
        server.send(session, LobbyArea.LOBBY_SPACE, MONEYBOX_OBJECT, MONEYBOX_UPDATED) {
            optional(MoneyBoxContent(0, offers.boxCrystals, MoneyBoxTypeEnum.STANDARD), MoneyBoxContent::class)
            optional(null, MoneyBoxContent::class)
            // The end as the client's DateCodec reads it, then the fullness as a raw float.
            buffer.buffer.writeLong(offers.boxEndTime)
            buffer.buffer.writeFloat(fullness)
        }
    }

    /** The money box or the special offer bought for real money (its payment token counts once): the box's crystals go to the user and it
     *  starts empty again; the offer's pack goes to the user (a kit's items to the garage) and the offer ends. */
    private fun makePayment(call: ClientCall) {
        val token = call.string()
        val itemId = call.long()
        val user = call.user
        val offers = offersOf(user)
        val special = SPECIAL_OFFERS.values.firstOrNull { it.id == itemId }?.takeIf { SPECIAL_OFFERS[offers.specialOffer] === it }
        if (special == null && MONEYBOX_ITEMS.none { it.first == itemId }) return
        val shop = shopArea.shopOf(user)
        if (token in shop.payments) return
        shop.payments[token] = itemId
        if (special != null) {
            log("offers: ${user.uid} buys the ${offers.specialOffer} offer: ${special.goods.name} ${special.kit.map { garageArea.catalogue.getValue(it).name }}")
            shopArea.give(call.session, user, special.goods)
            special.kit.forEach { garageArea.garageOf(user).owned.putIfAbsent(it, 1) }
            offers.specialOffer = null
            server.unload(call.session, LobbyArea.LOBBY_SPACE, listOf(special.id))
            call.reply(ShopArea.CONSUME) { string(token) }
            return
        }
        log("offers: ${user.uid} buys the money box with ${offers.boxCrystals} crystals")
        shopArea.give(call.session, user, Goods(crystals = offers.boxCrystals))
        offers.boxCrystals = 0
        offers.boxEndTime = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(MONEYBOX_DAYS)
        sendMoneyBox(call.session, offers)
        call.reply(ShopArea.CONSUME) { string(token) }
    }

    override val methods: Map<Long, (ClientCall) -> Unit> = mapOf(
        MONEYBOX_REQUEST_UPDATE to { call -> sendMoneyBox(call.session, offersOf(call.user)) },
        MONEYBOX_SHOW to { call -> log("offers: ${call.user.uid} sees the money box") },
        VIDEO_CLICK_SHOW to { call ->
            val placement = call.string()
            offersOf(call.user).videoClicks += placement
            log("offers: ${call.user.uid} asks for a video at $placement")
        },
        ShopArea.MAKE_PAYMENT to { call -> makePayment(call) }
    )

    /** Crystals go into the user's money box (typed, or a battle's reward); the client hears its new content. */
    fun addToMoneyBox(user: StandInUser, crystals: Int): String {
        val offers = offersOf(user)
        offers.boxCrystals += crystals
        server.sessionOf(user)?.let { sendMoneyBox(it, offers) }
        return "${user.uid}'s money box holds ${offers.boxCrystals} crystals"
    }

    private fun userOf(words: List<String>, index: Int) = state.findUser(words.getOrNull(index) ?: StandInState.SEEDED_UID)

    override val commands: Map<String, (words: List<String>) -> String> = mapOf(
        "moneybox-add" to { words ->
            val crystals = words.firstOrNull()?.toIntOrNull() ?: error("usage: server moneybox-add N [UID]")
            addToMoneyBox(userOf(words, 1) ?: return@to "no such user", crystals)
        },
        "offer-card" to { words ->
            val usage = "usage: server offer-card DISCOUNT|BONUS CATEGORY HOURS [UID]"
            val type = ShopAbonementBonusTypeEnum.values().firstOrNull { it.name.equals(words.getOrNull(0), true) } ?: error(usage)
            val category = ShopCategoryEnum.values().firstOrNull { it.name.equals(words.getOrNull(1), true) } ?: error(usage)
            val hours = words.getOrNull(2)?.toDoubleOrNull() ?: error(usage)
            val user = userOf(words, 3) ?: return@to "no such user"
            val endTime = System.currentTimeMillis() + (hours * TimeUnit.HOURS.toMillis(1)).toLong()
            offersOf(user).cards[type to category] = endTime
            server.sessionOf(user)?.let { session ->
                server.send(session, LobbyArea.LOBBY_SPACE, OFFERS_OBJECT, UPDATE_ABONEMENT) { value(cardData(type, category, endTime)) }
            }
            "${user.uid}: $type on $category until ${Date(endTime)}"
        },
        "special-offer" to { words ->
            val usage = "usage: server special-offer ${SPECIAL_OFFERS.keys.joinToString("|")} HOURS [UID]"
            val kind = SPECIAL_OFFERS[words.getOrNull(0)] ?: error(usage)
            val hours = words.getOrNull(1)?.toDoubleOrNull() ?: error(usage)
            val user = userOf(words, 2) ?: return@to "no such user"
            val offers = offersOf(user)
            val old = SPECIAL_OFFERS[offers.specialOffer]
            offers.specialOffer = words[0]
            offers.specialOfferEnd = System.currentTimeMillis() + (hours * TimeUnit.HOURS.toMillis(1)).toLong()
            server.sessionOf(user)?.let { session ->
                if (old != null) server.unload(session, LobbyArea.LOBBY_SPACE, listOf(old.id))
                server.load(session, LobbyArea.LOBBY_SPACE, listOfNotNull(specialOfferObject(user, offers))) {
                    server.send(session, LobbyArea.LOBBY_SPACE, OFFERS_OBJECT, SPECIAL_OFFER_LOADED)
                }
            }
            "${user.uid}: the ${words[0]} offer until ${Date(offers.specialOfferEnd)}"
        },
        "offers" to { words ->
            val user = userOf(words, 0) ?: return@to "no such user"
            val offers = offersOf(user)
            "${user.uid}: cards ${offers.cards.map { (key, end) -> "${key.first} ${key.second} until ${Date(end)}" }}, " +
                "special offer ${offers.specialOffer?.let { "$it until ${Date(offers.specialOfferEnd)}" }}, " +
                "money box ${offers.boxCrystals} of $MONEYBOX_CAPACITY crystals until ${Date(offers.boxEndTime)}, videos asked for ${offers.videoClicks}"
        }
    )

    companion object {
        const val MONEYBOX_CAPACITY = 3000
        const val MONEYBOX_DAYS = 7L
        const val MONEYBOX_PRICE = 1.99

        const val BANNER_COOLDOWN_HOURS = 24
        const val VIDEO_PERIOD_SECONDS = 600
        const val SHARDS_FOR_VIDEO = 5
        const val UPGRADE_MINUTES_FOR_VIDEO = 30
        val SUPPLIES = listOf("Repair Kit", "Double Armor", "Double Damage", "Nitro", "Mine")
        val SPECIAL_OFFERS = mapOf(
            "starter" to SpecialOfferKind(2170021L, AndroidBannerType.BEGINNER_STARTER_PACK, 2000, 10, 0, 1.99, 60),
            "medium" to SpecialOfferKind(2170022L, AndroidBannerType.MEDIUM_TIME_PACK, 5000, 20, 0, 4.99, 50),
            "kit" to SpecialOfferKind(2170024L, AndroidBannerType.KIT_FULL_OFFER, 0, 0, 0, 9.99, 70,
                listOf(GarageArea.WEAPON_TWIN, GarageArea.HULL_HEAVY, GarageArea.MODULE_FIRE, GarageArea.PAINT_NIGHT)),
            "progress" to SpecialOfferKind(2170023L, AndroidBannerType.PROGRESS_OFFER, 1000, 0, 5, 2.99, 40)
        )

        const val OFFERS_OBJECT = 2170001L
        const val MONEYBOX_OBJECT = 2170002L
        const val VIDEO_OBJECT = 2170003L
        const val OFFERS_CLASS = 2170100L
        const val MONEYBOX_CLASS = 2170101L
        const val MONEYBOX_ITEM_CLASS = 2170102L
        const val VIDEO_CLASS = 2170103L
        const val SPECIAL_OFFER_CLASS = 2170104L

        /** The money box's shop items: one for each type and novelty, as the client expects; the current standard one is sold. */
        val MONEYBOX_ITEMS: List<Pair<Long, Pair<MoneyBoxTypeEnum, MoneyBoxNoveltyEnum>>> =
            MoneyBoxTypeEnum.values().flatMap { type -> MoneyBoxNoveltyEnum.values().map { type to it } }
                .mapIndexed { index, kind -> 2170011L + index to kind }

        // Model and method ids, from the generated *ModelBase and *ModelServer classes.
        const val USER_ABONEMENTS_MODEL = 56737018356028401L
        const val UPDATE_ABONEMENT = 6857956360442005812L
        const val MONEYBOX_MODEL = 1308698246859702404L
        const val MONEYBOX_UPDATED = 8798919673847522742L
        const val MONEYBOX_REQUEST_UPDATE = 3025169133161171967L
        const val MONEYBOX_SHOW = 720457885797543521L
        const val MONEYBOX_LOADER_MODEL = 7889735718468818711L
        const val MONEYBOX_ITEMS_LOADED = 200507125753212739L
        const val MONEYBOX_ITEM_MODEL = 6631806279300700792L
        const val SHOP_ITEM_LOADER_MODEL = 8144960540559298261L
        const val SPECIAL_OFFER_LOADED = 5416547104995388366L
        const val FIRST_PURCHASE_MODEL = 1477291798294110932L
        const val SPECIAL_KIT_MODEL = 6192892501890483066L
        const val BANNER_MODEL = 138302228481306525L
        const val SPECIAL_OFFER_MODEL = 8197765134463678459L
        const val MEDIUM_TIME_MODEL = 1772869797558659219L
        const val KIT_FULL_MODEL = 3645911759892072494L
        const val VIDEO_ADS_MODEL = 7415670147918689340L
        const val VIDEO_CLICK_SHOW = 8467537921608283348L
        const val CONTAINER_VIDEO_MODEL = 711419815195550459L
        const val UPGRADE_VIDEO_MODEL = 7009856650669330978L
    }
}
