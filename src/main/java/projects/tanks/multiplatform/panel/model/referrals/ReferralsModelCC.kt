/*
 * Carries the invite link used as the referrals model's constructor data. Reading inviteLink,
 * including through toString, throws until it is assigned.
 */
package projects.tanks.multiplatform.panel.model.referrals

class ReferralsModelCC () {

  lateinit var inviteLink : String

  constructor(inviteLink : String) : this() {
    this.inviteLink = inviteLink
  }


  override  fun toString() : String {
    var res = "ReferralsModelCC ["
    res += "inviteLink = " + inviteLink + " "
    res += "]"
    return res
  }
}
