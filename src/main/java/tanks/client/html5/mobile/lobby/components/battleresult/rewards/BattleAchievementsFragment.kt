/*
 * Fills the battle-result achievements page from the redux store with the player's kills, deaths,
 * K/D and score, plus a place badge. Each stat is highlighted when the player tops their own team.
 * onViewCreated reads the state once, narrows all battle stats to the player's team, and passes
 * each value with a ranking key to isTop, after which configureItem styles the matching element.
 * The next-page button appears only when a callback is supplied.
 */
package tanks.client.html5.mobile.lobby.components.battleresult.rewards

import alternativa.ServiceDelegate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment

import com.minofen.redux.Store
import com.minofen.redux.model.ReduxToModelGateway

import tanks.client.android.ui.extension.lazyView
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.battleresult.calculateKd
import tanks.client.html5.mobile.lobby.components.battleresult.getBattlePlace
import tanks.client.html5.mobile.lobby.components.battleresult.isTop
import tanks.client.lobby.redux.TOState

class BattleAchievementsFragment(
    private val onNextPageClick: (() -> Unit)? = null
) : Fragment() {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate<ReduxToModelGateway<TOState>>(ReduxToModelGateway::class, null)
    private val store: Store<TOState> get() = gateway.store

    private val kills by lazyView<BattleAchievementsElement>(R.id.kills)
    private val deaths by lazyView<BattleAchievementsElement>(R.id.deaths)
    private val kd by lazyView<BattleAchievementsElement>(R.id.kd)
    private val points by lazyView<BattleAchievementsElement>(R.id.points)
    private val placePos by lazyView<View>(R.id.place_pos)
    private val placeContainer by lazyView<ViewGroup>(R.id.place)
    private val nextPage by lazyView<View>(R.id.next_page)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.battle_result_achievements, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        nextPage.visible(onNextPageClick != null)
        nextPage.setOnClickListener {
            onNextPageClick?.invoke()
        }

        val id = store.state.user.id
        // getValue throws if the current user has no team or stat entry, so the store must already
        // hold this battle's users.
        val team = store.state.battleUsers.teams.getValue(id)
        val userStat = store.state.battleUsers.stats.getValue(id)
        val rewards = store.state.battleResult.rewards
        val teamStat = store.state.battleUsers.stats.values
            .filter { (store.state.battleUsers.teams.getValue(it.user) == team) }
        // Each selector turns a stat into a Long ranking key. The K/D key below keeps five
        // decimals, so 1.234567 becomes 123456, and ratios that differ only past that point tie.
        configureItem(kills, userStat.kills.toInt(), isTop(teamStat, rewards, id) { it.kills.toLong() })
        // Deaths are negated so that fewer deaths give a larger key: 2 deaths map to -2, which
        // ranks above 5 deaths at -5.
        configureItem(deaths, userStat.deaths.toInt(), isTop(teamStat, rewards, id) { -it.deaths.toLong() })
        // K/D is scaled so it can be ranked as a whole number
        configureItem(kd, calculateKd(userStat.kills, userStat.deaths), isTop(teamStat, rewards, id) {
            (calculateKd(it.kills, it.deaths) * 100000.0).toLong()
        })
        configureItem(points, userStat.score, isTop(teamStat, rewards, id) { it.score.toLong() })
        setPlaceView(getBattlePlace(teamStat, rewards, store.state.battleUsers.uids, id))
    }

    /**
     * A top stat gets an orange icon tint with its top marker, brackets and flash shown. Any other
     * stat gets a white tint with those hidden.
     */
    private fun configureItem(element: BattleAchievementsElement, count: Number, top: Boolean) {
        element.setTopVisibility(top)
        element.setBracketsVisibility(top)
        if (top) {
            DrawableCompat.setTint(
                element.icon.drawable,
                ContextCompat.getColor(requireContext(), R.color.orange)
            )
        } else {
            DrawableCompat.setTint(
                element.icon.drawable,
                ContextCompat.getColor(requireContext(), R.color.white)
            )
        }
        element.setCount(count)
    }

    private fun setPlaceView(place: Int) {
        // Only places below 4 are shown. Place 2 shows "2" without the top badge, and place 5
        // hides both views. The badge appears only for first place.
        if (place < 4) {
            show(placePos)
            show(placeContainer)
            placeContainer.findViewById<TextView>(R.id.place_position).text = "$place"
            placeContainer.findViewById<View>(R.id.top1).visible(place == 1)
        } else {
            nonDisplay(placePos)
            nonDisplay(placeContainer)
        }
    }

}
