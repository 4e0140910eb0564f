/*
 * Immutable two-step verification state that the reducer copies; nullable flags and both strings
 * start null, other flags false.
 */
package tanks.client.lobby.redux.twostepverification

data class TwoStepVerificationState(val isUse2FA: Boolean = false, val isActivated2FA: Boolean? = null,
                                    val qrCodeDataURI: String? = null, val sharedSecret: String? = null,
                                    val verificationStatus: Boolean? = null,
                                    val isConfirmedDisable2FA: Boolean = false)
