/*
 * Holds a user's boss-state configuration: whether it is enabled, a hull id and a weapon id,
 * whether it is local, and the player's BossRelationRole.
 */
package projects.tanks.multiplatform.battlefield.models.user.bossstate

class BossStateCC {
    var enabled : Boolean = false

    var hullId : Long = 0

    var local : Boolean = false

    /**
     * Accessing this before assignment throws, so it must be set whenever the no-argument
     * constructor is used.
     */
    lateinit var role : BossRelationRole

    var weaponId : Long = 0

    constructor() {}
    constructor(enabled : Boolean, hullId : Long, local : Boolean, role : BossRelationRole, weaponId : Long) {
        this.enabled = enabled
        this.hullId = hullId
        this.local = local
        this.role = role
        this.weaponId = weaponId
    }

    /**
     * Builds a debug string with each field in order, separated by spaces.
     */
    override fun toString(): String {
        var result : String = "BossStateCC [" + ""
        result += "enabled = " + enabled + " "
        result += "hullId = " + hullId + " "
        result += "local = " + local + " "
        result += "role = " + role + " "
        result += "weaponId = " + weaponId + " "
        result += "]"
        return result
    }

}
