/*
 * Shows the paid nickname-change dialog and keeps it in step with the redux store: the constructor
 * lambda maps the rename slice, the battle-loading flag and the coin balance into State, and
 * onChange redraws the form from that State. Text edits dispatch validation actions, and the
 * resulting uidInputState decides the hint, the border colour, the icon and whether the buy button
 * is enabled. A click on the buy button either swaps to a not-enough-coins dialog or, after a
 * fresh validation response, runs checkUid. For a FREE name, checkUid opens a coin confirmation
 * whose callback, nickRename, sends the rename and marks the dialog for closing.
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
import com.minofen.redux.Store
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.commons.types.ShopCategoryEnum
import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.extension.addTextChangedListener
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.setTextColorRes
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.spannable.parseColorToSpannableString
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.garage.ConfirmBuyDialogBuilder
import tanks.client.html5.mobile.lobby.components.garage.component.ButtonForPaidRename
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogButton
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.user.UidInputState
import tanks.client.lobby.redux.user.UserRenameActions
import tanks.client.lobby.redux.user.UserRenameState

/**
 * The mapper copies three values out of the store state into State and ignores its second
 * argument.
 */
class UserRenamePaidDialog : ConnectedFragment<UserRenamePaidDialog.State>(
    { store, _ ->
        State(
            store.state.userRenameState,
            store.state.matchmaking.matchmakingAndLoadingBattleInProgress,
            store.state.user.coins
        )
    }
) {

    // Lazy because requireContext works only once the fragment is attached; the resolved colour
    // int goes into the colour markup of the rules text.
    private val selectedTextColor: Int by lazy { ContextCompat.getColor(requireContext(), R.color.orange) }
    // Pixel width of the coloured border that setStrokeColor draws around the input.
    private val strokeWidth: Int by lazy { resources.getDimensionPixelSize(R.dimen.dp1) }

    private val localizationService: LocalizationService by ServiceDelegate()

    private val inputView: EditText by lazyView(viewId = R.id.user_name_input)
    private val inputHintView: TextView by lazyView(viewId = R.id.user_name_input_hint)
    private val inputErrorIcon: ImageView by lazyView(viewId = R.id.error_icon)
    private val inputAcceptIcon: ImageView by lazyView(viewId = R.id.accept_icon)
    private val changeUidButton: ButtonForPaidRename by lazyView(viewId = R.id.buy_button)
    private val cancelButton: CornerButton by lazyView(viewId = R.id.cancel_button)
    private val rulesView: TextView by lazyView(viewId = R.id.user_name_rules)
    // Label handed to every button mode switch below.
    private val titleChangeButton: String = localizationService.getText(R.string.user_rename_button)
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.user_rename_paid_dialog, container, false).apply {
            findViewById<View>(R.id.dialog_close_button).setOnClickListener {
                store.dispatch(DialogActions.Hide)
            }
        }.also {
            // Each inflation dispatches an empty input uid through the gateway.
            gateway.dispatch(UserRenameActions.SetInputUid(""))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the store already asks for closing, the dialog hides at once and no listener or text
        // is set up.
        if (state.userRenameState.closeDialog) {
            store.dispatch(DialogActions.Hide)
            return
        }

        // Registered before the stored uid is restored, so restoring it fires a validation too.
        inputView.addTextChangedListener {
            store.dispatch(UserRenameActions.ValidateUidForPaidRename(inputView.text.toString()))
        }
        if (state.userRenameState.inputUid.isNotEmpty()) {
            inputView.setText(state.userRenameState.inputUid)
        }

        // Caps typed input at 20 characters, the upper bound shown in the rules text. It is set
        // after setText, so the restored text is not passed through this filter.
        inputView.filters = arrayOf(InputFilter.LengthFilter(20))

        // Validates the starting text explicitly, which covers an empty field where no change
        // event fires.
        store.dispatch(UserRenameActions.ValidateUidForPaidRename(inputView.text.toString()))

        val coinsForRename: Int = state.userRenameState.coinsForRename
        changeUidButton.price = coinsForRename.toString()
        changeUidButton.setOnClickListener {
            // Checked at click time against the current State: with a price of 100 and 80 coins,
            // this dialog hides and the buy-coins dialog opens instead.
            if (state.userCoins < coinsForRename) {
                store.dispatch(DialogActions.Hide)
                showNotEnoughCoinDialog(gateway.store)
            } else {
                // Clicks are ignored until the validation reply has arrived and matches the
                // current input, so a stale uidInputState is never acted on.
                if (state.userRenameState.isResponseDelivered && state.userRenameState.isResponseActual) {
                    checkUid()
                }
            }
        }

        cancelButton.setOnClickListener {
            store.dispatch(DialogActions.Hide)
        }

        // Wraps the bounds 3 and 20 in colour tags holding the orange int, which the parser turns
        // into coloured spans.
        rulesView.text = parseColorToSpannableString(
            localizationService.getText(
                R.string.user_rename_rule,
                "<color=$selectedTextColor>3</color>",
                "<color=$selectedTextColor>20</color>"
            )
        )
    }

    // A battle starting to load overrides everything: the dialog closes, the app navigates to the
    // lobby home, and the form is not redrawn.
    override fun onChange(state: State, oldState: State?) {
        if (state.isLoadingBattleInProgress) {
            store.dispatch(DialogActions.Hide)
            store.dispatch(NavigationActions.GoTo(NavigationRoot.Lobby.Home))
            return
        }

        // With fewer coins than the price, validation feedback is dropped and the button goes into
        // buy mode, e.g. 50 coins against a price of 100.
        if (state.userCoins < state.userRenameState.coinsForRename) {
            clearNotes()
        } else {
            updateInputState(state)
        }
    }

    // All hints, icons and the border are reset first, so each branch only has to switch on the
    // pieces it needs.
    private fun updateInputState(state: State) {
        val localizationService: LocalizationService by ServiceDelegate()

        inputHintView.hide()
        inputErrorIcon.hide()
        inputAcceptIcon.hide()
        setStrokeColor(R.color.transparent)

        when (state.userRenameState.uidInputState) {
            // The hint stays hidden here; only its colour is reset to white, and the button stays
            // disabled.
            UidInputState.EMPTY -> {
                inputHintView.setTextColorRes(R.color.white)
                changeUidButton.disableAndShowPrice(titleChangeButton)
            }
            UidInputState.SHORT -> {
                setInputState(R.color.red, localizationService.getText(R.string.user_rename_input_short_state, 3))
                setStrokeColor(R.color.red)
                inputErrorIcon.show()
                changeUidButton.disableAndShowPrice(titleChangeButton)
            }
            // Shown green and enabled just like FREE; only checkUid, on click, turns a reserved
            // name red.
            UidInputState.RESERVED -> {
                setInputState(R.color.green, "")
                inputAcceptIcon.show()
                changeUidButton.enableAndShowPrice(titleChangeButton)
            }
            UidInputState.NOT_VALID -> {
                setInputState(R.color.red, localizationService.getText(R.string.user_rename_input_not_valid_state))
                setStrokeColor(R.color.red)
                inputErrorIcon.show()
                changeUidButton.disableAndShowPrice(titleChangeButton)
            }
            UidInputState.FORBIDDEN -> {
                setInputState(R.color.red, localizationService.getText(R.string.user_rename_input_forbidden))
                setStrokeColor(R.color.red)
                inputErrorIcon.show()
                changeUidButton.disableAndShowPrice(titleChangeButton)
            }
            UidInputState.FREE -> {
                setInputState(R.color.green, "")
                inputAcceptIcon.show()
                changeUidButton.enableAndShowPrice(titleChangeButton)
            }
        }
    }

    // Colours the typed text and the hint the same way and shows the hint, which is empty for the
    // green states.
    private fun setInputState(
        @ColorRes colorRes: Int,
        hint: String
    ) {
        inputView.setTextColorRes(colorRes)
        inputHintView.show()
        inputHintView.text = hint
        inputHintView.setTextColorRes(colorRes)
    }

    // Restores the neutral look: white text, no border colour, no hint or icons, and the button in
    // buy mode.
    private fun clearNotes() {
        changeUidButton.buyAndShowPrice(titleChangeButton)
        inputHintView.hide()
        inputErrorIcon.hide()
        inputAcceptIcon.hide()
        setStrokeColor(R.color.transparent)
        inputView.setTextColorRes(R.color.white)
    }

    // The input background must be a GradientDrawable, or the cast throws ClassCastException.
    private fun setStrokeColor(@ColorRes colorRes: Int) {
        (inputView.background as GradientDrawable).setStroke(strokeWidth, ContextCompat.getColor(requireContext(), colorRes))
    }

    // Confirmation callback. It re-checks the balance before sending the rename, and it asks for
    // the dialog to close even when no rename was sent.
    internal fun nickRename() {
        if (state.userCoins >= state.userRenameState.coinsForRename) {
            store.dispatch(UserRenameActions.Rename(inputView.text.toString()))
        }
        store.dispatch(UserRenameActions.ClosePaidRenameDialog(true))
    }

    // Configures the standard dialog first and shows it after, so the shown dialog uses this
    // title, button text and listener.
    private fun showNotEnoughCoinDialog(store: Store<TOState>) {
        store.dispatch(
            StandardDialogActions.Configure(
                title = localizationService.getText(tanks.client.html5.lobby.redux.R.string.buy_coin_title),
                textOnButtons = mapOf(
                    StandardDialogButton.FIRST to
                        localizationService.getText(tanks.client.html5.lobby.redux.R.string.buy_label)
                ),
                onClickListener = { buttonType, _ ->
                    when (buttonType) {
                        // The buy button opens the coins shop and asks for the rename dialog to
                        // close; every other button does nothing.
                        StandardDialogButton.FIRST -> {
                            store.dispatch(NavigationActions.GoTo(NavigationRoot.Shop(ShopCategoryEnum.COINS)))
                            store.dispatch(UserRenameActions.ClosePaidRenameDialog(true))
                        }
                        else -> {
                        }
                    }
                }
            )
        )
        store.dispatch(DialogActions.Show(type = DialogType.NOT_ENOUGH_COIN))
    }

    // Acts on the last validation result: RESERVED becomes an error shown in place, FREE moves on
    // to payment, and any other state does nothing.
    private fun checkUid() {

        when (state.userRenameState.uidInputState) {
            UidInputState.RESERVED -> {
                setInputState(R.color.red, localizationService.getText(R.string.user_rename_input_reserved_state))
                setStrokeColor(R.color.red)
                inputAcceptIcon.hide()
                inputErrorIcon.show()
                changeUidButton.disableAndShowPrice(titleChangeButton)
            }
            UidInputState.FREE -> {
                // Saves the typed name into the store before the confirmation opens.
                gateway.dispatch(UserRenameActions.SetInputUid(inputView.text.toString()))
                // The confirmation builder receives the application context, not the activity.
                val context = requireActivity().applicationContext
                ConfirmBuyDialogBuilder.openConfirmByCoinsDialog(
                    context,
                    localizationService.getText(R.string.purchase_confirm),
                    localizationService.getText(R.string.user_rename_title),
                    state.userRenameState.coinsForRename,
                    ::nickRename,
                    false
                )
            }
            else -> {
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Snapshot compared by onChange, holding the rename slice, whether a battle is loading, and
    // the current coin balance.
    data class State(
        val userRenameState: UserRenameState,
        val isLoadingBattleInProgress: Boolean,
        val userCoins: Int
    ) : RState
}
