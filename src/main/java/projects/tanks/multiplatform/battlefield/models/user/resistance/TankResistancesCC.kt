/*
 * Constructor data that carries a list of TankResistance entries; TankResistancesModelBase
 * registers its codec.
 */
package projects.tanks.multiplatform.battlefield.models.user.resistance

class TankResistancesCC {

    /**
     * Unset after the no-arg constructor, so toString throws until this is assigned.
     */
    lateinit var resistances: List<TankResistance>

    constructor()

    constructor(resistances: List<TankResistance>) {
        this.resistances = resistances
    }
    override fun toString(): String {
        val sb = StringBuilder("TankResistancesCC [")
        sb.append("resistances = ").append(resistances).append(" ")
        sb.append("]")
        return sb.toString()
    }

}
