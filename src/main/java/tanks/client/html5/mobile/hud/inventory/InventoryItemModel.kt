/*
 * Connects inventory item objects to the Redux store. On load it records, per supply type, a
 * closure that activates that object on the server. It also subscribes this model once to
 * DropGoldAction and UseSupply and pushes the starting count. Later server count updates become
 * type-specific Set…Count actions. Incoming actions look up the closure by type and run it.
 * Unloading removes the entry and unsubscribes once none remain.
 */
package tanks.client.html5.mobile.hud.inventory

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.models.inventory.SupplyType
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.inventory.item.InventoryItemModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.controls.SetDoubleArmorCount
import tanks.client.lobby.redux.battle.controls.SetDoubleDamageCount
import tanks.client.lobby.redux.battle.controls.SetFirstAidCount
import tanks.client.lobby.redux.battle.controls.SetMinesCount
import tanks.client.lobby.redux.battle.controls.SetNitroCount
import tanks.client.lobby.redux.battle.controls.SetNuclearRechargeCount
import tanks.client.lobby.redux.battle.controls.UseSupply
import tanks.client.lobby.redux.battle.hud.DropGoldAction
import tanks.client.lobby.redux.battle.hud.SetGoldBoxesCount

class InventoryItemModel : InventoryItemModelBase(), IInventoryItem, ObjectLoadListener, ObjectUnloadListener {
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)

    /**
     * Holds one activation closure per supply type. Loading a second object of the same type
     * replaces the earlier closure.
     */
    internal val supplies2ActivateFunctions: HashMap<SupplyType, () -> Unit> = HashMap()

    override
    fun updateCount(count: Int) {
        val itemIndex = getInitParam().itemIndex

        // Types without a matching count action fall into the empty branch and are ignored.
        when (SupplyType.get(itemIndex)) {
            SupplyType.DOUBLE_ARMOR -> gateway.dispatch(SetDoubleArmorCount(count))
            SupplyType.DOUBLE_DAMAGE -> gateway.dispatch(SetDoubleDamageCount(count))
            SupplyType.GOLD_BOX -> gateway.dispatch(SetGoldBoxesCount(count))
            SupplyType.MINE -> gateway.dispatch(SetMinesCount(count))
            SupplyType.FIRST_AID -> gateway.dispatch(SetFirstAidCount(count))
            SupplyType.NITRO -> gateway.dispatch(SetNitroCount(count))
            SupplyType.NUCLEAR_RECHARGE -> gateway.dispatch(SetNuclearRechargeCount(count))
            else -> {}
        }
    }

    override fun objectLoaded() {
        val initParam = getInitParam()

        // The closure is captured now, while this object is current, because the actions that
        // trigger activation arrive later without that context.
        supplies2ActivateFunctions[SupplyType.get(initParam.itemIndex)] = getActivateFun(Model.getCurrentObject())

        // Avoids a second subscription when another item object loads while an earlier one is
        // still loaded.
        if (!gateway.isModelSubscribed(this)) {
            subscribe()
        }
        updateCount(initParam.count)
    }

    private fun subscribe() {
        gateway.subscribe(this) { subscription ->
            subscription.add(DropGoldAction::class) { activateSupply(SupplyType.GOLD_BOX) }
            subscription.add(UseSupply::class) { activateSupply(SupplyType.get(it.index)) }
        }
    }

    internal fun activateSupply(supply: SupplyType) {
        // getValue throws NoSuchElementException when no loaded object has registered this type,
        // for example a UseSupply for a supply that is not loaded.
        supplies2ActivateFunctions.getValue(supply).invoke()
    }

    override fun objectUnloaded() {
        // Dropping this object's closure keeps it from being activated once unloaded.
        supplies2ActivateFunctions.remove(SupplyType.get(getInitParam().itemIndex))
        // The single subscription stays while any supply type still has an entry.
        if (supplies2ActivateFunctions.isEmpty()) {
            gateway.unsubscribe(this)
        }
    }

    /**
     * Makes the captured object current so server.activate() goes out for that item. The pop sits
     * in finally, so it runs even if activate throws.
     */
    private fun getActivateFun(gameObject: IGameObject): () -> Unit = {
        Model.setCurrentObject(gameObject)
        try {
            server.activate()
        } finally {
            Model.popObject()
        }
    }

    /**
     * Recomputed from the current object's init params on every read, not cached.
     */
    override val supplyType: SupplyType
        get() = SupplyType.get(getInitParam().itemIndex)
}
