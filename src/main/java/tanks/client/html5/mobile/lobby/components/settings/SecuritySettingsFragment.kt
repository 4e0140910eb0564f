/*
 * Shows the security settings page, with a switch that blocks the profile and a button that turns
 * two-step verification on or off. The constructor lambda rebuilds State from the store's two-step
 * verification and security settings data. onChange then relabels the 2FA button and rebinds its
 * click handler from that State. The 2FA row is hidden once at view creation when the feature is
 * unused, and in that case onChange leaves the button untouched.
 */
package tanks.client.html5.mobile.lobby.components.settings

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableRow
import androidx.appcompat.widget.SwitchCompat
import com.minofen.redux.RState
import tanks.client.android.ui.components.CornerButton
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.settings.SecuritySettingsActions
import tanks.client.lobby.redux.settings.SettingsCategory
import tanks.client.lobby.redux.settings.SettingsChangeCategory
import tanks.client.lobby.redux.twostepverification.TwoStepVerificationActions

class SecuritySettingsFragment : AbstractSettingsFragment<SecuritySettingsFragment.State>({ store, _ ->
    val twoStepVerificationState = store.state.twoStepVerificationState
    SecuritySettingsFragment.State(
            twoStepVerificationState.isActivated2FA,
            twoStepVerificationState.sharedSecret,
            twoStepVerificationState.qrCodeDataURI,
            twoStepVerificationState.isUse2FA,
            store.state.securitySettingsState.isProfileBlocked
    )
}) {

    private val two2FaRow by lazyView<TableRow>(R.id.two_fa_row)
    private val switch2FaButton by lazyView<CornerButton>(R.id.switch_2fa_button)

    private val localizationService by ServiceDelegate(LocalizationService::class)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.settings_security, container, false)

        // initSwitch sets the checked value before it attaches the listener, so restoring the
        // stored block status dispatches nothing. Each later toggle dispatches the status and then
        // the block request.
        view.findViewById<SwitchCompat>(R.id.hide_profile).initSwitch(state.isProfileBlocked) { _, isChecked ->
            store.dispatch(SecuritySettingsActions.SetProfileBlockStatus(isChecked))
            store.dispatch(SecuritySettingsActions.ProfileBlock(isChecked))
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Visibility is decided once here from the state at creation, and onChange never changes
        // it.
        if (state.isUse2FA.not()) {
            two2FaRow.visibility = View.GONE
        }
    }

    override fun onChange(state: State, oldState: State?) {
        if (state.isUse2FA.not()) {
            return
        }

        // A null activation flag is treated like false, so the button offers to enable.
        if (state.isActivated2FA == true) {
            switch2FaButton.text = localizationService.getText(R.string.settings_security_disable_button)
            switch2FaButton.setOnClickListener {
                store.dispatch(DialogActions.Show(DialogType.DISABLE_2FA))
                // Along with showing the dialog, the click dispatches a verification status of
                // null and a disable confirmation of false.
                store.dispatch(TwoStepVerificationActions.VerificationStatus(null))
                store.dispatch(TwoStepVerificationActions.ConfirmedDisable2FA(false))
            }
        } else {
            switch2FaButton.text = localizationService.getText(R.string.settings_security_enable_button)
            // The lambda captures this call's state. Every onChange installs a new listener, so
            // the check below sees the newest secret and QR code.
            switch2FaButton.setOnClickListener {
                // Generation is requested when either value is missing, and the switch to the
                // activation page is dispatched either way. For example, with a secret but no QR
                // code, both actions go out.
                if (state.qrCodeDataURI == null || state.sharedSecret == null) {
                    store.dispatch(TwoStepVerificationActions.GenerateSharedSecret)
                }
                store.dispatch(SettingsChangeCategory(SettingsCategory.ACTIVATION2FA))
            }
        }
    }

    data class State(
            val isActivated2FA: Boolean? = null,
            val sharedSecret: String? = null,
            val qrCodeDataURI: String? = null,
            val isUse2FA: Boolean = false,
            val isProfileBlocked: Boolean = false
    ) : RState
}
