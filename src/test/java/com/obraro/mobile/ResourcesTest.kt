package com.obraro.mobile

import android.app.Application
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.AbsSeekBar
import android.widget.AbsSpinner
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

// Every layout the code names (src/main/res/layout) inflates with the app's theme, and
// every raw bitmap decodes, at a power-of-two size since they become GL textures.
// At the 800x480 window, each view that shows lies inside the window or inside a scroll.
// At that window no two shown controls (views that take clicks) of one layout overlap, but for the
// battle's touch area, which the code lays under the others, and a modal layer that covers the whole window
// (the wrapper app's agreement panel), which takes every touch while it shows.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ResourcesTest {

    private val res = File("src/main/res")
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    /** Inflates a hosted fragment's place as an empty frame: each fragment's own layout is checked on its own. */
    private val inflater = LayoutInflater.from(context).cloneInContext(context).apply {
        factory2 = object : LayoutInflater.Factory2 {
            override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? =
                if (name == "fragment" || name.endsWith("FragmentContainerView")) FrameLayout(context, attrs) else null

            override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? = onCreateView(null, name, context, attrs)
        }
    }

    private fun names(dir: String, ext: String) =
        File(res, dir).list()!!.filter { it.endsWith(ext) }.map { it.removeSuffix(ext) }.sorted()

    private fun id(type: Class<*>, name: String) = type.getField(name).getInt(null)

    @Test
    fun everyLayoutInflatesWithTheAppTheme() {
        val failures = names("layout", ".xml").mapNotNull { name ->
            try {
                inflater.inflate(id(R.layout::class.java, name), FrameLayout(context), false)
                null
            } catch (e: Throwable) {
                var cause = e
                while (cause.cause != null) cause = cause.cause!!
                "$name: $cause"
            }
        }
        assertEquals(failures.joinToString("\n"), 0, failures.size)
    }

    private val window = context.resources.displayMetrics.let { Rect(0, 0, it.widthPixels, it.heightPixels) }

    /** Each layout inflated into a frame the window's size and laid out there. */
    private fun laidOut() = names("layout", ".xml").map { name ->
        val root = FrameLayout(context)
        inflater.inflate(id(R.layout::class.java, name), root, true)
        root.measure(MeasureSpec.makeMeasureSpec(window.width(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(window.height(), MeasureSpec.EXACTLY))
        root.layout(0, 0, window.width(), window.height())
        name to root
    }

    private fun idName(view: View) = runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.javaClass.simpleName)

    @Test
    fun everyShownViewLiesInTheWindowOrAScroll() {
        val failures = laidOut().flatMap { (name, root) -> outside(root, window, 0, 0).map { "$name: $it" } }
        assertEquals(failures.joinToString("\n"), 0, failures.size)
    }

    @Test
    fun noTwoShownControlsOverlap() {
        val failures = laidOut().flatMap { (name, root) ->
            val controls = ArrayList<Pair<View, Rect>>()
            fun collect(view: View, x: Int, y: Int) {
                if (view.visibility != View.VISIBLE || view.width == 0 || view.height == 0) return
                val box = Rect(x + view.left, y + view.top, x + view.right, y + view.bottom)
                if (isControl(view) && view.id != R.id.pointer_events_source) controls.add(view to box)
                if (view is ViewGroup) view.children.forEach { collect(it, box.left - view.scrollX, box.top - view.scrollY) }
            }
            collect(root, 0, 0)
            controls.flatMapIndexed { i, (a, boxA) ->
                controls.drop(i + 1).filter { (b, boxB) ->
                    Rect.intersects(boxA, boxB) && !holds(a, b) && !holds(b, a) && boxA != window && boxB != window
                }
                    .map { (b, boxB) -> "$name: ${idName(a)} at $boxA, ${idName(b)} at $boxB" }
            }
        }
        assertEquals(failures.joinToString("\n"), 0, failures.size)
    }

    /** A view that takes clicks: clickable already, a widget that a touch works, or one on the placeholder button art (`ph_button`, a selector), which the code clicks. */
    private fun isControl(view: View) = view.isClickable || view is Button || view is EditText || view is AbsSeekBar ||
        view is AbsSpinner || view is ImageButton || view.background is StateListDrawable

    private fun holds(outer: View, inner: View): Boolean = generateSequence(inner.parent) { it.parent }.any { it === outer }

    // The shown views under `view` that lie outside `clip`, the part of the window where they can be
    // seen; (x, y) is where the view's parent's content starts in the window. A scroll lifts the clip
    // along its direction.
    private fun outside(view: View, clip: Rect, x: Int, y: Int): List<String> {
        if (view.visibility != View.VISIBLE || view.width == 0 || view.height == 0) return emptyList()
        val box = Rect(x + view.left, y + view.top, x + view.right, y + view.bottom)
        val shown = if (clip.contains(box)) emptyList() else
            listOf(idName(view) + " at $box")
        if (view !is ViewGroup) return shown
        val inner = Rect(box).apply { if (!intersect(clip)) return shown }
        when (view) {
            is ScrollView, is NestedScrollView -> inner.apply { top = Int.MIN_VALUE; bottom = Int.MAX_VALUE }
            is HorizontalScrollView -> inner.apply { left = Int.MIN_VALUE; right = Int.MAX_VALUE }
            is RecyclerView -> inner.set(Int.MIN_VALUE, Int.MIN_VALUE, Int.MAX_VALUE, Int.MAX_VALUE)
        }
        return shown + view.children.flatMap { outside(it, inner, box.left - view.scrollX, box.top - view.scrollY) }
    }

    @Test
    fun everyRawBitmapDecodesAtAPowerOfTwoSize() {
        val failures = names("raw", ".png").filterNot { name ->
            val bitmap = context.resources.openRawResource(id(R.raw::class.java, name)).use { BitmapFactory.decodeStream(it) }
            bitmap != null && bitmap.width.countOneBits() == 1 && bitmap.height.countOneBits() == 1
        }
        assertEquals(failures.toString(), 0, failures.size)
    }
}
