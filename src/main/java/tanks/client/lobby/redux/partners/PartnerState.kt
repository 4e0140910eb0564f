/*
 * Holds the immutable partner-integration state for the lobby store: login and launch parameters,
 * feature flags, optional payment and invite callbacks, account-binding progress, per-item partner
 * availability and optional icons. Every field has a default, so a default instance means no
 * partner is set.
 */
package tanks.client.lobby.redux.partners

import alternativa.resources.types.ImageResource
import tanks.client.lobby.redux.entrance.LoginByPasswordStatus

data class PartnerState(
    val partnerId: String? = null,
    val loginParams: Map<String, String> = emptyMap(),
    val params: Map<String, String> = emptyMap(),
    val hasOwnPaymentSystem: Boolean = false,
    val hasSocialFunction: Boolean = false,
    val hasClientPaymentAction: Boolean = false,
    val paymentAction: (() -> Unit)? = null,
    val inviteAction: (() -> Unit)? = null,
    val canOpenExternalLinks: Boolean = false,
    val hasAccountBinding: Boolean = false,
    val failedRedirectUrl: String? = null,
    val loginForBindingStatus: LoginByPasswordStatus = LoginByPasswordStatus.NONE,
    val isAccountAlreadyLinked: Boolean = false,
    val itemsEnabledForPartner: Map<Long, ItemForPartner> = emptyMap(),
    val isPartnerReady: Boolean = false,
    val asiasoftPlayIdIcon: ImageResource? = null,
    val asiasoftGoogleIcon: ImageResource? = null,
    val asiasoftFacebookIcon: ImageResource? = null
) {
    /**
     * Computed once when the instance is built; any non-null partnerId counts, including an empty
     * one.
     */
    val isInPartnerEnvironment = partnerId != null
}
