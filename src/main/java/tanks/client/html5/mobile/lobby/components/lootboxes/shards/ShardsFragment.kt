/*
 * Shows the user's shard progress toward one container and lets them buy every fully paid
 * container with shards. The selector derives, from the store, the shard balance, the container's
 * price, how many whole containers the balance covers, and the time for the missing shards.
 * onChange turns that State into progress bar, text and visibility settings. It also re-arms a
 * touch listener and restarts the countdown. The get button sends a PurchaseByShards action for
 * the whole collected count. A ProgressTimerController counts down toward the next free shard time
 * and writes the formatted remaining time into nextFreeTime, and it is stopped whenever the view
 * or the fragment goes away.
 */
package tanks.client.html5.mobile.lobby.components.lootboxes.shards

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import alternativa.types.currentTimeMillis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.minofen.redux.RState
import com.minofen.redux.Store

import projects.tanks.multiplatform.commons.log.PurchaseSourceCategory

import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.PurchaseByShards

class ShardsFragment(
    private val containerId: Long
) : ConnectedFragment<ShardsFragment.State>({ store: Store<TOState>, _: ShardsFragment.State? ->
    val userShards = store.state.user.shards

    /**
     * A container that is missing or has no price throws, so this fragment must only be created
     * for a container id that the store has priced.
     */
    val containerPrice = store.state.lootBoxes.lootBoxes[containerId]?.price
        ?: throw IllegalArgumentException("container must have price. containerId=${containerId}")
    /**
     * The count uses integer division. For example, 250 shards at a price of 100 gives 2
     * containers, and 90 shards gives 0.
     */
    State(
        userShards = userShards,
        containerPrice = containerPrice,
        collectedContainersCount = userShards / containerPrice,
        timeToGiveShardForContainer = store.state.shardsPassiveEarnState.getTimeForShards(containerPrice - userShards)
    )
}) {
    data class State(
        val userShards: Int,
        val containerPrice: Int,
        val collectedContainersCount: Int,
        val timeToGiveShardForContainer: Long?
    ) : RState

    // Resolved through ServiceDelegate and used only to format the countdown text.
    private val timeUnitService: TimeUnitService by ServiceDelegate<TimeUnitService>(TimeUnitService::class, null)

    // Built lazily on first use. Its callback writes into nextFreeTime, so it must only tick while
    // the view exists.
    private val timer: ProgressTimerController by lazy {
        ProgressTimerController({ remainingTime ->
            nextFreeTime.text = timeUnitService.formatTimeFromMillis(remainingTime)
        })
    }

    private val shardsProgressBar by lazyView<ProgressBar>(R.id.shards_progress_bar)
    private val shardsCountView: TextView by lazyView(R.id.shards_count)
    private val getButton: ImageView by lazyView(R.id.get_button)
    private val notification: View by lazyView(R.id.notification)
    private val lootBoxesCountView: TextView by lazyView(R.id.loot_boxes_count)
    private val nextFree: TextView by lazyView(R.id.next_free)
    private val nextFreeTime: TextView by lazyView(R.id.next_free_time)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.shards_fragment, container, false)

        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clickability is switched off on the first tap so the purchase is dispatched once, and
        // onChange switches it back on only while at least one container is collected.
        getButton.setOnClickListener {
            it.isClickable = false
            store.dispatch(
                PurchaseByShards(
                    productId = containerId,
                    amount = state.collectedContainersCount,
                    sourceCategory = PurchaseSourceCategory.CONTAINER
                )
            )
        }
    }

    // Progress is the remainder toward the next container. For example, 250 shards at price 100
    // gives 50, 200 shards gives 100 (a full bar), and 0 shards gives 0.
    override fun onChange(state: State, oldState: State?) {
        // A non-zero multiple of the price shows a full bar instead of an empty one
        var progressForProgressbar = state.userShards % state.containerPrice
        if (state.userShards > 0 && progressForProgressbar == 0) {
            progressForProgressbar = state.containerPrice
        }
        shardsProgressBar.progress = progressForProgressbar
        val collectedContainersCount = state.collectedContainersCount
        // While the bar is pressed, show the total shard count instead of the button
        shardsProgressBar.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                getButton.hide()
                notification.hide()
                shardsCountView.show()
                shardsCountView.text = "${state.userShards} "
            } else {
                getButton.apply {
                    visible(collectedContainersCount > 0)
                }
                notification.apply {
                    visible(collectedContainersCount > 0)
                }
                shardsCountView.apply {
                    visible(collectedContainersCount == 0)
                    text = "${state.userShards} / ${state.containerPrice} "
                }
            }
            true
        }
        shardsCountView.text = "${state.userShards} / ${state.containerPrice} "
        lootBoxesCountView.text = "x$collectedContainersCount"
        shardsCountView.visible(collectedContainersCount == 0)
        nextFree.visible(state.timeToGiveShardForContainer != null)
        nextFreeTime.visible(state.timeToGiveShardForContainer != null)
        getButton.apply {
            visible(collectedContainersCount > 0)
            isClickable = collectedContainersCount > 0
        }
        notification.visible(collectedContainersCount > 0)
        // The multiplier label only appears for two or more containers, since "x1" adds nothing
        // next to the button.
        lootBoxesCountView.visible(collectedContainersCount > 1)
        updateTimer()
    }

    // The previous countdown is stopped first so that only one runs. If there is no time, or the
    // stored time is already past, the timer stays stopped and nextFreeTime keeps its last text.
    private fun updateTimer() {
        timer.stop()
        val endTime = state.timeToGiveShardForContainer ?: run {
            return
        }

        // The state value is handled as an absolute end time in milliseconds, so subtracting the
        // current time gives what is left. For example, an end time 90000 ms ahead starts a
        // 90-second countdown.
        val remainingTime = endTime - currentTimeMillis()

        if (remainingTime > 0) {
            timer.startDown(remainingTime)
        }
    }

    // The timer is stopped here as well as in onDestroyView, so it is stopped however the fragment
    // is torn down.
    override fun onDestroy() {
        timer.stop()
        super.onDestroy()
    }

    override fun onDestroyView() {
        timer.stop()
        super.onDestroyView()
    }
}
