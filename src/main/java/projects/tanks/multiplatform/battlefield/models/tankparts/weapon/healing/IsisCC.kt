/*
 * Plain mutable holder of the Isis weapon's construction parameters, which IsisModelBase registers
 * as the model's constructor codec type; each field defaults to zero or false unless the full
 * constructor sets it.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing

class IsisCC {
    var autofireRechargeIntervalMs: Int = 0
    var capacity: Float = 0.0f
    var chargeRate: Float = 0.0f
    var checkPeriodMsec: Int = 0
    var coneAngle: Float = 0.0f
    var dischargeDamageRate: Float = 0.0f
    var dischargeHealingRate: Float = 0.0f
    var dischargeIdleRate: Float = 0.0f
    var radius: Float = 0.0f
    var vampiricMode: Boolean = false

    /**
     * Leaves every field at its default of zero or false.
     */
    constructor()

    /**
     * Arguments are assigned in declaration order; swapping two of the same type, such as the
     * three Float discharge rates, would still compile but would mix up their values.
     */
    constructor(autofireRechargeIntervalMs: Int, capacity: Float, chargeRate: Float, checkPeriodMsec: Int, coneAngle: Float, dischargeDamageRate: Float, dischargeHealingRate: Float, dischargeIdleRate: Float, radius: Float, vampiricMode: Boolean) {
        this.autofireRechargeIntervalMs = autofireRechargeIntervalMs
        this.capacity = capacity
        this.chargeRate = chargeRate
        this.checkPeriodMsec = checkPeriodMsec
        this.coneAngle = coneAngle
        this.dischargeDamageRate = dischargeDamageRate
        this.dischargeHealingRate = dischargeHealingRate
        this.dischargeIdleRate = dischargeIdleRate
        this.radius = radius
        this.vampiricMode = vampiricMode
    }

    /**
     * Builds one line with each field as "name = value" followed by a space, so the text ends "...
     * vampiricMode = false ]" with a space before the closing bracket.
     */
    override fun toString(): String {
        var result = "IsisCC ["
        result += "autofireRechargeIntervalMs = " + autofireRechargeIntervalMs.toString() + " "
        result += "capacity = " + capacity.toString() + " "
        result += "chargeRate = " + chargeRate.toString() + " "
        result += "checkPeriodMsec = " + checkPeriodMsec.toString() + " "
        result += "coneAngle = " + coneAngle.toString() + " "
        result += "dischargeDamageRate = " + dischargeDamageRate.toString() + " "
        result += "dischargeHealingRate = " + dischargeHealingRate.toString() + " "
        result += "dischargeIdleRate = " + dischargeIdleRate.toString() + " "
        result += "radius = " + radius.toString() + " "
        result += "vampiricMode = " + vampiricMode.toString() + " "
        result += "]"
        return result
    }
}
