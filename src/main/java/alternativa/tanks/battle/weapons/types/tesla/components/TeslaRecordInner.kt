/*
 * Pairs the target a chain step starts from with the mutable list of targets it reaches.
 */
package alternativa.tanks.battle.weapons.types.tesla.components

class TeslaRecordInner(val currentTarget: TeslaTargetInner, val targets: MutableList<TeslaTargetInner>) {

    override fun toString(): String {
        return "TeslaRecordInner(currentTarget=$currentTarget, targets=$targets)"
    }
}
