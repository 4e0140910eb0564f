/*
 * Shows a one-time notice about new controls. `show()` checks an account-level flag and returns if
 * it is already set. Otherwise it sets the flag, configures the standard dialog's title and two
 * buttons, and then dispatches `Show` for `DialogType.NEW_CONTROL`. When the fragment is
 * displayed, it resizes the activity's shared dialog container and inflates the dialog layout. It
 * has no state of its own to track.
 */
package tanks.client.html5.mobile.lobby.components.dialog.types

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import alternativa.osgi.service.storage.StorageService

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minofen.redux.NoState
import com.minofen.redux.model.ReduxToModelGateway

import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogButton
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

/**
 * The state mapper ignores both arguments and always returns `NoState`, so `onChange` never has
 * anything to react to.
 */
class NewControlDialog : ConnectedFragment<NoState>( { _, _ -> NoState }) {
    override fun onChange(state: NoState, oldState: NoState?) {
    }

    // Before inflating, this resizes the activity's `dialog_block` container to `dp336` by
    // `dp514`. `lifecycleActivity!!` throws if the fragment is not attached. Inflating with
    // `attachToRoot = false` returns the view without adding it to `container`.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val modalContainer = lifecycleActivity!!.findViewById<ViewGroup>(R.id.dialog_block)
        modalContainer.layoutParams.height = resources.getDimension(R.dimen.dp336).toInt()
        modalContainer.layoutParams.width = resources.getDimension(R.dimen.dp514).toInt()
        return inflater.inflate(R.layout.new_control_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {
        fun show() {
            val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>(ReduxToModelGateway::class, null)
            val localizationService by ServiceDelegate<LocalizationService>(LocalizationService::class, null)
            val storage by ServiceDelegate<StorageService>(StorageService::class, null)

            // The dialog is shown only once per account
            val wasShown = storage.accountsStorage.getBoolean(NEW_CONTROL_DIALOG_SHOWN, false)
            if (wasShown) return
            // The flag is saved before anything is dispatched. So the dialog counts as shown even
            // if the user never interacts with it.
            storage.accountsStorage.putBoolean(NEW_CONTROL_DIALOG_SHOWN, true)
            // `Configure` is dispatched before `Show`, so the standard dialog already has its
            // title and buttons when `NEW_CONTROL` is displayed.
            gateway.dispatch(StandardDialogActions.Configure(
                    title = localizationService.getText(R.string.new_control_title),
                    true,
                    textOnButtons =
                        mapOf(StandardDialogButton.FIRST to localizationService.getText(R.string.mm_settings)
                                .lowercase().capitalize(),
                                StandardDialogButton.SECOND to localizationService.getText(R.string.close)),
                    textStyleOnButtons = mapOf(StandardDialogButton.FIRST to R.style.gold_text_corner_button),
                    onClickListener = { button, _ ->
                        if (button == StandardDialogButton.FIRST) gateway.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Settings))
                    }))
            gateway.dispatch(DialogActions.Show(DialogType.NEW_CONTROL))
        }
    }
}
