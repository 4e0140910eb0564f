/*
 * Opens the aim-assist settings from the battle HUD by three taps on the FPS label. It then checks
 * four things: the settings' titles show, the first title's text is dark, an edited value of 3
 * becomes that row's summary, and back returns to the HUD. Views are found by text with textView,
 * which walks the current window's view tree.
 */
package com.obraro.mobile.battle

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A triple tap on the battle's FPS label opens the aim-assist settings over the HUD, readable on their white background; back closes them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class AimAssistSettingsTest {

    @Test
    fun tripleTapOnFpsOpensAimAssistSettings() = withTankInBattle { _, device, _ ->
        repeat(3) { device.execute("tap FPS") }
        val titles = listOf("Number of directions", "Angle step", "Show aim assist")
        assertTrue("the settings show", device.waitUntil(5_000) { titles.all(device::isShown) })
        val title = textView(device.current.window.decorView, titles[0])!!
        // Color.luminance gives 0 for black and 1 for white, so a value below 0.5 means the text
        // is on the dark side.
        assertTrue("dark title on the white background", Color.luminance(title.currentTextColor) < 0.5f)

        device.execute("tap ${titles[0]}")
        device.execute("type edit 3")
        device.execute("tap OK")
        assertTrue("the stored value is the summary", device.waitUntil(5_000) {
            // The summary is looked up under the title's parent, the row that holds both views.
            textView(device.current.window.decorView, titles[0])?.let { (it.parent as View).findViewById<TextView>(android.R.id.summary).text.toString() } == "3"
        })

        device.execute("back")
        assertTrue("back returns to the HUD", device.waitUntil(5_000) {
            !device.isShown(titles[0]) && device.isShown("battle_menu_button")
        })
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose text matches
     * exactly, or null if none does.
     */
    private fun textView(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { textView(view.getChildAt(it), text) }
        else -> null
    }
}
