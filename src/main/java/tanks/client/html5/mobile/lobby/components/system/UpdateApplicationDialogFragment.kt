/*
 * Shows an update prompt and sends the user to where a new version can be installed. An empty link
 * leads to the store page, through the market scheme first and then through an https fallback. A
 * non-empty link is opened in a browser, after which the host activity is finished. The fragment
 * is its own coroutine scope on the main dispatcher. It runs an endless progress animation that
 * starts in onViewCreated and ends in onDestroyView when the job's children are cancelled.
 */
package tanks.client.html5.mobile.lobby.components.system

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import com.minofen.redux.RState

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import tanks.client.android.ui.components.CornerButton
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.section.BackgroundActions

import kotlin.coroutines.CoroutineContext

class UpdateApplicationDialogFragment : ConnectedFragment<UpdateApplicationDialogFragment.State>({ store, props ->
    State(store.state.system.linkForDownloadAPK)
}), CoroutineScope {

    private var file: File? = null

    private var progress: Double = 0.0
    // onDestroyView cancels only this job's children, so the job stays active and a recreated view
    // can launch the animation again.
    private val job = Job()
    // The main dispatcher lets the animation loop write to progressBar directly.
    override val coroutineContext: CoroutineContext get() = job + Dispatchers.Main

    private var speed: Double = 1.0

    private val updateInstruction by lazyView<TextView>(R.id.update_instruction)
    private val progressBar by lazyView<ProgressBar>(R.id.download_progress)
    private val updateButton by lazyView<CornerButton>(R.id.update_button)

    private val localizationService: LocalizationService by ServiceDelegate(LocalizationService::class, null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        store.dispatch(NavigationActions.DisableBack)
        store.dispatch(BackgroundActions.SetBackground(R.drawable.system_dialog_background))
        return inflater.inflate(R.layout.update_application_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty link selects the store path. Any other value is treated as a direct download
        // link.
        if (state.linkForDownloadAPK.isEmpty()) {
            updateInstruction.text = localizationService.getText(R.string.update_version_dialog_instruction_google_play)
            updateButton.setOnClickListener {
                // If no app handles the market scheme, startActivity throws
                // ActivityNotFoundException, and the catch opens the same store page over https
                // instead.
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("market://details?id=com.example.game")
                    startActivity(intent)
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.game")))
                }
            }
        } else {
            updateInstruction.text = localizationService.getText(R.string.update_version_dialog_instruction_apk)
            updateButton.setOnClickListener {
                downloadApkViaBrowser()
            }
        }
        // The animation loop never ends on its own; it stops only when job's children are
        // cancelled in onDestroyView.
        launch { updateProgress() }
    }

    // State is not used reactively. The download link is read from state at click time instead.
    override fun onChange(state: State, oldState: State?) {
    }

    private fun downloadApkViaBrowser() {
        // Reads the current state at click time, so the button uses the latest link rather than
        // the one present at view creation.
        val url = state.linkForDownloadAPK
        // Only http and https links are opened. Any other scheme makes the click do nothing.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            try {
                val viewIntent = Intent(Intent.ACTION_VIEW)
                viewIntent.data = Uri.parse(url)
                startActivity(viewIntent)
                // Finishes the host activity, if there is one, once the browser has been launched.
                lifecycleActivity?.finish()
            } catch (anfe: ActivityNotFoundException) {
            }
        }
    }

    // Endless progress animation: whenever the bar overflows it jumps back to half and slows down
    private suspend fun updateProgress() {
        // Resets speed and progress, so each new view starts the animation from the beginning.
        speed = 1.0
        progress = 0.0
        while (true) {
            progress += speed
            // With max 100, progress climbs by 1 to 101, then jumps back to 50 with speed 0.5. It
            // next passes 100 at 100.5 and returns to 50 with speed 0.25. Each later cycle takes
            // twice as many ticks, so the bar never fills.
            if (progress > progressBar.max) {
                progress = (progressBar.max / 2).toDouble()
                speed /= 2
            }
            progressBar.progress = progress.toInt()
            // delay is where cancellation takes effect, so cancelChildren ends the loop here. It
            // also yields the main thread between updates.
            delay(1)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the animation loop, so it stops writing to a progress bar whose view is gone.
        job.cancelChildren()
    }

    data class State(val linkForDownloadAPK: String) : RState
}
