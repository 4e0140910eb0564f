package tanks.client.html5.mobile.hud.inventory.cooldown

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.adapt
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.objects.tank.components.ActivateDependentCooldownMessage
import alternativa.tanks.battle.objects.tank.components.CooldownActivatedMessage
import alternativa.tanks.battle.objects.tank.components.ResetCooldownMessage
import alternativa.tanks.battle.objects.tank.components.StopCooldownMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.inventory.SupplyType

import projects.tanks.multiplatform.battlefield.models.inventory.cooldown.DependedCooldownItem
import projects.tanks.multiplatform.battlefield.models.inventory.cooldown.InventoryCooldownModelBase

import tanks.client.html5.mobile.hud.inventory.IInventoryItem

/**
 * Forwards cooldown commands to the local tank:
 * - activate cooldown
 * - stop cooldown
 * - reset cooldown with custom duration
 * - activating dependent cooldown
 **/
class InventoryCooldownModel : InventoryCooldownModelBase(), ObjectLoadPostListener, ObjectUnloadListener {

    //Battle service
    private val battleService: BattleService by ServiceDelegate()

    //Supply types by object id
    private val objectIdToSupplyType = HashMap<Long, SupplyType>()

    /**
     * - get object
     * - get inventory item from object
     * - get and add to map supply type
     */
    override fun objectLoadedPost() {
        // The supply type is cached per object id so that dependent cooldowns, which name other
        // items only by id, can be mapped to a supply type.
        val inventoryItem: IInventoryItem = currentObject.adapt()
        objectIdToSupplyType[currentObject.id] = inventoryItem.supplyType
    }

    //delete object from map
    override fun objectUnloaded() {
        // Once removed, dependent cooldown entries for this id are silently skipped.
        objectIdToSupplyType.remove(currentObject.id)
    }

    //activate local tank cooldown
    override fun activateCooldown(duration: Int) {
        // If no entity tagged "LocalTank" exists, the command is dropped.
        tank?.send(CooldownActivatedMessage(supplyType, duration))
    }

    //activated depended cooldown
    override fun activateDependentCooldown(dependedItems: List<DependedCooldownItem>) {
        // The local tank is looked up once for the whole list, not once per item.
        var tank = tank
        dependedItems.forEach {
            // Items whose id is not in the map (never loaded or already unloaded) send no message.
            objectIdToSupplyType[it.id]?.apply {
                if (null != tank) {
                    tank.send(ActivateDependentCooldownMessage(this, it.duration))
                }
            }
        }
    }

    //stop local tank cooldown
    override fun ready() {
        tank?.send(StopCooldownMessage(supplyType))
    }

    //reset local tank cooldown with new duration
    override fun setCooldownDuration(duration: Int) {
        tank?.send(ResetCooldownMessage(supplyType, duration))
    }

    //get object and inventory item, return supply type
    private val supplyType: SupplyType get() = currentObject.adapt<IInventoryItem>().supplyType

    //get local tank
    private val tank get() = battleService.world.findEntityByTag("LocalTank")
}
