/*
 * Receives lists of referral flags for users and ignores them, because setIsReferral has an empty
 * body.
 */
package tanks.client.lobby.models.lobby.userdatanotifiers

import projects.tanks.multiplatform.tanksservices.model.notifier.referrals.ReferralNotifierData
import projects.tanks.multiplatform.tanksservices.model.notifier.referrals.ReferralNotifierModelBase

class ReferralNotifierModel : ReferralNotifierModelBase() {
    override fun setIsReferral(users: List<ReferralNotifierData>) {
    }
}
