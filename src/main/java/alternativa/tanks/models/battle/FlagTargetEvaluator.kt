package alternativa.tanks.models.battle

import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.flag.CommonFlag

open class FlagTargetEvaluator {

    /**
     * Maps each flag to its current carrier; flags without a carrier are absent.
     */
    var flagCarriers = HashMap<CommonFlag, BattleEntity>()

    /**
     * A null carrier removes the entry, so carrierless flags stay absent.
     */
    open fun setFlagCarrier(flag: CommonFlag, carrier: BattleEntity?) {
        if (carrier != null) {
            flagCarriers[flag] = carrier
        } else {
            flagCarriers.remove(flag)
        }
    }

    open fun isCarrier(tank: BattleEntity): Boolean {
        // Scans every carrier; true if the tank holds at least one flag.
        return tank in flagCarriers.values
    }
}
