/*
 * Holds one resistance entry that pairs a Byte value with an ItemProperty, and gives it a readable
 * toString.
 */
package projects.tanks.multiplatform.battlefield.models.user.resistance

import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

class TankResistance {

    /**
     * As a Byte it holds -128 to 127.
     */
    var resistanceInPercent: Byte = 0

    /**
     * The no-arg constructor leaves this unset, and reading it before assignment, including
     * through toString, throws UninitializedPropertyAccessException.
     */
    lateinit var resistanceProperty: ItemProperty

    constructor()

    constructor(resistanceInPercent: Byte, resistanceProperty: ItemProperty) {
        this.resistanceInPercent = resistanceInPercent
        this.resistanceProperty = resistanceProperty
    }
    override fun toString(): String {
        val sb = StringBuilder("TankResistance [")
        sb.append("resistanceInPercent = ").append(resistanceInPercent).append(" ")
        sb.append("resistanceProperty = ").append(resistanceProperty).append(" ")
        sb.append("]")
        return sb.toString()
    }

}
