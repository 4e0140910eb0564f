/*
 * Holds the configuration a nuclear recharge model receives when it is constructed: an activation
 * delay in milliseconds, a maximum charge percentage and a recharge sound.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.nuclearrecharge

import alternativa.resources.types.SoundResource

class NuclearRechargeCC {
    var activationDelayMs : Int = 0

    var maximumChargePercent : Int = 0

    /**
     * Reading this before it has been assigned throws, so code using the no-argument constructor
     * must set it first.
     */
    lateinit var rechargeSound : SoundResource

    constructor() {}
    constructor(activationDelayMs : Int, maximumChargePercent : Int, rechargeSound : SoundResource) {
        this.activationDelayMs = activationDelayMs
        this.maximumChargePercent = maximumChargePercent
        this.rechargeSound = rechargeSound
    }

    /**
     * Builds a space-separated debug string that includes each field's value.
     */
    override fun toString(): String {
        var result : String = "NuclearRechargeCC [" + ""
        result += "activationDelayMs = " + activationDelayMs + " "
        result += "maximumChargePercent = " + maximumChargePercent + " "
        result += "rechargeSound = " + rechargeSound + " "
        result += "]"
        return result
    }

}
