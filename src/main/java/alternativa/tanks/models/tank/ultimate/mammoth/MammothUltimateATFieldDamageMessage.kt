/*
 * Sent to the Mammoth entity, naming an enemy tank its field damaged.
 */
package alternativa.tanks.models.tank.ultimate.mammoth

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityMessage

class MammothUltimateATFieldDamageMessage(val victim: BattleEntity) : EntityMessage
