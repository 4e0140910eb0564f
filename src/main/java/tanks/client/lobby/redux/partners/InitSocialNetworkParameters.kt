/*
 * Redux action carrying social-network capability flags and an optional failed-redirect URL.
 */
package tanks.client.lobby.redux.partners

import com.minofen.redux.Action

/**
 * Every field has a default, flags false and the URL null, so callers set only what applies.
 */
data class InitSocialNetworkParameters(
    val hasOwnPaymentSystem: Boolean = false,
    val hasSocialFunction: Boolean = false,
    val hasClientPaymentAction: Boolean = false,
    val failedRedirectUrl: String? = null,
    val canOpenExternalLinks: Boolean = false,
    val hasAccountBinding: Boolean = false
): Action
