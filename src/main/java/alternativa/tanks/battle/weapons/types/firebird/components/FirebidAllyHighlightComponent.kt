/*
 * Vetoes highlighting an ally for this weapon unless the ally is cold. The entity listens for
 * IsHighlightAllyAllowedMessage, asks the ally for its temperature by sending one shared
 * GetTemperature message, and denies when that temperature is zero or above.
 */
package alternativa.tanks.battle.weapons.types.firebird.components

import alternativa.tanks.battle.objects.tank.tankskin.GetTemperature
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import alternativa.tanks.models.weapons.targeting.IsHighlightAllyAllowedMessage

class FirebidAllyHighlightComponent : EntityComponent() {

  @JvmField
  val getTemperature = GetTemperature()

  override fun initComponent() {
    entity.on<IsHighlightAllyAllowedMessage> {
      // A message with no ally is returned from unchanged, so nothing is denied.
      val allyEntity: BattleEntity = it.allyEntity ?: return@on
      it.denyIf(getTemperature.send(allyEntity).temperature >= 0f)
    }
  }

}
