/*
 * Keeps a map from each flag to the entity carrying it, so each flag has at most one carrier, and
 * answers whether an entity carries any flag.
 */
package alternativa.tanks.models.battle.flag

import alternativa.tanks.entity.BattleEntity
import java.util.HashMap

open class FlagTargetEvaluator {
    var flagCarriers: HashMap<CommonFlag, BattleEntity> = HashMap()

    open fun setFlagCarrier(flag: CommonFlag, carrier: BattleEntity?) {
        if (carrier != null) {
            flagCarriers.put(flag, carrier)
        } else {
            flagCarriers.remove(flag)
        }
    }

    open fun isCarrier(tank: BattleEntity): Boolean {
        // Scans every carrier in the map, so the cost grows with the number of carried flags.
        return flagCarriers.values.contains(tank)
    }
}
