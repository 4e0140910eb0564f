/*
 * Holds one float, temperatureAutoDecrement, which stays 0 when the no-argument constructor is
 * used and is printed by toString.
 */
package projects.tanks.multiplatform.garage.models.garage.temperature

class TemperatureCC {

    var temperatureAutoDecrement : Float = 0.0f

    constructor()

    constructor(temperatureAutoDecrement: Float) {
        this.temperatureAutoDecrement = temperatureAutoDecrement
    }

    override fun toString(): String {
        return "TemperatureCC [" +
    "temperatureAutoDecrement = " + this.temperatureAutoDecrement +
    " ]"
    }
}
