/*
 * Builds the graphics settings screen. The selector copies the stored GraphicsQuality into State,
 * and onCreateView maps that enum onto a seek bar by ordinal. GraphicsSettingsChange is dispatched
 * once the user releases the bar. It also writes a line of device and screen metrics into a text
 * view that sits inside a block kept hidden.
 */
package tanks.client.html5.mobile.lobby.components.settings

import alternativa.engine3d.gles.core.GraphicsQuality

import android.os.Build
import android.os.Bundle
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView

import com.minofen.redux.RState

import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.settings.GraphicsSettingsChange

class GraphicsSettingsFragment: AbstractSettingsFragment<GraphicsSettingsFragment.State>({ store, _ ->
    State(
        store.state.settings.graphicsSettings.quality
    )

}) {

    data class State(val quality: GraphicsQuality) : RState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val v = inflater.inflate(R.layout.settings_grahics, container, false)

        v.findViewById<SeekBar>(R.id.seekbar_graphics_quality).also {
            // Progress is the enum ordinal, so the second constant shows as progress 1.
            it.progress = state.quality.ordinal
            it.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Changes during a drag are ignored, so the store gets no actions until touch
                // tracking stops.
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                // Quality is applied only once the user releases the bar
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    seekBar?.run {
                        // Turns progress back into a quality by indexing values(), so the bar's
                        // max must not exceed values().size - 1 or this index throws.
                        store.dispatch(GraphicsSettingsChange(GraphicsQuality.values()[progress]))
                    }
                }
            })
        }

        // Screen diagnostics block stays hidden
        v.findViewById<View>(R.id.screen_characteristics).visibleOrGone(false)

        // System metrics give the device's full display values, while conf comes from this
        // fragment's own resources.
        val display = Resources.getSystem().displayMetrics
        val conf = resources.configuration
        // Builds two lines: device maker and model with densityDpi and density, then the dp size,
        // the pixel size and the virtual_dimens string.
        val screenGen = "phone: ${Build.MANUFACTURER}${ Build.MODEL }, densityDpi: ${ conf.densityDpi }, density: ${ display.density }" +
                "\ndpRes: ${ conf.screenWidthDp }x${ conf.screenHeightDp }, pxRes: ${ display.widthPixels }x${ display.heightPixels }, resources=${ resources.getString(R.string.virtual_dimens) }"

        // The text is set even though its enclosing block was just hidden.
        v.findViewById<TextView>(R.id.screen_characteristics_text).text = screenGen

        return v
    }
}
