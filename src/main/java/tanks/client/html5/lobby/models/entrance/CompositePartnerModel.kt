/*
 * Receives partner-login outcomes as separate callbacks: registration start, existing links, login
 * or password failures, two-factor code and hash requests, and tutorial display. All overrides
 * have empty bodies, so none of these steps changes client state.
 */
package tanks.client.html5.lobby.models.entrance

import projects.tanks.multiplatform.entrance.model.entrance.partners.CompositePartnerModelBase

class CompositePartnerModel : CompositePartnerModelBase() {
    override fun startPartnerRegistration() {
    }

    override fun linkAlreadyExists() {
    }

    override fun loginFailed() {
    }

    override fun request2FaCode() {
    }

    override fun showTutorial() {
    }

    override fun setPartnerObject() {
    }

    override fun wrong2FaCode() {
    }

    override fun request2FaHash() {
    }

    override fun loginBy2FaHashFailed() {
    }

    override fun wrongPassword() {
    }
}
