/*
 * Shows the app-rating "bad result" dialog through the shared store-driven standard dialog.
 * Creating the view resizes the activity's dialog block, builds a header view from the dialog
 * container, configures one localized close button, then shows the APP_RATING dialog. The button
 * click records that the rating dialog was shown and removes that header from the container.
 */
package tanks.client.html5.mobile.lobby.components.dialog.types

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.minofen.redux.RState
import tanks.client.android.ui.extension.inflate
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogButton
import tanks.client.lobby.redux.home.AppRatingActions

/**
 * The state mapper always returns the single State object, so onChange never receives varying
 * data.
 */
class AppRatingBadResultDialog : ConnectedFragment<AppRatingBadResultDialog.State>({ _, _ -> AppRatingBadResultDialog.State }) {
    private val localeService by ServiceDelegate<LocalizationService>(LocalizationService::class, null)
    lateinit var dialogHeader: View


    // Looked up lazily, once, so the header is built from the same container that the click
    // listener later removes it from.
    private val dialogRoot: ViewGroup by lazy {
        lifecycleActivity!!.findViewById<ViewGroup>(R.id.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        lifecycleActivity!!.findViewById<ViewGroup>(R.id.dialog_block).apply {
            layoutParams.height = resources.getDimension(R.dimen.dp235).toInt()
            layoutParams.width = resources.getDimension(R.dimen.dp480).toInt()
        }
        dialogHeader = dialogRoot.inflate(R.layout.app_rating_dialog_header)
        // Keeps the current standard dialog title and configures only the FIRST button.
        store.dispatch(StandardDialogActions.Configure(
                title = store.state.standardDialogState.title,
                true,
                textOnButtons = mapOf(StandardDialogButton.FIRST to localeService.getText(R.string.app_rating_bad_result_close_button)),
                textStyleOnButtons = mapOf(StandardDialogButton.FIRST to R.style.gold_text_corner_button),
                onClickListener = { _, _ ->
                    store.dispatch(AppRatingActions.AppRatingDialogShown)
                    dialogRoot.removeView(dialogHeader)
                }
                )
                )
        // Dispatched after Configure, so the dialog is shown with the button already set up.
        store.dispatch(DialogActions.Show(DialogType.APP_RATING))
        return inflater.inflate(R.layout.app_rating_bad_result_dialog, container, false)
    }

    override fun onChange(state: State, oldState: State?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    object State : RState
}
