/*
 * Subclasses LicenseClanUserModelBase, implementing addClanLicense and removeClanLicense with
 * empty bodies that do nothing.
 */
package tanks.client.html5.lobby.models.g2

import projects.tanks.multiplatform.clans.license.user.LicenseClanUserModelBase

class LicenseClanUserModel: LicenseClanUserModelBase() {
    override fun addClanLicense() {

    }

    override fun removeClanLicense() {

    }
}
