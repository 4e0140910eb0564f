/*
 * Carries the elevating barrel's constructor data, a Byte control and a Float elevation, both zero
 * after the empty constructor. For those defaults toString yields "control = 0 elevation = 0.0 "
 * inside brackets.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation

class ArtilleryElevatingBarrelCC {
  var control: Byte = 0

    var elevation: Float = 0f

    /**
     * Пустой конструктор.
     */
    constructor()

    /**
     * Полный конструктор.
     */
    constructor(control: Byte, elevation: Float) {
    this.control = control
    this.elevation = elevation
   }


    override fun toString(): String {
        var result = "ArtilleryElevatingBarrelCC ["
    result += "control = " + control + " "
    result += "elevation = " + elevation + " "
    result += "]"
        return result
    }
}
