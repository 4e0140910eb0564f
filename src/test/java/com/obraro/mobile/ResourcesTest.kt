package com.obraro.mobile

import android.app.Application
import android.graphics.BitmapFactory
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

// Issue 7: every layout the code names (src/main/res/layout) inflates with the app's theme, and
// every raw bitmap decodes, at a power-of-two size since they become GL textures.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ResourcesTest {

    private val res = File("src/main/res")
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    private fun names(dir: String, ext: String) =
        File(res, dir).list()!!.filter { it.endsWith(ext) }.map { it.removeSuffix(ext) }.sorted()

    private fun id(type: Class<*>, name: String) = type.getField(name).getInt(null)

    @Test
    fun everyLayoutInflatesWithTheAppTheme() {
        val inflater = LayoutInflater.from(context)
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

    @Test
    fun everyRawBitmapDecodesAtAPowerOfTwoSize() {
        val failures = names("raw", ".png").filterNot { name ->
            val bitmap = context.resources.openRawResource(id(R.raw::class.java, name)).use { BitmapFactory.decodeStream(it) }
            bitmap != null && bitmap.width.countOneBits() == 1 && bitmap.height.countOneBits() == 1
        }
        assertEquals(failures.toString(), 0, failures.size)
    }
}
