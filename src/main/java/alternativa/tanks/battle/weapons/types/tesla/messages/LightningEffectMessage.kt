/*
 * Entity message that holds a list of TeslaLightningRecord entries for a lightning effect.
 */
package alternativa.tanks.battle.weapons.types.tesla.messages

import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.TeslaLightningRecord

class LightningEffectMessage(val lightningInfo: List<TeslaLightningRecord>) : EntityMessage
