/*
 * Each helper clones the layout's current constraints into a new ConstraintSet, changes one thing
 * for the given view and applies the set back, so the view's other constraints are kept; every
 * change is keyed by view.id, so the view needs an id.
 */
package tanks.client.android.ui.extension

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline

/**
 * Pixel offset from the start edge; both accessors throw if the params are not
 * ConstraintLayout.LayoutParams.
 */
var Guideline.guideBegin: Int
    get() {
        return (layoutParams as ConstraintLayout.LayoutParams).guideBegin
    }
    set(value) {
        val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.guideBegin = value
        // Setting the params back triggers a new layout so the offset applies.
        this.layoutParams = layoutParams
    }

fun ConstraintLayout.center(view: View) {
    val constraintSet = ConstraintSet()
    constraintSet.clone(this)
    constraintSet.connect(view.id,
        ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
    constraintSet.connect(view.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
    constraintSet.connect(
        view.id,
        ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
    constraintSet.connect(view.id,
        ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
    constraintSet.applyTo(this)
}

fun ConstraintLayout.percentSize(view: View, percentSize: Float) {
    val constraintSet = ConstraintSet()
    constraintSet.clone(this)
    // For example, 0.5f makes the view half the parent's height and width.
    constraintSet.constrainPercentHeight(view.id, percentSize)
    constraintSet.constrainPercentWidth(view.id, percentSize)
    constraintSet.applyTo(this)
}

fun ConstraintLayout.bias(view: View, horizontalBias: Float = 0.5f, verticalBias: Float = 0.5f) {
    val constraintSet = ConstraintSet()
    constraintSet.clone(this)
    constraintSet.setHorizontalBias(view.id, horizontalBias)
    constraintSet.setVerticalBias(view.id, verticalBias)
    constraintSet.applyTo(this)
}
