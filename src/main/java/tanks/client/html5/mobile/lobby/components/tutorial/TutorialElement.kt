/*
 * Ties a hidden, non-drawing view to one tutorial step and finds the real on-screen view that
 * step's hint should point at. Layout attributes pick the target: either a view id searched from
 * this element's parent, or a container id plus a child tag, optionally narrowed to an id inside
 * that tagged child. Attaching registers the element with the hint holder that TutorialHintService
 * returns for its step, and detaching unregisters it. A callback, once set, receives the resolved
 * target on every lookup and on every relayout, and receives null on detach.
 */
package tanks.client.html5.mobile.lobby.components.tutorial

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import projects.tanks.multiplatform.commons.models.tutorial.AndroidLobbyTutorialStep
import tanks.client.html5.mobile.lobby.components.R

class TutorialElement @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * The container is watched because tagged children can appear or be replaced there, so each
     * relayout runs the target lookup again.
     */
    private val parentLayoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        updateTargetView()
    }

    /**
     * Only reports that the current target moved or resized; it does not look the target up again.
     */
    private val targetViewLayoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        onViewUpdatedCallback?.invoke(targetView)
    }

    private var hint: AndroidLobbyTutorialStep
    private var containerView: ViewGroup? = null
    var targetView: View? = null
        private set
    private val targetViewId: Int?
    private val containerViewId: Int?
    //todo если в будущем понадобится несколько тегов на страницу, то можно разделять их по какому-либо символу
    private var childTag: String? = null

    private var onViewUpdatedCallback: ((View?) -> Unit)? = null

    init {
        visibility = GONE
        setWillNotDraw(true)
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.TutorialElement, defStyleAttr, defStyleRes)
        // The hintId attribute is required and must name an AndroidLobbyTutorialStep constant,
        // otherwise inflation throws.
        hint = AndroidLobbyTutorialStep.valueOf(attributes.getString(R.styleable.TutorialElement_hintId)!!)
        // A resource id of 0 means the attribute was not set and is stored as null.
        targetViewId = attributes.getResourceId(R.styleable.TutorialElement_targetViewId, 0).takeIf { it > 0 }
        containerViewId = attributes.getResourceId(R.styleable.TutorialElement_cointainerViewId, 0).takeIf { it > 0 }
        childTag = attributes.getString(R.styleable.TutorialElement_childTag)
        attributes.recycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (TutorialHintService.isTutorialDisabled) return

        TutorialHintService.getHintHolder(hint).register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        if (TutorialHintService.isTutorialDisabled) return

        // The callback gets null before the listeners are removed, so whatever it draws can let go
        // of the old target.
        onViewUpdatedCallback?.invoke(null)
        TutorialHintService.getHintHolder(hint).unregister(this)
        containerView?.removeOnLayoutChangeListener(parentLayoutChangeListener)
        targetView?.removeOnLayoutChangeListener(targetViewLayoutChangeListener)
    }

    fun setChildTag(tag: String) {
        childTag = tag
        updateTargetView()
        onViewUpdatedCallback?.invoke(targetView)
    }

    fun setOnViewUpdatedCallback(callback: ((View?) -> Unit)?) {
        onViewUpdatedCallback = callback
        updateTargetView()
    }

    private fun updateTargetView() {
        // The container path is used only when both a container id and a non-empty tag exist. For
        // example, with a container, the tag "x" and the target id of a button, the result is that
        // button inside the child tagged "x".
        val newTargetView = if (containerViewId != null && !childTag.isNullOrEmpty()) {
            findInContainer(containerViewId)
        } else {
            targetViewId?.let { findView<View>(it) }
        }

        // The listener is removed from the old target before the swap, so a replaced view stops
        // reporting.
        targetView?.removeOnLayoutChangeListener(targetViewLayoutChangeListener)
        targetView = newTargetView
        // With no callback the target is still stored, but nothing listens to its layout.
        onViewUpdatedCallback?.apply {
            invoke(newTargetView)
            newTargetView?.addOnLayoutChangeListener(targetViewLayoutChangeListener)
        }
    }

    /**
     * Searches the parent and all its descendants, so targets must sit under this element's
     * parent.
     */
    private fun <V : View?> findView(@IdRes id: Int): V? = (parent as View).findViewById(id)

    private fun findInContainer(containerId: Int): View? {
        val view = findView<ViewGroup>(containerId) ?: return null

        containerView = view
        // Removing the listener first keeps it from being added twice to the same container on
        // repeated lookups.
        view.removeOnLayoutChangeListener(parentLayoutChangeListener)
        if (onViewUpdatedCallback != null) view.addOnLayoutChangeListener(parentLayoutChangeListener)

        return view.findViewWithTag<View>(childTag)?.run {
            if (targetViewId != null) findViewById<View>(targetViewId) else this
        }
    }
}
