/*
 * Carries one referral flag for a notifier entry. Lists of these are decoded by
 * ReferralNotifierModelBase for setIsReferral.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.referrals

import projects.tanks.multiplatform.tanksservices.model.notifier.AbstractNotifier

open class ReferralNotifierData  : AbstractNotifier{
    
    var referral : Boolean = false
    
    constructor()
    
    constructor(referral: Boolean): super() {
        this.referral = referral
    }
    
    override fun toString(): String {
        // The parent's own toString output is placed inside the brackets after the flag.
        return "ReferralNotifierData [" + "referral = " + referral + " " + super.toString() + "]"
    }
}
