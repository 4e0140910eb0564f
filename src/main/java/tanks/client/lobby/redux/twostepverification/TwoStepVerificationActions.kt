/*
 * Declares the two-step verification actions and one reducer that folds them into
 * TwoStepVerificationState by copying the state. AuthorizationByCode, Disable2FA and
 * GenerateSharedSecret fall to the reducer's else branch and leave the state unchanged.
 */
package tanks.client.lobby.redux.twostepverification

import com.minofen.redux.Action

object TwoStepVerificationActions {
    data class SetUse2FA(val isUse2FA: Boolean): Action

    data class ActivationStatus2FA(val isActivated: Boolean): Action

    data class SetSecretAndQRCode(val sharedSecret: String?, val qrCodeDataURI: String?): Action

    data class AuthorizationByCode(val code: String): Action

    data class VerificationStatus(val isValidationSuccess: Boolean?): Action

    data class Disable2FA(val code: String): Action

    data class ConfirmedDisable2FA(val isConfirmedDisable2FA: Boolean) : Action

    object GenerateSharedSecret: Action


    /**
     * Returns a copy for handled actions; the input state is never mutated.
     */
    fun reduce(action: Any, state: TwoStepVerificationState): TwoStepVerificationState {
        return when (action) {
            is SetUse2FA -> {
                state.copy(isUse2FA = action.isUse2FA)
            }

            is ActivationStatus2FA -> {
                state.copy(isActivated2FA = action.isActivated)
            }

            is SetSecretAndQRCode -> {
                // Both fields are overwritten together, so a null in the action clears the stored
                // value.
                state.copy(
                        qrCodeDataURI = action.qrCodeDataURI,
                        sharedSecret = action.sharedSecret
                )
            }

            is VerificationStatus -> {
                // A successful verification marks 2FA as activated instead of storing the status
                when (action.isValidationSuccess) {
                    // verificationStatus keeps any earlier false, so a failure followed by a
                    // success still reads false there.
                    true -> state.copy(isActivated2FA = true)
                    false -> state.copy(verificationStatus = false)
                    // Null resets verificationStatus to its default, clearing an earlier false.
                    null -> state.copy(verificationStatus = null)
                }
            }

            is ConfirmedDisable2FA ->
                state.copy(isConfirmedDisable2FA = action.isConfirmedDisable2FA)

            else -> state
        }
    }

}
