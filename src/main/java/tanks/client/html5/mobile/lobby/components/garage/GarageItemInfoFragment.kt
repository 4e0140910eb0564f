/*
 * Base class for garage item info screens, providing two shared pieces of UI: a "need rank" label
 * and a row of seven modification progress bars inside a horizontal scroll.
 * showNeedRankLabelIfNeed shows the label, with rank name and icon, only when the item is neither
 * owned nor available at the user's rank. showUpgrades fills every bar before the current
 * modification completely, the current one in proportion to its upgrade level, and the later ones
 * not at all. scheduleScroll waits for the next layout pass and then scrolls to the current
 * modification's bar. That scroll path casts the fragment state to CompositeState, so subclasses
 * using it need state of that type.
 */
package tanks.client.html5.mobile.lobby.components.garage

import android.view.View
import android.view.ViewTreeObserver
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.minofen.redux.RState
import com.minofen.redux.Store

import projects.tanks.multiplatform.garage.models.item.modification.ModificationCC

import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.resource.RanksBitmaps
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.GarageItem
import tanks.client.lobby.redux.garage.ItemPurchaseData
import tanks.client.lobby.redux.ranks.getRankName

abstract class GarageItemInfoFragment<S: RState>(mapStore: (Store<TOState>, S?) -> S): ConnectedFragment<S>(mapStore) {
    private val needRankView by lazyView<View>(R.id.need_rank_label)
    /**
     * Looked up inside the label view on first use, so the fragment's view must already exist by
     * then.
     */
    private val needRankTextView by lazy { needRankView.findViewById<TextView>(R.id.need_rank_text) }
    private val needRankIconView by lazy { needRankView.findViewById<ImageView>(R.id.need_rank_icon) }

    /**
     * The extra views are hidden only when the label is shown; when the item is owned or available
     * by rank, they are left untouched.
     */
    internal fun showNeedRankLabelIfNeed(isOwned: Boolean, itemPurchaseData: ItemPurchaseData, vararg viewsToHide: View) {
        if(isOwned || itemPurchaseData.isAvailableByRank) {
            needRankView.hide()
            return
        }

        viewsToHide.forEach{it.hide()}

        val rankName = getRankName(itemPurchaseData.minRank, store.state.user.rankNames)
        // Produces the localized prefix followed by the rank name in guillemets, for example:
        // prefix «RankName».
        needRankTextView.text = resources.getString(R.string.need_rank) + " «" + rankName + "»"
        val bitmapId = RanksBitmaps.getBigRankResource(itemPurchaseData.minRank)
        needRankIconView.setImageResource(bitmapId)

        needRankView.show()
    }

    private val scroll by lazyView<HorizontalScrollView>(R.id.scroll)
    // Progress bars are looked up by resource name "m<index>_progress"
    private val progressBars by lazy { Array(modificationsCount) {
        // Ids m0_progress through m6_progress are resolved by name on first access. The view must
        // exist at that point, otherwise view!! throws.
        val resId = resources.getIdentifier("m${it}_progress", "id", requireActivity().packageName)
        view!!.findViewById<ProgressBar>(resId)
    } }

    fun scheduleScroll() {
        // One-shot listener that removes itself on the first layout. It scrolls only after the
        // bars have real positions and widths, which are still zero before layout.
        view?.viewTreeObserver?.addOnGlobalLayoutListener( object: ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                scrollToCurrentModification((this@GarageItemInfoFragment.state as CompositeState).currentItem)
            }

        })
    }

    /**
     * Read by the lazy progressBars only on first access, so it is already initialised even though
     * it is declared later.
     */
    val modificationsCount = 7

    fun showUpgrades(item: GarageItem) {
        // Items without a modification leave the bars exactly as they were.
        if(item.modification == null) return
        val modification = item.modification
        val modificationIndex = modification.modificationIndex.toInt()

        for (i in 0 until modificationIndex) {
            progressBars[i].progress = progressBars[i].max
        }

        // The modification index must be below modificationsCount, or the array access throws.
        val currentModificationProgressView = progressBars[modificationIndex]
        // Floors the proportional fill. For example, max 100, levelsCount 10 and currentLevel 3
        // give floor(10.0 * 3) = 30.
        currentModificationProgressView.progress = Math.floor(
            (1.0 * currentModificationProgressView.max / item.upgradeableParams.levelsCount)
                    * item.upgradeableParams.currentLevel
        ).toInt()

        for (i in (modificationIndex + 1) until modificationsCount) {
            progressBars[i].progress = 0
        }

    }

    fun scrollToCurrentModification(item: GarageItem) {
        // Needs a non-null modification, because this cast throws on null.
        val modification = item.modification as ModificationCC
        val index = modification.modificationIndex.toInt()
        val currentModificationProgressView = progressBars[index]
        // Scrolls so that one bar's width of space remains to the left of the current bar.
        scroll.scrollTo(currentModificationProgressView.x.toInt() - currentModificationProgressView.width, 0)
    }
}
