/*
 * Callbacks through which flag game modes report flag events: GUI updates for the carried, at-base
 * and dropped states, and notifications for taking, delivery, return, drop, face-off and exile.
 * The two flying-flag notifications have empty defaults, so implementers override them only when
 * they react to them.
 */
package alternativa.tanks.models.battle

import alternativa.math.Vector3
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.flag.CommonFlag

interface FlagNotification {

    /**
     * Show flag carried by tank.
     */
    fun guiShowFlagCarried(flag: CommonFlag)

    /**
     * Returned flag displays in its base.
     */
    fun guiShowFlagAtBase(flag: CommonFlag)

    /**
     * On flag drop outside tank.
     */
    fun guiShowFlagDropped(flag: CommonFlag)

    fun notifyFlagTaken(flag: CommonFlag, carrier: BattleEntity)

    fun notifyFlagDroppedFlying(flag: CommonFlag, formerCarrier: BattleEntity) {}

    fun notifyFlagThrownFlying(flag: CommonFlag, formerCarrier: BattleEntity) {}

    fun notifyFlagDelivered(flag: CommonFlag, deliverer: BattleEntity)

    /**
     * The tank is nullable, so implementations must handle a return with no tank.
     */
    fun notifyFlagReturned(flag: CommonFlag, tank: BattleEntity?)

    fun notifyFlagDropped(flag: CommonFlag, formerCarrier: BattleEntity)

    fun notifyReadyToFaceOff()

    fun notifyFlagFacedOff(flag: CommonFlag, position: Vector3)

    fun notifyFlagExiled(flag: CommonFlag)
}
