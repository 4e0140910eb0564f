/*
 * Holds one barrel elevation command as a control byte and an elevation float, both zero until the
 * secondary constructor or direct assignment sets them.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation

class BarrelElevationCommand(){
    var control: Byte = 0

    var elevation: Float = 0f

    constructor(
            control:Byte,
            elevation:Float
    ):this(){
            this.control = control
            this.elevation = elevation
    }

    /**
     * Fields print in declaration order, each followed by a space before the closing bracket.
     */
    override fun toString(): String{
        val result_build = StringBuilder()
        result_build.append("BarrelElevationCommand [")
        result_build.append("control = ").append(control).append(" ")
        result_build.append("elevation = ").append(elevation).append(" ")
        result_build.append("]")
        return result_build.toString()
    }
}
