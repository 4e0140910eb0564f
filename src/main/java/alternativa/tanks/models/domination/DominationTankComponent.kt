/*
 * Builds one zone trigger for each key point and connects trigger, battle and restriction-zone
 * events to messages on the tank entity. init must run before initComponent, because the triggers
 * are built from points, pointRadius and visitorHeight. The triggers join the world on
 * AddToBattleMessage and leave it on RemoveFromBattleMessage. Entering or leaving any trigger
 * sends FullStateCorrectionMessage. Mines are locked on entering a restriction zone and unlocked
 * on leaving one, on joining and on removal.
 */
package alternativa.tanks.models.domination

import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.LockInventoryMessage
import alternativa.tanks.battle.objects.tank.components.UnlockInventoryMessage
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.triggers.ZoneTrigger
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.domination.hud.KeyPoint
import alternativa.tanks.models.inventory.SupplyType

class DominationTankComponent : EntityComponent() {

    lateinit var points: List<KeyPoint>
    lateinit var triggers: List<ZoneTrigger>
    var pointRadius = 0f
    var visitorHeight = 0f

    override fun initComponent() {
        // Reading the lateinit points throws if init was not called first. The triggers are built
        // only once, so values passed to init later do not change them.
        triggers = points.map {
            ZoneTrigger(
                    it.position,
                    pointRadius,
                    visitorHeight,
                    world.collisionDetector,
                    ::enterZone,
                    ::leaveZone
            )
        }
        entity.on(AddToBattleMessage::class, 0, false, ::addToBattle)
        entity.on(RemoveFromBattleMessage::class) {
            // Remove triggers
            triggers.forEach { world.removeTrigger(it) }
            // Unlock inventory
            entity.send(UnlockInventoryMessage(2, SupplyType.MINE))
        }
        // Reset triggers when the tank becomes active
        entity.on(ClientTankStateMessage::class) {
            // Only the ACTIVE state resets the triggers, so the tank starts from a fresh zone
            // state after activation.
            if (it.state == ClientTankState.ACTIVE) {
                triggers.forEach { it.reset() }
            }
        }
        // Handle restriction messages and lock/unlock mines accordingly
        entity.on(LocalTankLeftMineRestrictionZoneMessage::class) {
            entity.send(UnlockInventoryMessage(2, SupplyType.MINE))
        }
        entity.on(LocalTankEnteredMineRestrictionZoneMessage::class) {
            entity.send(LockInventoryMessage(2, SupplyType.MINE))
        }
    }

    fun init(points: List<KeyPoint>, pointRadius: Float, visitorHeight: Float) {
        this.points = points
        this.pointRadius = pointRadius
        this.visitorHeight = visitorHeight
    }

    /**
     * The unlock clears any mine lock left from a previous stay in battle, before the triggers can
     * send new restriction messages.
     */
    private fun addToBattle(m: AddToBattleMessage) {
        // Add to battle
        triggers.forEach { world.addTrigger(it) }
        // Unlock inventory
        entity.send(UnlockInventoryMessage(2, SupplyType.MINE))
    }

    /**
     * The same message is sent on entry and on exit, so the receiver cannot tell which one
     * happened.
     */
    private fun enterZone() {
        entity.send(FullStateCorrectionMessage)
    }

    private fun leaveZone() {
        entity.send(FullStateCorrectionMessage)
    }
}
