/*
 * Shows a general announcement preview looked up by id in the store state. The icon appears once
 * loaded. A countdown to the optional end date is created on bind, started on attach and stopped
 * on detach. A click opens the announcement and shows its dialog.
 */
package tanks.client.html5.mobile.lobby.components.announcement

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import alternativa.types.currentTimeMillis

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.minofen.redux.Store

import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.lazyView
import tanks.client.android.ui.extension.show
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.announcement.AnnouncementActions
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType

class AnnouncementHolder(private val view: View, val store: Store<TOState>) : AnnouncementBaseHolder(view) {

    private val timeUnitService: TimeUnitService by ServiceDelegate(TimeUnitService::class, null)

    private val iconView: ImageView by view.lazyView(R.id.icon)
    private val remainingTimeView: TextView by view.lazyView(R.id.remaining_time)

    private var progressTimerController: ProgressTimerController? = null
    private var remainingTime: Long = 0
    private var endTime: Long = 0

    override fun onBind(id: Long) {
        val data = store.state.announcement.items.find { it.id == id } ?: return
        iconView.hide()
        data.announceIcon?.loadImageFromUIThread {
            iconView.setImageBitmap(it.data)
            iconView.show()
        }
        remainingTimeView.hide()
        // Cleared so an announcement without an end date does not reuse an earlier item's timer;
        // the label then stays hidden on attach.
        progressTimerController = null
        data.endDate?.let {
            endTime = it.time
            remainingTime = it.time - currentTimeMillis()
            progressTimerController = ProgressTimerController({
                // Milliseconds become whole seconds for the short format, so 3600000 ms is passed
                // as 3600.
                remainingTimeView.text = timeUnitService.shortFormatTime((it / 1000).toInt(), true)
            })
        }
        view.setOnClickListener {
            store.dispatch(AnnouncementActions.Open(id))
            store.dispatch(DialogActions.Show(DialogType.ANNOUNCEMENT))
        }
    }

    override fun onAttached() {
        progressTimerController?.let {
            remainingTimeView.show()
            // Each attach starts from the time remaining until the end date.
            it.startDown(endTime - currentTimeMillis())
        }
    }

    override fun onDetached() {
        // Stopping when the row leaves the window is safe to repeat, since the next attach
        // restarts from endTime.
        progressTimerController?.stop()
    }
}
