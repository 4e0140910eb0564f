/*
 * Shows a rename dialog whose logic lives in a shared store: the companion `show()` sets the
 * title, the button texts and a disabled second button, then opens the dialog. Once its view
 * exists, the fragment sends every edit of the name field to the store as `ValidateUid`. The
 * store's `userRenameState` comes back through `onChange`, which redraws the hint, icons and
 * border. Only a `FREE` result enables the second button. Clicking it sends `Rename` only after a
 * delivered, current check, and a successful rename closes the dialog. Any button click also
 * passes the `CONFIRM_NICKNAME` tutorial step.
 */
package tanks.client.html5.mobile.lobby.components.dialog.types

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.minofen.redux.RState
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.commons.models.tutorial.AndroidLobbyTutorialStep
import tanks.client.android.ui.extension.addTextChangedListener
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.setTextColorRes
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.spannable.parseColorToSpannableString
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogButton
import tanks.client.lobby.redux.lobbyTutorial.LobbyTutorialActions
import tanks.client.lobby.redux.user.UidInputState
import tanks.client.lobby.redux.user.UserRenameActions
import tanks.client.lobby.redux.user.UserRenameState

/**
 * The state mapper keeps only `userRenameState` from the store, so `onChange` receives just that
 * slice and its previous value.
 */
class UserRenameDialog : ConnectedFragment<UserRenameDialog.State>({ store, _ -> State(store.state.userRenameState) }) {

    private val localizationService: LocalizationService by ServiceDelegate()
    // Resolved lazily because `requireContext()` needs an attached fragment; the resolved color
    // int is placed inside `<color=...>` markup below.
    private val selectedTextColor by lazy { ContextCompat.getColor(requireContext(), R.color.orange) }
    // The border width is in pixels, is used by `setStrokeColor`, and is lazy for the same reason
    // as the color above.
    private val strokeWidth by lazy { resources.getDimensionPixelSize(R.dimen.dp1) }

    private val rulesView: TextView by lazyView(R.id.user_name_rules)
    private val inputView: EditText by lazyView(R.id.user_name_input)
    private val inputHintView: TextView by lazyView(R.id.user_name_input_hint)
    private val firstTimeHintView: TextView by lazyView(R.id.user_rename_first_time_hint)
    private val inputErrorIcon: ImageView by lazyView(R.id.error_icon)
    private val inputAcceptIcon: ImageView by lazyView(R.id.accept_icon)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The dialog container belongs to the activity, not to this layout, so it is resized to
        // this dialog's fixed size before the content is inflated into it.
        val dialogBlock = requireActivity().findViewById<ViewGroup>(R.id.dialog_block)

        dialogBlock.layoutParams.height = (resources.getDimension(R.dimen.dp297)).toInt()
        dialogBlock.layoutParams.width = (resources.getDimension(R.dimen.dp480)).toInt()

        return inflater.inflate(R.layout.user_rename_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The bounds 3 and 20 are highlighted in the rules text; 20 matches the length filter
        // below and 3 matches the message for a short name.
        rulesView.text = localizationService
                .getText(
                        R.string.user_rename_rule,
                        "<color=$selectedTextColor>3</color>",
                        "<color=$selectedTextColor>20</color>"
                )
                .parseColorToSpannableString()

        // The opening and closing color tags are passed as arguments, so the localized string
        // decides which words get highlighted.
        firstTimeHintView.text = localizationService
                .getText(
                        R.string.user_rename_first_time_hint,
                        "<color=$selectedTextColor>",
                        "</color>"
                )
                .parseColorToSpannableString()

        // Every edit asks the store to check the name again; the result arrives later through
        // `onChange`.
        inputView.addTextChangedListener {
            store.dispatch(UserRenameActions.ValidateUid(inputView.text.toString()))
        }

        // Typing stops at 20 characters, the upper bound shown in the rules text.
        inputView.filters = arrayOf(InputFilter.LengthFilter(20))

        store.dispatch(StandardDialogActions.SetOnClickListener(::buttonsOnClickListener))

        // Checks the current text once at start, even if it is empty, so the first drawing does
        // not wait for an edit.
        store.dispatch(UserRenameActions.ValidateUid(inputView.text.toString()))
    }

    private fun buttonsOnClickListener(button: StandardDialogButton, view: View) {
        when (button) {
            StandardDialogButton.FIRST -> {
                store.dispatch(DialogActions.Hide)
            }
            StandardDialogButton.SECOND -> {
                // `== true` treats a null flag as unavailable. Rename is sent only when the name
                // is `FREE` and the check response is both delivered and marked actual; otherwise
                // the click does nothing and the dialog stays open.
                if (state.userRenameState.isFreeRenameAvailable == true) {
                    if (state.userRenameState.uidInputState == UidInputState.FREE && state.userRenameState.isResponseDelivered && state.userRenameState.isResponseActual) {
                        store.dispatch(UserRenameActions.Rename(inputView.text.toString()))
                    }
                }
            }
            else -> {
            }
        }

        // This runs after every button, including cancel and an ignored second-button click.
        val currentLobbyTutorialStep = store.state.lobbyTutorialState.currentStep
        if (currentLobbyTutorialStep == AndroidLobbyTutorialStep.CONFIRM_NICKNAME) {
            store.dispatch(LobbyTutorialActions.PassStep(currentLobbyTutorialStep))
        }
    }

    override fun onChange(state: State, oldState: State?) {
        updateInputState(state)

        // A null `renameSuccessful` counts as not successful, so the dialog stays open.
        if (state.userRenameState.renameSuccessful == true) {
            store.dispatch(DialogActions.Hide)
        }
    }

    // First resets everything to a neutral look: hides both hints and both icons, disables the
    // second button and clears the border. Each state then turns on only what it needs, so no
    // earlier look carries over. For example, going from `FREE` to `SHORT` hides the accept icon
    // and shows the error icon.
    private fun updateInputState(model: State) {
        inputHintView.hide()
        firstTimeHintView.hide()
        inputErrorIcon.hide()
        inputAcceptIcon.hide()
        store.dispatch(StandardDialogActions.DisableButton(StandardDialogButton.SECOND))

        setStrokeColor(R.color.transparent)

        when (model.userRenameState.uidInputState) {
            UidInputState.EMPTY -> {
                // The hint text view stays hidden here; only its color is reset. The first-time
                // hint appears only when a free rename is available.
                firstTimeHintView.visible(model.userRenameState.isFreeRenameAvailable == true)
                inputHintView.setTextColorRes(R.color.white)
            }
            UidInputState.SHORT -> {
                // The 3 fills the minimum length into the message, matching the rules text.
                setInputState(R.color.red, localizationService.getText(R.string.user_rename_input_short_state, 3))
                setStrokeColor(R.color.red)
                inputErrorIcon.show()
            }
            UidInputState.RESERVED -> {
                setInputState(R.color.red, localizationService.getText(R.string.user_rename_input_reserved_state))
                setStrokeColor(R.color.red)
                inputErrorIcon.show()
            }
            UidInputState.NOT_VALID -> {
                setInputState(R.color.red, localizationService.getText(R.string.user_rename_input_not_valid_state))
                setStrokeColor(R.color.red)
                inputErrorIcon.show()
            }
            UidInputState.FORBIDDEN -> {
                setInputState(R.color.red, localizationService.getText(R.string.user_rename_input_forbidden))
                setStrokeColor(R.color.red)
                inputErrorIcon.show()
            }
            UidInputState.FREE -> {
                setInputState(R.color.green, localizationService.getText(R.string.user_rename_input_free_state))
                inputAcceptIcon.show()
                // `FREE` is the only state that enables the second button. The `else` branch
                // leaves the neutral reset look.
                store.dispatch(StandardDialogActions.EnableButton(StandardDialogButton.SECOND))
            }
            else -> {
            }
        }
    }

    // The input text and the hint share one color, so red or green marks both together.
    private fun setInputState(@ColorRes colorRes: Int, hint: String) {
        inputView.setTextColorRes(colorRes)
        inputHintView.show()
        inputHintView.text = hint
        inputHintView.setTextColorRes(colorRes)
    }

    // The cast requires the input's background to be a `GradientDrawable`; only the border color
    // changes, while the width stays the pixel value of `dp1`.
    private fun setStrokeColor(@ColorRes colorRes: Int) {
        (inputView.background as GradientDrawable).setStroke(
                strokeWidth, ContextCompat.getColor(requireContext(), colorRes)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Wrapping the slice in a data class gives value equality between old and new state.
    data class State(val userRenameState: UserRenameState) : RState

    companion object {
        /**
         * Configures before showing, so the dialog opens with its title and buttons set. The
         * second button starts disabled, the same as the neutral look in `updateInputState`.
         */
        fun show() {
            // Services are resolved through local delegates on each call, since the companion has
            // no fragment instance.
            val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()
            val localizationService by ServiceDelegate<LocalizationService>()

            gateway.dispatch(StandardDialogActions.Configure(
                    title = localizationService.getText(R.string.user_rename_title),
                    textOnButtons = mapOf(
                            StandardDialogButton.FIRST to localizationService.getText(R.string.cancel),
                            StandardDialogButton.SECOND to localizationService.getText(R.string.user_rename_button)
                    ),
                    isCloseButtonShow = false,
                    disabledButtons = setOf(StandardDialogButton.SECOND)
            ))
            gateway.dispatch(DialogActions.Show(DialogType.USER_RENAME))
        }
    }
}
