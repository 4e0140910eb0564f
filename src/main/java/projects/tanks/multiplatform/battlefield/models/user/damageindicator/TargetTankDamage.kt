/*
 * Describes the damage dealt to one target tank: amount, indicator kind, critical and fatal flags
 * and optional debug text. DamageIndicatorModelBase decodes a list of these for
 * showDamageForShooter.
 */
package projects.tanks.multiplatform.battlefield.models.user.damageindicator

import alternativa.client.type.IGameObject

/**
 * With no arguments, critical and fatal are false, damageAmount is 0f and debugInfo is null, while
 * damageIndicatorType and target stay unset.
 */
class TargetTankDamage() {
    var critical: Boolean = false
    var damageAmount: Float = 0f
    lateinit var damageIndicatorType: DamageIndicatorType
    var debugInfo: String? = null
    var fatal: Boolean = false
    lateinit var target: IGameObject

    constructor(critical: Boolean, damageAmount: Float, damageIndicatorType: DamageIndicatorType,
                debugInfo: String?, fatal: Boolean, target: IGameObject) : this() {
        this.critical = critical
        this.damageAmount = damageAmount
        this.damageIndicatorType = damageIndicatorType
        this.debugInfo = debugInfo
        this.fatal = fatal
        this.target = target
    }

    /**
     * Reads the lateinit damageIndicatorType and target, so it throws if either has not been
     * assigned.
     */
    override fun toString(): String {
        var res = "TargetTankDamage [critical = $critical "
        res += "damageAmount = $damageAmount "
        res += "damageIndicatorType = $damageIndicatorType "
        res += "debugInfo = $debugInfo "
        res += "fatal = $fatal "
        res += "target = $target "
        res += "]"
        return res
    }
}
