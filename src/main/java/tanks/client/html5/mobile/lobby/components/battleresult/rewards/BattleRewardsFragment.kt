/*
 * Shows the battle reward pages in a ViewPager: the achievements page is always present, and the
 * challenge page is added only when the ordinary battle pass reports a current tier. Each page
 * gets a callback that moves the pager to the other page. Once the view is built, and unless the
 * shared flag says the switch already happened, a task is posted on the "ui" handler to move to
 * page 1 after the delay. onDestroyView clears the pager and bumps the generation, so a task still
 * pending from an old view does nothing.
 */
package tanks.client.html5.mobile.lobby.components.battleresult.rewards

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.minofen.redux.Store
import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum

import tanks.client.android.ui.pager.ViewPagerAdapter
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState

class BattleRewardsFragment : Fragment() {
    private val uiHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)
    private val store: Store<TOState>
        get() = gateway.store

    val CHANGE_ACHIVMENTS_FRAGMENT_DELAY = 3000L

    private var rewardsPager: ViewPager? = null
    /**
     * Incremented on each onDestroyView; a posted task keeps the value from when it was scheduled
     * and acts only if the value has not changed since.
     */
    private var viewGeneration = 0

    companion object {
        /**
         * Lives in the companion, so all instances share it; it is reset in onCreateView and set
         * after the automatic page switch runs.
         */
        var viewPagerFragmentChanged = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewPagerFragmentChanged = false
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.battle_rewards_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.apply {
            val viewPager = findViewById<ViewPager>(R.id.top_element)
            rewardsPager = viewPager
            // listOfNotNull drops the null entry, so the pager holds one page when
            // currentTierIndex returns -1 and two pages otherwise.
            val fragments = listOfNotNull(
                    BattleAchievementsFragment { viewPager.setCurrentItem(1) },
                    if (store
                                .state
                                .challenges
                                .currentTierIndex(BattlePassFlavorEnum.ORDINARY) != -1
                    )
                        BattleChallengeFragment { viewPager.setCurrentItem(0) } else null)

            viewPager.adapter = ViewPagerAdapter(childFragmentManager, fragments)

            // Captured now so the delayed task can tell whether this view was destroyed before the
            // task ran.
            val generation = viewGeneration
            if (!viewPagerFragmentChanged)
                uiHandler.postDelayed(
                        HandlerTask {
                            val pager = rewardsPager
                            // A null pager or a changed generation means onDestroyView has run for
                            // the view that posted this task, so the task skips the switch.
                            if (pager != null && generation == viewGeneration) {
                                pager.setCurrentItem(1)
                                viewPagerFragmentChanged = true
                            }
                        },
                        CHANGE_ACHIVMENTS_FRAGMENT_DELAY
                )
        }
    }

    override fun onDestroyView() {
        rewardsPager = null
        viewGeneration++
        super.onDestroyView()
    }

}
