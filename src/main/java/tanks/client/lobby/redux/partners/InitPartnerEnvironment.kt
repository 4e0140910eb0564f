/*
 * Thunk that derives a partner id from the launch parameters and stores it in state.
 */
package tanks.client.lobby.redux.partners

import tanks.client.lobby.redux.Thunk

class InitPartnerEnvironment: Thunk<Unit>({
    /**
     * Skipped once a partner id is stored, so repeat dispatches change nothing.
     */
    if (it.state.partner.partnerId == null) {
        val launchParams = it.state.launchParams
        val partnerId = Partners.getPartnerId(launchParams)
        if (partnerId != null) {
            it.dispatch(SetSocialNetworkId(it.state.user.uid, partnerId))
            // The same id goes to both dispatches, together with the failed-redirect-url launch
            // parameter.
            it.dispatch(SetPartnerId(partnerId, launchParams["failed-redirect-url"]))
        }
    }
})
