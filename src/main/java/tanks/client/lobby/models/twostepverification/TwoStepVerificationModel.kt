/*
 * Connects two-factor authentication between the server and the store. On load it publishes
 * whether 2FA is in use and, if so, whether it is activated. It then subscribes, so that store
 * actions for generating a secret, confirming a code and disabling 2FA become server calls. Server
 * callbacks send the secret and QR code, and the result of each code check, back to the store.
 */
package tanks.client.lobby.models.twostepverification

import alternativa.client.model.ObjectLoadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.twostepverification.TwoStepVerificationModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.entrance.EntranceHashStorage
import tanks.client.lobby.redux.settings.SettingsCategory
import tanks.client.lobby.redux.settings.SettingsChangeCategory
import tanks.client.lobby.redux.twostepverification.TwoStepVerificationActions

class TwoStepVerificationModel(val gateway: ReduxToModelGateway<TOState>) : TwoStepVerificationModelBase(), ObjectLoadListener {
    override fun objectLoaded() {
        val use2FA = initParam.use2FA
        gateway.dispatch(TwoStepVerificationActions.SetUse2FA(use2FA))
        // The activation status is dispatched only when 2FA is in use.
        if (use2FA) {
            gateway.dispatch(TwoStepVerificationActions.ActivationStatus2FA(initParam.activated2FA))
        }
        // This subscription, with this model as its owner, is registered again on every load.
        gateway.subscribe(this) {
            add<TwoStepVerificationActions.GenerateSharedSecret> {
                server.generateSharedSecret()
            }
            add<TwoStepVerificationActions.AuthorizationByCode> {
                server.confirmCode(it.code)
            }
            add<TwoStepVerificationActions.Disable2FA> {
                server.disable2FA(it.code)
            }
        }
    }

    override fun transferSecretAndQRCode(sharedSecret: String, dataURI: String) {
        gateway.dispatch(TwoStepVerificationActions.SetSecretAndQRCode(sharedSecret, dataURI))
    }

    override fun validationStatus(isValidationSuccess: Boolean, isActivationProcess: Boolean) {
        gateway.dispatch(TwoStepVerificationActions.VerificationStatus(isValidationSuccess))
        // A failed check only reports the failure. The steps below run only after a successful
        // check.
        if (!isValidationSuccess) return
        // A successful check during activation marks 2FA as active. Any other successful check is
        // treated as disabling: 2FA is marked inactive, the secret and QR code are reset to null,
        // and the dialog is hidden.
        if (isActivationProcess) {
            gateway.dispatch(TwoStepVerificationActions.ActivationStatus2FA(true))
        } else {
            gateway.dispatch(TwoStepVerificationActions.ActivationStatus2FA(false))
            gateway.dispatch(TwoStepVerificationActions.SetSecretAndQRCode(null, null))
            gateway.dispatch(DialogActions.Hide)
        }
        // Both successful paths switch settings to the security category, then clear the
        // auto-login data on the server and on the client.
        gateway.dispatch(SettingsChangeCategory(SettingsCategory.SECURITY))
        // Drop the stored auto-login data
        server.clearHash()
        EntranceHashStorage.deleteEntranceHash()
        // The uid is read from the current store state so that this user's stored social network
        // id is deleted.
        val uid = gateway.store.state.user.uid
        EntranceHashStorage.deleteSocialNetworkId(uid)
    }
}
