/*
 * Counts down a primary-shot charge and fires when it completes. Entry records the end time and
 * barrel and sends a charge message. Each update sets weaponStatus to the fraction of charge still
 * remaining. It then either sends a PrimaryShotEvent once the end time is reached, or sends
 * Deactivation if the weapon can no longer shoot.
 */
package tanks.client.battle.objects.weapon.types.terminator.fsm.states

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.battle.weapons.types.terminator.TerminatorWeapon
import alternativa.tanks.battle.weapons.types.terminator.fsm.events.PrimaryShotEvent
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorChargeMessage
import alternativa.tanks.fsm.FsmState

import tanks.client.battle.objects.weapon.types.terminator.fsm.events.PrimaryChargeEvent

class ChargeState(
        private val ctx: TerminatorWeapon
) : FsmState<StrikerEvent>(), AimingWeaponLogic {

    private var chargeEndTime: Int = 0
    private var chargeTime: Float = 0.toFloat()
    private var barrelIndex: Int = 0

    override fun enter(e: StrikerEvent) {
        // Only a PrimaryChargeEvent may lead here; any other event makes the cast throw.
        val event = e as PrimaryChargeEvent
        chargeTime = event.chargingTimeMs.toFloat()
        chargeEndTime = ctx.time + event.chargingTimeMs
        barrelIndex = event.barrelIndex

        ctx.setStateLogic(this)
        ctx.sendEntityMessage(TerminatorChargeMessage(event.barrelIndex))
    }

    override fun update() {
        // The status falls from 1 toward 0. With a 500 ms charge, 200 ms in gives 300 / 500 = 0.6.
        // It goes negative if an update lands after the end time.
        ctx.weaponStatus = (chargeEndTime - ctx.time) / chargeTime
        if (ctx.canShoot) {
            if (ctx.time >= chargeEndTime) {
                ctx.clearStateLogic()
                fsm.handleEvent(PrimaryShotEvent(barrelIndex))
            }
        } else {
            fsm.handleEvent(StrikerEvent.Deactivation)
        }
    }
}
