/*
 * Holds an income amount paired with a user id, both defaulting to zero, and prints both fields in
 * toString.
 */
package projects.tanks.multiplatform.panel.model.referrals

class ReferralIncomeData (

    var income : Int = 0,

    var user : Long = 0L,

    ) {
    override  fun toString() : String {
        var res = "ReferralIncomeData ["
        res += "income = " + income + " "
        res += "user = " + user + " "
        res += "]"
        return res
    }
}
