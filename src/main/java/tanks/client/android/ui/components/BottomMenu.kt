/*
 * Shows a horizontal, scrollable menu of BottomMenuItem views, each reached by a caller key that
 * maps to an internal position. Selection, arrow stepping and width tracking all work through that
 * position. Items go into a LinearLayout inside a HorizontalScrollView, and each item's layout
 * listener records its width. When a width changes, the menu stretches the items to fill the
 * scroll view if they all fit, then centres the current selection again. Scrolling recounts the
 * items lying past each edge and shows those counts; the arrows move the selection and also run
 * the target item's listener, which selectItem(key) does not.
 */
package tanks.client.android.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import tanks.client.android.ui.extension.lazyView
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.ui.components.R

/**
 * Takes no arguments; it runs when an item is tapped or when an arrow moves onto that item.
 */
internal typealias ItemClickListener = (() -> Unit)

class BottomMenu<KEY> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * All four maps share one position per item, taken from the count of items added before it, so
     * a removed item's position is never given again. A null listener marks an item that can never
     * be selected.
     */
    private val items = HashMap<Int, BottomMenuItem>()
    // The arrow handlers read this map to run the listener of the item they move to.
    private val itemsListeners = HashMap<Int, ItemClickListener?>()
    // Holds the last measured width in pixels for each position. Only the item's layout listener
    // writes it, so a position has no entry until its first layout.
    private val sizeItems = HashMap<Int, Int>()
    private val keyToPos = HashMap<KEY, Int>()
    // Gives out the next position and only ever grows.
    private var addedItems = 0
    // Holds the scroll view's width as last seen by its layout listener. It stays 0 until the
    // first layout, and the centring and edge checks use it instead of measuring again.
    private var widthScrollView = 0

    private val scrollView: HorizontalScrollView by lazyView(R.id.bottom_menu_scroll_view)
    private val container: LinearLayout by lazyView(R.id.bottom_menu_container)
    // -1 means nothing is selected.
    private var selectItemPos = -1

    init {
        inflate(context, R.layout.bottom_menu, this)

        val arrowLeft = findViewById<ImageView>(R.id.bottom_menu_arrow_left)
        arrowLeft.setOnClickListener {
            onClickArrowLeft()
        }

        val arrowRight = findViewById<ImageView>(R.id.bottom_menu_arrow_right)
        arrowRight.setOnClickListener {
            onClickArrowRight()
        }

        // This listener runs on every layout pass. The width check means the items are refilled
        // only when the scroll view's own width actually changes.
        scrollView.viewTreeObserver.addOnGlobalLayoutListener {
            if (widthScrollView != scrollView.measuredWidth) {
                widthScrollView = scrollView.measuredWidth
                fillElementsWithAvailableArea()
            }
        }

        // Any scroll moves items relative to the edges, so both hidden counters are rebuilt on
        // each scroll change.
        scrollView.viewTreeObserver.addOnScrollChangedListener {
            updateHiddenItemsCounters()
        }

        setChildrenDrawingOrderEnabled(true)
    }

    // Goes through every current item and compares it with the scroll view's bounds on screen. An
    // item that only partly crosses an edge still counts as hidden on that side.
    private fun updateHiddenItemsCounters() {
        var leftHidden = 0
        var rightHidden = 0
        for (item in items.values) {
            when (item.getTypeHidden()) {
                ItemHiddenType.LEFT_HIDDEN -> leftHidden++
                ItemHiddenType.RIGHT_HIDDEN -> rightHidden++
                else -> {
                }
            }
        }

        setLeftHiddenItemsCount(leftHidden)
        setRightHiddenItemsCount(rightHidden)
    }

    // Left is tested first, so an item that sticks out on both sides counts only as left hidden.
    private fun BottomMenuItem.getTypeHidden(): ItemHiddenType {
        return when {
            this@BottomMenu.getIndentLeftToScroll(scrollView, this) < 0 -> ItemHiddenType.LEFT_HIDDEN
            this@BottomMenu.getIndentRightToScroll(scrollView, this) > 0 -> ItemHiddenType.RIGHT_HIDDEN
            else -> ItemHiddenType.NOT_HIDDEN
        }
    }

    private fun setRightHiddenItemsCount(hiddenCategories: Int) {
        val bottomMenuHiddenItemsCount: TextView = findViewById(R.id.bottom_menu_hidden_right_items_count)
        val ellipseImage: ImageView = findViewById(R.id.bottom_menu_right_hidden_items_ellipse)
        setHiddenCategoriesCounter(hiddenCategories, bottomMenuHiddenItemsCount, ellipseImage)
    }

    private fun setLeftHiddenItemsCount(hiddenCategories: Int) {
        val bottomMenuHiddenItemsCount: TextView = findViewById(R.id.bottom_menu_hidden_left_items_count)
        val ellipseImage: ImageView = findViewById(R.id.bottom_menu_left_hidden_items_ellipse)
        setHiddenCategoriesCounter(hiddenCategories, bottomMenuHiddenItemsCount, ellipseImage)
    }

    // With zero hidden items, both views are set to gone, but the text is still written as "+0".
    private fun setHiddenCategoriesCounter(hiddenCategories: Int, bottomMenuHiddenItemsCount: TextView, imageView: ImageView) {
        bottomMenuHiddenItemsCount.visibleOrGone(hiddenCategories > 0)
        imageView.visibleOrGone(hiddenCategories > 0)
        bottomMenuHiddenItemsCount.text = "+$hiddenCategories"
    }

    // An item added without a listener is drawn disabled and cannot be clicked, and selectItem
    // ignores it. Adding an existing key again points the key at the new position; the older item
    // stays in the container and in the maps.
    fun addItem(key: KEY, name: String, onClick: ItemClickListener? = null) {
        val item = BottomMenuItem(context)
        item.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        item.tag = key.toString()
        item.itemName = name
        item.disabled = onClick == null

        if (onClick == null) {
            item.isClickable = false
        } else {
            item.setOnClickListener {
                onClick.invoke()
            }
        }

        // The first item gets position 0, the next 1, and so on, so positions follow the order in
        // the container.
        val pos = addedItems++
        items[pos] = item
        itemsListeners[pos] = onClick
        keyToPos[key] = pos

        item.viewTreeObserver.addOnGlobalLayoutListener {
            // The listener stays with the window after the item is removed; a removed item's width
            // no longer counts.
            if (items[pos] !== item) return@addOnGlobalLayoutListener
            val oldSize = sizeItems[pos] ?: 0
            sizeItems[pos] = item.width

            // For example, the first layout at 120 px finds oldSize 0, so the menu refills and
            // centres the selection again; a later pass still at 120 px does nothing.
            if (oldSize != item.width) {
                fillElementsWithAvailableArea()
                selectItem(selectItemPos)
            }
        }

        container.addView(item)
    }

    // Clears the key's entries from all four maps. The position is never reused, and selectItemPos
    // is left unchanged even if it pointed here.
    fun removeItem(key: KEY) {
        val pos = keyToPos[key]
        val item = items[pos]
        container.removeView(item)
        items.remove(pos)
        itemsListeners.remove(pos)
        sizeItems.remove(pos)
        keyToPos.remove(key)
    }

    // An unknown key becomes -1, which clears the selection. Unlike the arrows, this does not run
    // the item's listener.
    fun selectItem(key: KEY) {
        selectItem(keyToPos[key] ?: -1)
    }

    private fun clearSelection() {
        // Only resets the items when something is currently selected.
        if (selectItemPos != -1) {
            for (it in items.values) {
                it.chosen = false
            }

            selectItemPos = -1
        }
    }

    private fun selectItem(selectPos: Int) {
        if (selectPos == -1) {
            clearSelection()
            return
        }

        // A removed position also returns here, because its listener entry is gone.
        if (itemsListeners[selectPos] == null) {
            return
        }

        // The safe call covers a previous value of -1 or a removed position.
        items[selectItemPos]?.chosen = false
        items[selectPos]?.chosen = true
        selectItemPos = selectPos

        // Scroll so that the selected item is centered in the scroll view
        val item = items[selectPos] ?: return
        // Example: the scroll view starts at screen x 40 and is 600 wide, so its centre is at 340.
        // An item at x 500 that is 120 wide has its centre at 560. scrollBy(220) then brings the
        // item's centre to 340.
        val v = getLocationOnScreenX(item)
        val left = getLocationOnScreenX(scrollView) + widthScrollView / 2
        val right = v + item.width / 2

        scrollView.scrollBy(right - left, 0)
    }

    // Returns how many pixels the item sticks out past the left edge, as a negative number, or 0
    // otherwise. For example, an item at x 10 in a view at x 40 gives -30.
    private fun getIndentLeftToScroll(scrollView: HorizontalScrollView, view: BottomMenuItem): Int {
        val x = getLocationOnScreenX(view)
        val scrollViewX = getLocationOnScreenX(scrollView)

        return if (x < scrollViewX) {
            x - scrollViewX
        } else {
            0
        }
    }

    // Returns a positive overshoot past the right edge, measured against the cached
    // widthScrollView.
    private fun getIndentRightToScroll(scrollView: HorizontalScrollView, view: BottomMenuItem): Int {
        val x = getLocationOnScreenX(view)
        val xRight = x + view.width
        val scrollViewX = getLocationOnScreenX(scrollView)
        val scrollViewXRight = scrollViewX + widthScrollView

        return if (xRight > scrollViewXRight) {
            xRight - scrollViewXRight
        } else {
            0
        }
    }

    // Uses screen coordinates, so items and the scroll view are compared in one frame whatever the
    // scroll offset or nesting.
    private fun getLocationOnScreenX(view: View): Int {
        val xy = IntArray(2)
        view.getLocationOnScreen(xy)
        return xy[0]
    }

    // Stretches the items proportionally when they all fit into the scroll view
    private fun fillElementsWithAvailableArea() {
        // Items that have not been laid out yet add nothing to this sum.
        val width = sizeItems.values.sum().toDouble()
        if (width <= widthScrollView) {
            // k is at least 1 here. Example: widths 100 and 150 in a 500 px view sum to 250, so k
            // is 2.0 and the new widths are 200 and 300. The next layout pass sums 500, so k is
            // 1.0 and nothing changes.
            val k = widthScrollView / width

            for (pos in sizeItems.keys) {
                val oldWidth = sizeItems[pos] ?: 0

                val view = items[pos] ?: return
                // A new params object is assigned so that setLayoutParams asks for a new layout.
                val oldLayoutParams = LinearLayout.LayoutParams(view.layoutParams)
                // Truncating to Int can leave a pixel or two of the view unused.
                oldLayoutParams.width = (oldWidth * k).toInt()
                view.layoutParams = oldLayoutParams
            }
        }
    }

    private fun onClickArrowLeft() {
        // No selection (-1) or the first item both lead to the first item; a removed item's position
        // is stepped over. The listener runs even when the position does not change.
        val pos = items.keys.filter { it < selectItemPos }.maxOrNull() ?: items.keys.minOrNull() ?: 0

        selectItem(pos)
        itemsListeners[pos]?.invoke()
    }

    private fun onClickArrowRight() {
        // An empty menu gives -1, which selectItem treats as clearing the selection.
        val max = items.keys.maxOrNull() ?: -1
        // No selection (-1) leads to the first item; a removed item's position is stepped over. At
        // the last item it stays there and runs that listener again.
        val pos = items.keys.filter { it > selectItemPos }.minOrNull() ?: max

        selectItem(pos)
        itemsListeners[pos]?.invoke()
    }

    // An unknown key is ignored. Showing a badge without text sets the text to an empty string.
    fun setNotification(key: KEY, isVisible: Boolean, text: String = "") {
        val pos = keyToPos[key] ?: return
        items[pos]?.hasNotification = isVisible
        items[pos]?.notificationText = text
    }
}
