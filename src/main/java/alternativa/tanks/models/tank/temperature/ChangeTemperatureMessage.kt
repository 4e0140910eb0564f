/*
 * Carries a new tank temperature value as an entity message.
 */
package alternativa.tanks.models.tank.temperature

import alternativa.tanks.entity.EntityMessage

class ChangeTemperatureMessage(val temperature: Float) : EntityMessage
