/*
 * Receives referral count notices and does nothing with them, since both overrides have empty
 * bodies.
 */
package tanks.client.lobby.models.lobby.userdatanotifiers

import projects.tanks.multiplatform.panel.model.referrals.notification.NewReferralsNotifierModelBase

class NewReferralsNotifierModel : NewReferralsNotifierModelBase() {
    override fun notifyNewReferralsCountUpdated(count: Int) {

    }

    override fun notifyReferralAdded(newReferralsCount: Int) {

    }
}
