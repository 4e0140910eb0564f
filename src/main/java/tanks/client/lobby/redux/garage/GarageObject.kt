/*
 * Holds the garage's temperature component data as one immutable value.
 */
package tanks.client.lobby.redux.garage

import projects.tanks.multiplatform.garage.models.garage.temperature.TemperatureCC

data class GarageObject(
    val temperatureCC: TemperatureCC
)
