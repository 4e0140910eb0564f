// Stand-in game server (not the product's server): the lobby space's root object: the user's
// properties and the rank names, and the lobby's layout switches, from StandInState.
package standin.server

import java.util.concurrent.ConcurrentHashMap
import projects.tanks.multiplatform.commons.models.layout.LayoutState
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
                ShopArea.PRODUCT_PURCHASE_MODEL),
                listOf(
                    // The rank names first: the user's properties name the rank.
                    RANK_LOADER_MODEL to RankLoaderCC(state.rankNames.mapIndexed { i, name -> RankInfo(i + 1, name) }),
                    USER_PROPERTIES_MODEL to userProperties(user)
                ))
        )
    }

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
        SHOW_CLAN to { call -> switchLayout(call.session, LayoutState.CLAN) }
    )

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
    }
}
