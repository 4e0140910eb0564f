/*
 * Receives the results of an email registration check: free, busy, invalid or forbidden domain,
 * and password mail sent. The class is module-internal, and each override is empty.
 */
package tanks.client.html5.lobby.models.entrance

import projects.tanks.multiplatform.entrance.model.entrance.email.EmailRegistrationModelBase

internal class EmailRegistrationModel() : EmailRegistrationModelBase() {
    override fun emailIsFree() {
    }

    override fun emailDomainIsForbidden() {
    }

    override fun emailIsInvalid() {
    }

    override fun emailWithPasswordSuccessfullySent() {
    }

    override fun emailIsBusy() {
    }
}
