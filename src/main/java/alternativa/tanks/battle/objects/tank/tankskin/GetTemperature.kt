/*
 * Entity message with a mutable temperature, zero until something sets it.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.tanks.entity.EntityMessage

class GetTemperature : EntityMessage {
  var temperature: Float = 0.0f
}
