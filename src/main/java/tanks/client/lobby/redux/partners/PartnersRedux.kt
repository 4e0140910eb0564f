/*
 * Reduces partner actions into PartnerState by returning a modified copy, leaving the previous
 * state object untouched. getLoginParams builds a login parameter map from launch values. Several
 * actions write the same field, such as failedRedirectUrl, so the one dispatched last decides its
 * value.
 */
package tanks.client.lobby.redux.partners

internal fun partnersReducer(action: Any, state: PartnerState) =
        state.run {
            when (action) {
                is SetPartnerId -> {
                    // SetPartnerId's failedRedirectUrl defaults to null, so a dispatch that omits
                    // it clears any URL set earlier.
                    copy(partnerId = action.partnerId, failedRedirectUrl = action.failedRedirectUrl)
                }
                is InitSocialNetworkParameters -> {
                    // This overwrites failedRedirectUrl as well, replacing any value SetPartnerId
                    // stored.
                    copy(hasOwnPaymentSystem = action.hasOwnPaymentSystem,
                            hasSocialFunction = action.hasSocialFunction,
                            hasClientPaymentAction = action.hasClientPaymentAction,
                            canOpenExternalLinks = action.canOpenExternalLinks,
                            hasAccountBinding = action.hasAccountBinding,
                            failedRedirectUrl = action.failedRedirectUrl)
                }

                is SetLoginParams -> copy(loginParams = action.params)
                is SetPartnerParameters -> copy(params = action.params)
                is InitPartnerInviteAction -> copy(inviteAction = action.action)
                is InitPartnerPaymentAction -> copy(paymentAction = action.action)
                is SetLoginStatusForBinding -> copy(loginForBindingStatus = action.status)
                is AccountAlreadyLinked -> copy(isAccountAlreadyLinked = true)
                is ResetAccountAlreadyLinkedStatus -> copy(isAccountAlreadyLinked = false)
                is ItemForPartnerLoaded -> copy(itemsEnabledForPartner = itemsEnabledForPartner + (action.itemId to action.item))
                is SetPartnerReady -> copy(isPartnerReady = action.isReady)
                is AsiasoftInitIcon -> copy(asiasoftPlayIdIcon = action.asiasoftPlayIdIcon,
                                            asiasoftGoogleIcon = action.asiasoftGoogleIcon,
                                            asiasoftFacebookIcon = action.asiasoftFacebookIcon)


                else -> this
            }
        }

/**
 * Keys follow params, and a name missing from launchParams maps to an empty string: [a, b] with
 * {a=1} gives {a=1, b=}. Repeated names collapse into one entry.
 */
fun getLoginParams(params: List<String>, launchParams: Map<String, String>): Map<String, String> =
    params.asSequence().map { it to (launchParams[it] ?: "") }.toMap()
