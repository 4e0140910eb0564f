/*
 * Builds a looping strip of announcement previews from the store and steps it automatically every
 * CHANGE_TIME milliseconds. The constructor lambda maps store state to State, and onChange applies
 * it: view visibility, gradient, adapter data, a jump deep into the list, and a timer restart. The
 * scroll listener and the timer share scrollDirection and scrollTask. Touch scrolling cancels the
 * pending step, reaching idle schedules a new one, and the last movement's sign decides whether
 * the next step goes back one item or forward one item.
 */
package tanks.client.html5.mobile.lobby.components.announcement

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.minofen.redux.RState

import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.layout.RadialGradientLayout
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.announcement.AnnouncementActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.specialoffer.SpecialOffer

/**
 * Insertion order sets adapter order: at most one SPECIAL_OFFER first, then each active
 * CARD_SPECIAL_OFFER, then each ANNOUNCEMENT.
 */
class AnnouncementHomeFragment : ConnectedFragment<AnnouncementHomeFragment.State>({ store, _ ->
    val announcementList = mutableListOf<AnnouncementPreviewItem>()
    store.state.specialOffers.specialOffer?.let {
        announcementList += AnnouncementPreviewItem(AnnouncementPreviewType.SPECIAL_OFFER, it.itemId)
    }
    store.state.cardSpecialOffer.getActiveItems(store).forEach {
        announcementList += AnnouncementPreviewItem(AnnouncementPreviewType.CARD_SPECIAL_OFFER, it.itemId)
    }
    store.state.announcement.items.forEach {
        announcementList += AnnouncementPreviewItem(AnnouncementPreviewType.ANNOUNCEMENT, it.id)
    }
    /**
     * Visibility needs all three conditions, so two announcements with isEnabled false still hide
     * the view.
     */
    State(
        announcementModelLoaded = store.state.announcement.modelLoaded,
        announcementVisible = announcementList.isNotEmpty()
                && store.state.lobbyTutorialState.isAnnouncementAvailable()
                && store.state.announcement.isEnabled,
        announcementPreviewData = announcementList,
        isDialogOpen = store.state.dialogState.current != DialogType.NONE,
        specialOffer = store.state.specialOffers.specialOffer
    )
}) {

    private val uiHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")
    // True means the last movement had dy < 0, so the next step targets the item before the first
    // fully visible one; it starts true.
    private var scrollDirection = true
    // Replaced on every startScroll, and stopScroll removes only the instance held here, so a stop
    // must come before each new start.
    private var scrollTask = HandlerTask(::scroll)
    private val linearSmoothScroller: LinearSmoothScroller by lazy {
        object : LinearSmoothScroller(recyclerView.context) {

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // This returns milliseconds per pixel, so one inch always takes 2000 ms; at 480
                // dpi that is 2000 / 480 ≈ 4.17 ms per pixel.
                val divider = (SCROLL_MILLISECONDS_PER_INCH.toFloat() / displayMetrics.densityDpi)
                return divider
            }
        }
    }
    private val recyclerView: RecyclerView by lazyView(R.id.announcement_list)
    private val announcementAdapter: AnnouncementAdapter by lazy { AnnouncementAdapter(store) }
    private val layoutManager = LinearLayoutManager(lifecycleActivity)
    private val gradientLayout: RadialGradientLayout by lazyView(R.id.gradient)
    private val onScrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // A dy of zero counts as forward, because only a negative dy sets the direction to
            // backward.
            scrollDirection = dy < 0
            super.onScrolled(recyclerView, dx, dy)
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Every state change cancels the pending step, and only IDLE schedules a new one, so
            // the delay counts from when movement ends, including the end of an automatic step.
            stopScroll()
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                startScroll()
            }
            super.onScrollStateChanged(recyclerView, newState)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.announcement_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.adapter = announcementAdapter
        recyclerView.layoutManager = layoutManager
        recyclerView.addOnScrollListener(onScrollListener)
    }

    override fun onDestroy() {
        // The pending step is cancelled first so the handler does not call scroll after the
        // fragment is destroyed.
        stopScroll()
        recyclerView.removeOnScrollListener(onScrollListener)
        recyclerView.layoutManager = null
        recyclerView.adapter = null
        super.onDestroy()
    }

    private fun startScroll() {
        scrollTask = HandlerTask(::scroll)
        uiHandler.postDelayed(scrollTask, CHANGE_TIME)
    }

    private fun stopScroll() {
        uiHandler.removeTask(scrollTask)
    }

    private fun scroll() {
        // Example: if the first fully visible item is 10, the backward target is 9; if the last
        // fully visible item is 12, the forward target is 13.
        val pos = if (scrollDirection) {
            layoutManager.findFirstCompletelyVisibleItemPosition() - 1
        } else {
            layoutManager.findLastCompletelyVisibleItemPosition() + 1
        }
        linearSmoothScroller.setTargetPosition(pos)
        layoutManager.startSmoothScroll(linearSmoothScroller)
    }

    override fun onChange(state: State, oldState: State?) {
        // On the first transition to loaded, Load is dispatched; the views show the state as it is.
        if (state.announcementModelLoaded && (oldState == null || !oldState.announcementModelLoaded)) {
            store.dispatch(AnnouncementActions.Load)
        }
        view?.visible(state.announcementVisible)
        // The gradient is enabled only at 3 or more items, the same threshold as the looping jump
        // below.
        gradientLayout.gradientEnabled = state.announcementPreviewData.size >= ANNOUNCEMENT_MIN_ELEMENTS_FOR_INFINITY_LIST
        gradientLayout.invalidate()
        announcementAdapter.data = state.announcementPreviewData
        announcementAdapter.notifyDataSetChanged()
        // After the jump, the first visible position is far above 3, so later state changes do not
        // reset the position.
        if (state.announcementPreviewData.size >= ANNOUNCEMENT_MIN_ELEMENTS_FOR_INFINITY_LIST
            && layoutManager.findFirstVisibleItemPosition() <= 3
        ) {
            // jump far into the looped list so it can be scrolled both ways
            layoutManager.scrollToPosition(1073741824)
        }
        // Each state change restarts the delay. While a dialog is open the timer stays stopped
        // until a later change arrives with no dialog.
        stopScroll()
        if (!state.isDialogOpen) {
            startScroll()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // announcementModelLoaded defaults to false, and it is the only field onChange compares with
    // the old state.
    data class State(
        val announcementModelLoaded: Boolean = false,
        val announcementVisible: Boolean,
        val announcementPreviewData: List<AnnouncementPreviewItem>,
        val isDialogOpen: Boolean,
        val specialOffer: SpecialOffer?,
    ) : RState
}
