/*
 * Shows a two-stage dialog for turning off two-factor verification: first a question with OK and
 * Cancel, then a six-digit code field with a deactivate button. The store selector builds State
 * from the matchmaking and verification slices. onChange reacts to it in three ways: it closes the
 * dialog when a battle is loading, switches to the code layout once the disable is confirmed, and
 * paints or clears the error look from verificationStatus. Typing in the field resets a false
 * status through the store, and the deactivate button turns on only when the field holds exactly
 * six characters.
 */
package tanks.client.html5.mobile.lobby.components.dialog.types

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.minofen.redux.RState
import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.components.showBoldErrorIndicator
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.setTextColorRes
import tanks.client.android.ui.extension.show
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.garage.component.CornerPriceButton
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.twostepverification.TwoStepVerificationActions

/**
 * The selector copies three store values into State and ignores its second argument.
 */
class Disable2FaDialog : ConnectedFragment<Disable2FaDialog.State>({ store, _ ->
    State(
            store.state.matchmaking.matchmakingAndLoadingBattleInProgress,
            store.state.twoStepVerificationState.isConfirmedDisable2FA,
            store.state.twoStepVerificationState.verificationStatus
    )
}) {
    private val disabledQuestionText by lazyView<TextView>(R.id.disabled_question)
    private val okButton by lazyView<CornerButton>(R.id.ok_button)
    private val cancelButton by lazyView<CornerButton>(R.id.cancel_button)
    private val deactivateButton by lazyView<CornerPriceButton>(R.id.deactivate_button)
    private val localizationService: LocalizationService by ServiceDelegate(LocalizationService::class)

    private val title by lazyView<TextView>(R.id.title)

    private val dialogBlock by lazyView<ConstraintLayout>(R.id.dialog_block)
    private val lightBottom by lazyView<ImageView>(R.id.lightBottom)
    // This field is set in onViewCreated, not through lazyView, and the text watcher reads it.
    private lateinit var inputCodeField: EditText
    private val inputHintView by lazyView<TextView>(R.id.code_input_hint)
    private val inputErrorIcon by lazyView<ImageView>(R.id.input_error_icon)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.disable_2fa_dialog, container, false).apply {
                findViewById<View>(R.id.dialog_close_button).setOnClickListener { store.dispatch(DialogActions.Hide) }
            }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is assigned before the listener is attached because inputCodeListener reads this
        // field on every change.
        inputCodeField = view.findViewById(R.id.input_2fa_code)
        // The field is capped at six characters, so a length of 6 in the watcher means the field
        // is full.
        inputCodeField.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
        inputCodeField.addTextChangedListener(inputCodeListener)
        // OK only sets the confirmed flag in the store; the layout changes later, when onChange
        // sees the new state.
        okButton.setOnClickListener { store.dispatch(TwoStepVerificationActions.ConfirmedDisable2FA(true)) }
        cancelButton.setOnClickListener { store.dispatch(DialogActions.Hide) }
        deactivateButton.setOnClickListener {
            // The code is read at click time and sent as typed, with at most six characters.
            val codeInput = inputCodeField.text.toString()
            store.dispatch(TwoStepVerificationActions.Disable2FA(codeInput))
        }
        // The field starts empty, so the deactivate button starts disabled.
        disableButton()
    }

    override fun onChange(state: State, oldState: State?) {
        // This runs on every state change while the flag is true, closing the dialog and returning
        // to the lobby home screen.
        if (state.isLoadingBattleInProgress) {
            store.dispatch(DialogActions.Hide)
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Home))
        }
        // This runs again on each change while the flag stays true. It only sets fixed values, so
        // repeating it gives the same layout.
        if (state.isConfirmedDisable2FA) {
            displayDialogForInputCode()
        }

        // Only an explicit false shows the error; null and true both clear it.
        if (state.verificationStatus == false) {
            errorVerificationStatus()
        } else {
            clearVerificationStatus()
        }
    }

    private fun displayDialogForInputCode() {
        disabledQuestionText.visibility = View.INVISIBLE
        cancelButton.visibility = View.INVISIBLE
        okButton.visibility = View.INVISIBLE
        lightBottom.visibility = View.GONE
        inputCodeField.visibility = View.VISIBLE
        deactivateButton.visibility = View.VISIBLE

        // The dialog block is resized to fixed dimensions for the code layout. layoutParams is
        // reassigned so the new size is applied.
        val params = dialogBlock.layoutParams
        params.width = resources.getDimension(R.dimen.dp390).toInt()
        params.height = resources.getDimension(R.dimen.dp217).toInt()
        dialogBlock.layoutParams = params
        title.text = localizationService.getText(R.string.title_input_security_code)
    }


    // As a property initializer, this is created with the fragment, before onViewCreated attaches
    // it.
    private val inputCodeListener = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            // When the status is false, it is reset to null through the store, and onChange then
            // clears the error look. Otherwise the views are cleared directly.
            if (state.verificationStatus == false) {
                store.dispatch(TwoStepVerificationActions.VerificationStatus(null))
            } else {
                clearVerificationStatus()
            }

            // The button is only usable once the full six-digit code is entered
            if (inputCodeField.text.length != 6) {
                disableButton()
            } else {
                enableButton()
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }
    }

    // Shows the red text, bold indicator, icon and hint together; clearVerificationStatus undoes
    // each one.
    private fun errorVerificationStatus() {
        inputCodeField.setTextColorRes(R.color.red)
        inputCodeField.showBoldErrorIndicator(true)
        inputErrorIcon.show()
        inputHintView.show()
    }

    private fun clearVerificationStatus() {
        inputCodeField.setTextColorRes(R.color.white)
        inputCodeField.showBoldErrorIndicator(false)
        inputErrorIcon.hide()
        inputHintView.hide()
    }

    // For example, typing the sixth digit calls this, and deleting one leaves five characters, so
    // disableButton runs again.
    private fun enableButton() = deactivateButton.apply {
        color = Color.WHITE
        enable = true
    }

    private fun disableButton() = deactivateButton.apply {
        disableAndHidePrice()
        color = Color.GRAY
        isClickable = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Only false in verificationStatus changes the UI; null is the default and is dispatched again
    // after an error when the user edits the code.
    data class State(
            val isLoadingBattleInProgress: Boolean,
            val isConfirmedDisable2FA: Boolean,
            val verificationStatus: Boolean? = null
    ) : RState
}
