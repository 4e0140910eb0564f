/*
 * Lets the user edit the horizontal camera settings: a list of segments, each a delta with a
 * coefficient, and an initial x sensitivity. onCreateView fills two comma-separated editors from
 * the current segments and the seek bar from the sensitivity. Apply parses the editors and posts a
 * new segment list to the "spaces" handler, while seek bar changes are written at once. onMotion
 * and onActivated post to the "ui" handler, which keeps a five-slot buffer of horizontal deltas
 * and shows their spread in dp.
 */
package tanks.client.html5.mobile.hud.input.controls.internalsettings

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import projects.tanks.battlefield.hud.R
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.camera.HorizontalSegment
import tanks.client.android.ui.extension.dpi
import tanks.client.android.ui.extension.pxToDp

class HorizontalCameraSettingFragment : Fragment(), SeekBar.OnSeekBarChangeListener {
    private lateinit var segmentsEditor: EditText
    private lateinit var coefEditor: EditText
    private lateinit var deltaXOutput: TextView
    private lateinit var startSensitive: SeekBar
    private lateinit var sensTextView: TextView
    /**
     * Ring buffer of the last five horizontal deltas in px; ind below is the slot written next and
     * always stays between 0 and 4.
     */
    private var midDeltaArray: FloatArray = FloatArray(5)
    private var ind: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_horizontal_camera_setting, container, false)
        val segments = controlSettings.camera.segments
        segmentsEditor = view.findViewById(R.id.segments)
        // Both editors list values in segment order, so on apply the i-th delta pairs with the
        // i-th coefficient.
        segmentsEditor.setText(segments.map { it.delta }.joinToString(","))
        coefEditor = view.findViewById(R.id.segCoefficient)
        coefEditor.setText(segments.map { it.coefficient }.joinToString(","))

        deltaXOutput = view.findViewById(R.id.deltaXOutput)

        startSensitive = view.findViewById(R.id.initialSensitivity)
        // The seek bar shows the sensitivity in hundredths per dpi
        startSensitive.progress = (controlSettings.camera.xSensitivity / dpi * 100).toInt()
        // The listener is attached after the initial progress is set, so filling the bar does not
        // write the sensitivity back.
        startSensitive.setOnSeekBarChangeListener(this)
        sensTextView = view.findViewById(R.id.sensTextView)
        sensTextView.text = startSensitive.progress.toString()

        view.findViewById<Button>(R.id.applyHcsButton).setOnClickListener { onClickApply(it) }
        return view
    }

    private fun onClickApply(view: View) {
        // Blank entries are dropped, so "1,,2" gives two values. Any non-numeric entry leaves the
        // segments unchanged.
        val segmentsString = segmentsEditor.text.split(',').filter { it.isNotEmpty() }.map { it.toFloatOrNull() ?: return }.toList()
        val coefs = coefEditor.text.split(',').filter { it.isNotEmpty() }.map { it.toFloatOrNull() ?: return }.toList()
        // When the counts differ, an error message replaces the coefficient text and nothing is
        // applied.
        if (segmentsString.size != coefs.size) {
            coefEditor.setText("Количество параметров в полях не совпадает блэт!")
            return
        }
        // Runs on the "spaces" handler and replaces the whole list, e.g. "10,20" and "1,1.5" give
        // segments (10, 1) and (20, 1.5).
        spacesHandler.post(HandlerTask {
            controlSettings.camera.segments =
                    segmentsString.mapIndexed { i, deltaValue -> HorizontalSegment(deltaValue, coefs[i]) }
                            .toCollection(ArrayList())
        })
    }

    // Shows the mean difference between the last five horizontal deltas in dp
    private fun onMotion(deltaX: Float, deltaY: Float) {
        uiHandler.post(HandlerTask {
            midDeltaArray[ind] = deltaX
            ind = if (ind == 4) 0 else ind + 1
            var deltaX = 0.0f
            // Sums the four differences between neighbouring slots and divides by five, so slots
            // 0,2,2,2,2 give 2 / 5 = 0.4 px before conversion.
            for (i in 1 until 5) {
                deltaX += Math.abs(midDeltaArray[i - 1] - midDeltaArray[i])
            }
            deltaXOutput.text = pxToDp(deltaX / 5).toString()
        })
    }

    private fun onActivated(isActive: Boolean) {
        uiHandler.post(HandlerTask {
            // Deactivation clears the buffer and restarts at slot 0, so old deltas do not enter
            // the next readout.
            if (!isActive) {
                ind = 0
                for (i in midDeltaArray.indices) {
                    midDeltaArray[i] = 0.0f
                }
            }
        })
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Inverse of the mapping in onCreateView, written directly rather than through the
        // "spaces" handler; with dpi 2, progress 150 gives 3.0.
        controlSettings.camera.xSensitivity = progress / 100.0f * dpi
        sensTextView.text = progress.toString()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
    override fun onStopTrackingTouch(seekBar: SeekBar?) {}

    /**
     * Services are resolved by class and handler name and shared by every instance of this
     * fragment.
     */
    companion object {
        private val controlSettings by ServiceDelegate<InternalControlSettings>(InternalControlSettings::class, null)
        private val spacesHandler by ServiceDelegate<PlatformHandler>(PlatformHandler::class, "spaces")
        private val uiHandler by ServiceDelegate<PlatformHandler>(PlatformHandler::class, "ui")
    }
}
