// Stand-in game server (not the product's server): the lobby space's root object: the user's
// properties, money, premium and the rank names, announcements, the app-rating prompt, and the
// lobby's layout switches, Home's garage preview (the box and sky it stands in, and the hull, turret
// and paint that GarageArea keeps mounted); and the rules-update object; all from StandInState.
package standin.server

import alternativa.resources.resource.ResourceType
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import projects.tanks.multiplatform.commons.models.coloring.ColoringCC
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.garage.models.garagepreview.GaragePreviewModelCC
import projects.tanks.multiplatform.garage.models.item.category.ItemCategoryCC
import projects.tanks.multiplatform.garage.models.item.item3d.Item3DCC
import projects.tanks.multiplatform.garage.models.item.lodlevel.LodLevelCC
import projects.tanks.multiplatform.garage.models.item.lodlevel.LodType
import projects.tanks.multiplatform.garage.models.item.object3ds.Object3DSCC
import projects.tanks.multiplatform.commons.models.layout.LayoutState
import projects.tanks.multiplatform.panel.model.announcement.AnnouncementItemInfo
import projects.tanks.multiplatform.panel.model.coin.CoinInfoCC
import projects.tanks.multiplatform.panel.model.rulesupdate.showing.RulesUpdateShowingCC
import projects.tanks.multiplatform.tanksservices.model.notifier.premium.PremiumNotifierCC
import projects.tanks.multiplatform.panel.model.profile.userproperties.UserPropertiesCC
import projects.tanks.multiplatform.tanksservices.model.rankloader.RankInfo
import projects.tanks.multiplatform.tanksservices.model.rankloader.RankLoaderCC
import projects.tanks.multiplatform.users.model.userbattlestatistics.rank.RankBounds

class LobbyArea(server: StandInServer) : StandInArea(server) {

    override fun objects(session: StandInSession, spaceId: Long): List<SpaceObject> {
        val user = session.user ?: return emptyList()
        if (spaceId != LOBBY_SPACE) return emptyList()
        return listOf(
            SpaceObject(LOBBY_OBJECT, LOBBY_CLASS, listOf(RANK_LOADER_MODEL, USER_PROPERTIES_MODEL, LOBBY_LAYOUT_MODEL, LOBBY_LAYOUT_NOTIFY_MODEL,
                ShopArea.PRODUCT_PURCHASE_MODEL, COIN_INFO_MODEL, PREMIUM_NOTIFIER_MODEL, ANNOUNCEMENT_MODEL, APP_RATING_MODEL, GARAGE_PREVIEW_MODEL),
                listOf(
                    // The rank names first: the user's properties name the rank.
                    RANK_LOADER_MODEL to RankLoaderCC(state.rankNames.mapIndexed { i, name -> RankInfo(i + 1, name) }),
                    USER_PROPERTIES_MODEL to userProperties(user),
                    COIN_INFO_MODEL to CoinInfoCC(user.coins),
                    PREMIUM_NOTIFIER_MODEL to PremiumNotifierCC(premiumSecondsLeft(user)),
                    GARAGE_PREVIEW_MODEL to GaragePreviewModelCC(430f, 800f, 1.4f, 0f,
                        Tanks3DSResource(garageBox.info(), NoResourceData), TextureResource(skyBox.info(), NoResourceData))
                ), listOf(garageBox, skyBox)),
            rulesObject(user)
        ) + mountedParts(user)
    }

    /** Home's preview comes back with Home: the parts mounted meanwhile in the garage. */
    override fun layoutObjects(session: StandInSession, layout: LayoutState): List<SpaceObject> =
        if (layout == LayoutState.MATCHMAKING) session.user?.let(::mountedParts).orEmpty() else emptyList()

    private val garageBox = server.resources.add(Tanks3DSResource.TYPE, 0xFF5C5C5C.toInt(), lazy = true)
    private val skyBox = server.resources.add(ResourceType.TEXTURE, 0xFF6FA8DC.toInt(), lazy = true)

    /** A placeholder model (hull, turret, drone) or paint texture for each catalogue item, in a colour of its own. */
    private val partResources = ConcurrentHashMap<Long, StandInResource>()

    /**
     * The user's mounted hull, turret, drone and paint for Home's preview: each hands its model or paint to
     * the preview as it loads (Item3DModel), then detaches itself.
     */
    private fun mountedParts(user: StandInUser): List<SpaceObject> {
        val garage = server.areas.filterIsInstance<GarageArea>().first()
        return garage.garageOf(user).mounted.values.mapNotNull { garage.catalogue[it] }.filter { it.mountable }.mapIndexed { i, item ->
            val paint = item.category == ItemCategoryEnum.PAINT
            val resource = partResources.getOrPut(item.id) {
                server.resources.add(if (paint) ResourceType.TEXTURE else Tanks3DSResource.TYPE, (0xFF000000 or (item.id * 0x9E3779B1L and 0xFFFFFF)).toInt())
            }
            val part = if (paint) COLORING_MODEL to ColoringCC(null, TextureResource(resource.info(), NoResourceData))
                else OBJECT_3DS_MODEL to Object3DSCC(listOf(LodLevelCC(LodType.HIGH_DETAILS, resource.id)))
            SpaceObject(PREVIEW_PARTS + i, PREVIEW_PART_CLASS + (if (paint) 1 else 0),
                listOf(GarageArea.ITEM_CATEGORY_MODEL, part.first, ShopArea.DETACH_MODEL, ITEM_3D_MODEL),
                listOf(GarageArea.ITEM_CATEGORY_MODEL to ItemCategoryCC(item.category), part, ITEM_3D_MODEL to Item3DCC(true)), listOf(resource))
        }
    }

    /** Raises the rules-updated alert while the user has not accepted the rules. */
    private fun rulesObject(user: StandInUser) =
        SpaceObject(RULES_OBJECT, RULES_CLASS, listOf(RULES_UPDATE_MODEL), listOf(RULES_UPDATE_MODEL to RulesUpdateShowingCC(!user.rulesAccepted, RULES_TEXT)))

    private fun premiumSecondsLeft(user: StandInUser) = ((user.premiumEndTime - System.currentTimeMillis()) / 1000).coerceAtLeast(0).toInt()

    /** Lengthens the user's premium (from now, once it has run out); the top bar hears the time left. */
    fun addPremium(session: StandInSession?, user: StandInUser, days: Int) {
        user.premiumEndTime = maxOf(user.premiumEndTime, System.currentTimeMillis()) + TimeUnit.DAYS.toMillis(days.toLong())
        session?.let { server.send(it, LOBBY_SPACE, LOBBY_OBJECT, PREMIUM_UPDATE_TIME_LEFT) { int(premiumSecondsLeft(user)) } }
    }

    /** The announcements the lobby shows on Home. */
    private val announcements = listOf(AnnouncementItemInfo().apply {
        id = 1
        announceTitle = "Stand-in server"
        announceDescription = "This lobby runs against the stand-in game server."
    })

    /** Which announcements each user opened. */
    private val openedAnnouncements = ConcurrentHashMap<Long, MutableSet<Long>>()

    /** Each session's lobby layout. */
    private val layouts = ConcurrentHashMap<StandInSession, LayoutState>()

    override fun loaded(session: StandInSession, spaceId: Long) {
        if (spaceId != LOBBY_SPACE || session.user == null) return
        layouts[session] = LayoutState.MATCHMAKING
        server.send(session, spaceId, LOBBY_OBJECT, END_LAYOUT_SWITCH) {
            value(LayoutState.MATCHMAKING)
            value(LayoutState.MATCHMAKING)
        }
    }

    override val methods: Map<Long, (ClientCall) -> Unit> = mapOf(
        SHOW_GARAGE to { call -> switchLayout(call.session, LayoutState.GARAGE) },
        SHOW_MATCHMAKING to { call -> switchLayout(call.session, LayoutState.MATCHMAKING) },
        SHOW_BATTLE_SELECT to { call -> switchLayout(call.session, LayoutState.BATTLE_SELECT) },
        SHOW_CLAN to { call -> switchLayout(call.session, LayoutState.CLAN) },
        ANNOUNCEMENTS_LOAD to { call -> call.reply(ANNOUNCEMENTS) { list(announcements, AnnouncementItemInfo::class) } },
        ANNOUNCEMENT_OPEN to { call ->
            val id = call.long()
            openedAnnouncements.getOrPut(call.user.id) { ConcurrentHashMap.newKeySet() }.add(id)
            log("${call.user.uid} opened announcement $id")
        },
        USER_ACCEPTED_RULES to { call ->
            call.user.rulesAccepted = true
            log("${call.user.uid} accepted the rules")
        },
        SET_APP_RATING to { call ->
            call.user.appRating = call.int()
            log("${call.user.uid} rated the app ${call.user.appRating}")
        },
        GO_TO_MARKET to { call -> log("${call.user.uid} went to the store (rated ${call.user.appRating})") },
        ShopArea.DETACH to { call ->
            if (call.objectId in PREVIEW_PARTS until PREVIEW_PARTS + 4) server.unload(call.session, LOBBY_SPACE, listOf(call.objectId))
        }
    )

    override val commands: Map<String, (List<String>) -> String> = mapOf(
        "crystals" to { words ->
            val crystals = words.firstOrNull()?.toIntOrNull() ?: error("usage: server crystals N")
            val session = loggedIn()
            changeCrystals(session, session.user!!, crystals - session.user!!.crystals)
            "${session.user!!.uid} has $crystals crystals"
        },
        "rules" to {
            val session = loggedIn()
            val user = session.user!!
            user.rulesAccepted = false
            server.unload(session, LOBBY_SPACE, listOf(RULES_OBJECT))
            server.load(session, LOBBY_SPACE, listOf(rulesObject(user)))
            "rules updated for ${user.uid}"
        },
        "rate" to {
            val session = loggedIn()
            server.send(session, LOBBY_SPACE, LOBBY_OBJECT, SHOW_DIALOG_APP_RATING)
            "app rating asked of ${session.user!!.uid}"
        }
    )

    private fun loggedIn(): StandInSession = server.sessions.firstOrNull { it.spaces.containsKey(LOBBY_SPACE) } ?: error("no user in the lobby")

    /** Switches the lobby's layout: the areas' objects for the new layout are loaded first. */
    fun switchLayout(session: StandInSession, layout: LayoutState) {
        val origin = layouts[session] ?: LayoutState.MATCHMAKING
        log("layout $origin -> $layout")
        server.send(session, LOBBY_SPACE, LOBBY_OBJECT, BEGIN_LAYOUT_SWITCH) { value(layout) }
        server.load(session, LOBBY_SPACE, server.areas.flatMap { it.layoutObjects(session, layout) }) {
            layouts[session] = layout
            server.send(session, LOBBY_SPACE, LOBBY_OBJECT, END_LAYOUT_SWITCH) {
                value(origin)
                value(layout)
            }
        }
    }

    private fun userProperties(user: StandInUser) = UserPropertiesCC().apply {
        id = user.id
        uid = user.uid
        crystals = user.crystals
        score = user.score
        rank = user.rank
        rankBounds = RankBounds(state.rankLowBound(user.rank), state.rankTopBound(user.rank))
        registrationTimestamp = user.registrationTimestamp
        userProfileUrl = ""
    }

    companion object {
        const val LOBBY_SPACE = 2000000L
        const val LOBBY_CLASS = 3000L
        const val LOBBY_OBJECT = 2000001L

        // Model and method ids, from the generated *ModelBase and *ModelServer classes.
        const val USER_PROPERTIES_MODEL = 1893408944113965505L
        const val RANK_LOADER_MODEL = 3527205014716342329L
        const val LOBBY_LAYOUT_MODEL = 5255782026414758079L
        const val LOBBY_LAYOUT_NOTIFY_MODEL = 6363628754704336051L
        const val BEGIN_LAYOUT_SWITCH = 7772769798498565531L
        const val END_LAYOUT_SWITCH = 9114987333090113769L
        const val SHOW_GARAGE = 3802702922732544674L
        const val SHOW_MATCHMAKING = 7882764828972695915L
        const val SHOW_BATTLE_SELECT = 4837515384098060529L
        const val SHOW_CLAN = 8557174978097640303L
        const val CHANGE_CRYSTAL = 276076212290602640L
        const val COIN_INFO_MODEL = 1987602940683756146L
        const val COIN_CHANGE_BY = 6761797949292995210L
        const val PREMIUM_NOTIFIER_MODEL = 1298753286651761171L
        const val PREMIUM_UPDATE_TIME_LEFT = 5033809779759544417L
        const val ANNOUNCEMENT_MODEL = 1160348468449991919L
        const val ANNOUNCEMENTS = 5732737005800306202L
        const val ANNOUNCEMENTS_LOAD = 2699733965686429356L
        const val ANNOUNCEMENT_OPEN = 5370321948355060833L
        const val APP_RATING_MODEL = 4350010463598765092L
        const val SHOW_DIALOG_APP_RATING = 1650582394292876456L
        const val SET_APP_RATING = 8045905061506504555L
        const val GO_TO_MARKET = 2621082746916300184L
        const val RULES_UPDATE_MODEL = 1456475022890566348L
        const val USER_ACCEPTED_RULES = 4425856615134828932L

        const val GARAGE_PREVIEW_MODEL = 3730185794267514852L
        const val ITEM_3D_MODEL = 7472019549033825785L
        const val OBJECT_3DS_MODEL = 6430862429652735997L
        const val COLORING_MODEL = 4068618447512888231L
        const val PREVIEW_PART_CLASS = 3010L
        const val PREVIEW_PARTS = 2000010L

        const val RULES_CLASS = 3001L
        const val RULES_OBJECT = 2000002L
        const val RULES_TEXT = "The game's rules have been updated. Please read and accept them."
    }
}
