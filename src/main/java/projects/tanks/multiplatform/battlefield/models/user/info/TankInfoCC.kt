/*
 * Plain data holder for a tank's hull and weapon identifiers, filled either by the no-argument
 * constructor with zero defaults or by the six-argument constructor, and printed by toString.
 */
package projects.tanks.multiplatform.battlefield.models.user.info

open class TankInfoCC() {
    var hullBaseId :Long = 0

    /**
     * The two device ids are the only nullable fields; a null is kept as is and prints as "null"
     * in toString.
     */
    var hullDeviceId :Long? = 0

    var hullId :Long = 0

    var weaponBaseId :Long = 0

    var weaponDeviceId :Long? = 0

    var weaponId :Long = 0

    constructor(hullBaseId :Long,hullDeviceId :Long?,hullId :Long,weaponBaseId :Long,weaponDeviceId :Long?,weaponId :Long) : this() {
        this.hullBaseId = hullBaseId
        this.hullDeviceId = hullDeviceId
        this.hullId = hullId
        this.weaponBaseId = weaponBaseId
        this.weaponDeviceId = weaponDeviceId
        this.weaponId = weaponId
    }

    /**
     * Each field is followed by a space, so ids 1 to 6 (with null device ids) give "TankInfoCC
     * [hullBaseId = 1 hullDeviceId = null ... weaponId = 6 ]".
     */
    override fun toString(): String {
        var result = "TankInfoCC ["
        result += "hullBaseId = "+hullBaseId+" "
        result += "hullDeviceId = "+hullDeviceId+" "
        result += "hullId = "+hullId+" "
        result += "weaponBaseId = "+weaponBaseId+" "
        result += "weaponDeviceId = "+weaponDeviceId+" "
        result += "weaponId = "+weaponId+" "
        result += "]"
        return result
    }
}
