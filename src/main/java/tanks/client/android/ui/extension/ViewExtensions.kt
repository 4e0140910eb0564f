/*
 * Shorthand for visibility, lookup, layout and clipping on a View. The condition helpers route
 * through show, hide and nonDisplay, and lazyView binds a child that is looked up once on first
 * read. The top-level functions at the end forward to the same extensions.
 */
package tanks.client.android.ui.extension

import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.IdRes
import kotlin.LazyThreadSafetyMode

fun View.show() {
    this.visibility = View.VISIBLE
}

fun View.show(@IdRes viewId: Int) {
    findViewById<View>(viewId).show()
}

/**
 * [visibility] = [View.INVISIBLE]
 */
fun View.hide() {
    this.visibility = View.INVISIBLE
}

fun View.hide(@IdRes viewId: Int) {
    findViewById<View>(viewId).hide()
}

/**
 * False gives INVISIBLE, so the view keeps its space; visibleOrGone gives GONE instead.
 */
infix fun View.visible(condition: Boolean) {
    if (condition)
        this.show()
    else
        this.hide()
}

fun View.visibleOrGone(condition: Boolean) {
    if (condition)
        this.show()
    else
        this.nonDisplay()
}

/**
 * Only ever hides; a true condition leaves the visibility as it was.
 */
fun View.goneUnless(condition: Boolean) {
    if (!condition) {
        nonDisplay()
    }
}

/**
 * [visibility] = [View.GONE]
 */
fun View.nonDisplay() {
    this.visibility = View.GONE
}

fun View.alphaOrGone(alpha: Float) {
    // Zero or negative alpha means GONE; for example, 0.4 shows the view at 40% opacity.
    if (alpha > 0) {
        show()
        this.alpha = alpha
    } else {
        nonDisplay()
    }
}

/**
 * [View.getLocationOnScreen] в виде функции расширения
 */
fun View.getLocationOnScreen(): Point {
    // Index 0 is x and index 1 is y, both in screen pixels.
    return IntArray(2).also(::getLocationOnScreen).let { Point(it[0], it[1]) }
}

fun <T : View> View.lazyView(@IdRes viewId: Int) =
    lazy(LazyThreadSafetyMode.NONE) {
        findViewById<T>(viewId)
    }

fun <T : View> View.lazyViewNullable(@IdRes viewId: Int) =
    lazy(LazyThreadSafetyMode.NONE) {
        findViewById<View>(viewId) as? T
    }

/**
 * Отключающий обрезку анимаций для родительских view
 */
fun View.disableClipOnParents() {
    // Walks up the tree until the parent is not a View; each ViewGroup on the way, this one
    // included, stops clipping its children and its padding.
    if (this.parent !is View) return

    val parent = this.parent as View

    if (this is ViewGroup) {
        this.clipChildren = false
        this.clipToPadding = false
    }

    parent.disableClipOnParents()
}

/**
 * Устанавливает отступы для view
 */
inline fun View.setMargin(block: ViewGroup.MarginLayoutParams.() -> Unit) {
    // Does nothing when the params carry no margins; requestLayout applies the edited params.
    val marginLayoutParams = layoutParams as? ViewGroup.MarginLayoutParams ?: return

    marginLayoutParams.block()

    requestLayout()
}

/**
 * Устанавливает [FrameLayout.LayoutParams.gravity] для view
 */
fun View.setFrameLayoutGravity(gravity: Int) {
    val layoutParams = layoutParams
    // Other params types are left unchanged.
    if (layoutParams is FrameLayout.LayoutParams) {
        layoutParams.gravity = gravity
        requestLayout()
    }
}

/**
 * The same helpers in the plain-call form, view first, that some callers use.
 */
@JvmName("showView")
fun show(view: View) = view.show()

@JvmName("hideView")
fun hide(view: View) = view.hide()

@JvmName("nonDisplayView")
fun nonDisplay(view: View) = view.nonDisplay()

@JvmName("visibleView")
fun visible(view: View, condition: Boolean) = view.visible(condition)

@JvmName("visibleOrGoneView")
fun visibleOrGone(view: View, condition: Boolean) = view.visibleOrGone(condition)
