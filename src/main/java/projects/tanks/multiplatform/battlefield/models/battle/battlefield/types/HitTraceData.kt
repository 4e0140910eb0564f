/*
 * Carries nine values about a single hit: seven floats that default to 0.0 and two names that have
 * no default. It can be built whole through the nine-argument constructor or field by field after
 * the empty one, and toString lists every field in declaration order.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.types

class HitTraceData() {
    
    var armorPreEffectDamage : Float = 0.0f
    var colorResistDamage : Float = 0.0f
    var hullResistDamage : Float = 0.0f
    /**
     * Lateinit, like targetHullName, so reading it, including through toString, throws until a
     * value has been stored.
     */
    lateinit var killerTurretName : String
    var origDamage : Float = 0.0f
    var postHealth : Float = 0.0f
    var targetHealth : Float = 0.0f
    lateinit var targetHullName : String
    var weaponEffectsDamage : Float = 0.0f
    
    /**
     * Arguments are matched by position and seven of them are Float, so swapping two floats at a
     * call site still compiles; keep this exact order.
     */
    constructor(
        armorPreEffectDamage : Float,
        colorResistDamage : Float,
        hullResistDamage : Float,
        killerTurretName : String,
        origDamage : Float,
        postHealth : Float,
        targetHealth : Float,
        targetHullName : String,
        weaponEffectsDamage : Float
    ) : this() {
        this.armorPreEffectDamage = armorPreEffectDamage
        this.colorResistDamage = colorResistDamage
        this.hullResistDamage = hullResistDamage
        this.killerTurretName = killerTurretName
        this.origDamage = origDamage
        this.postHealth = postHealth
        this.targetHealth = targetHealth
        this.targetHullName = targetHullName
        this.weaponEffectsDamage = weaponEffectsDamage
    }
    
    override fun toString(): String {
        var res = "HitTraceData ["
        res += "armorPreEffectDamage = " + this.armorPreEffectDamage + " "
        res += "colorResistDamage = " + this.colorResistDamage + " "
        res += "hullResistDamage = " + this.hullResistDamage + " "
        res += "killerTurretName = " + this.killerTurretName + " "
        res += "origDamage = " + this.origDamage + " "
        res += "postHealth = " + this.postHealth + " "
        res += "targetHealth = " + this.targetHealth + " "
        res += "targetHullName = " + this.targetHullName + " "
        res += "weaponEffectsDamage = " + this.weaponEffectsDamage + " "
        return res + "]"
    }
    
}
