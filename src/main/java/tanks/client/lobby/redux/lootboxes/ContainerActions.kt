/*
 * Defines the lootbox Redux actions, the thunks that prepare data for them, and the reducer that
 * applies them to the LootBoxes state. Plain actions go straight to reduce. Thunks work out data
 * or touch persistent storage first and then dispatch a plain action. SetRewards merges duplicate
 * rewards into ApplySetRewards, the open thunks dispatch OpenLootBoxApply, and UpdateNewLootBoxes
 * reconciles stored flags with the boxes the player owns before it dispatches SetNewLootBoxes.
 */
package tanks.client.lobby.redux.lootboxes

import alternativa.ServiceDelegate
import alternativa.osgi.service.storage.StorageService
import com.minofen.redux.Action
import com.minofen.redux.GameObjectAction
import projects.tanks.multiplatform.garage.models.item.container.ContainerGivenItem
import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeEnum
import projects.tanks.multiplatform.panel.model.payment.ContainersProbabilitiesCC
import tanks.client.lobby.redux.Thunk

object ContainerActions {
    private val storageService by ServiceDelegate<StorageService>()

    /**
     * Only these types are tracked as new, and their enum names serve as the storage keys that are
     * read, written and removed below.
     */
    val newLootBoxesTypes = listOf(ContainerTypeEnum.EVENT_BOX, ContainerTypeEnum.TANKCOIN_BOX)

    data class OpeningFailed(val id: Long) : GameObjectAction(id)

    data class LoadLootBoxes(val lootBoxes: Map<Long, LootBox>) : Action

    data class SetContainersProbabilities(val containersProbabilities: ContainersProbabilitiesCC) : Action

    data class UpdateLootBoxCount(val id: Long, val count: Int) : Action

    data class ApplySetRewards(val rewards: List<LootBoxRewardWithMultiplier>) : Action

    /**
     * Rewards are grouped by image resource id plus name. Each group becomes one entry that takes
     * its category and count from the first item and its multiplier from the group size, so three
     * identical items yield one entry with multiplier 3.
     */
    data class SetRewards(val rewards: List<ContainerGivenItem>) : Thunk<Unit>({ store ->
        val rewardsAmountById = rewards
            .groupBy { "${it.image.resourceInfo.id} ${it.name}" }
            .values
            .map { containerGivenItems ->
                val item = containerGivenItems.first()
                LootBoxRewardWithMultiplier(
                    item.category,
                    item.count,
                    item.image,
                    item.name,
                    containerGivenItems.size
                )
            }
            .toList()

        store.dispatch(ApplySetRewards(rewardsAmountById))
    })

    data class OpenLootBoxApply(val id: Long, val amount: Int) : GameObjectAction(id)

    class LootBoxClearRewards : Action

    data class OpenLootBox(val id: Long, val type: ContainerTypeEnum, val amount: Int) : Thunk<Unit>({ store ->
        store.dispatch(OpenLootBoxApply(id, amount))
    })

    data class OpenAllLootBox(val id: Long) : Thunk<Unit>({ store ->
        val amount = store.state.lootBoxes.lootBoxes.getValue(id).amount
        store.dispatch(OpenLootBoxApply(id, amount))
    })

    data class NewLootBoxShowed(val type: ContainerTypeEnum) : Thunk<Unit>({
        with(storageService.storage) {
            // Storing false marks the type as seen, so UpdateNewLootBoxes leaves it out of the new
            // set while the owned types still match the stored keys.
            putBoolean(type.name, false)
        }
    })

    data class SetNewLootBoxes(val lootBoxes: Set<ContainerTypeEnum>) : Action

    // Stored "new" flags are kept only while the owned new-type boxes match the stored ones; otherwise they are reset.
    object UpdateNewLootBoxes : Thunk<Unit>({ store ->
        val storage = storageService.storage

        /**
         * Only types that already have a stored key are included, so the default of true passed to
         * getBoolean is never reached.
         */
        val oldState = newLootBoxesTypes
            .mapNotNull { type ->
                if (storage.contains(type.name)) {
                    type to storage.getBoolean(type.name, true)
                } else null
            }
            .toMap()

        val newState = store
            .state.lootBoxes.lootBoxes.values
            .filter { newLootBoxesTypes.contains(it.type) }
            .map { it.type to true }
            .toMap()

        /**
         * Example: stored {EVENT_BOX=false} and only EVENT_BOX owned gives matching keys and an
         * empty new set. If TANKCOIN_BOX is also owned, the sizes differ, so the stored keys are
         * cleared and both types become new.
         */
        if (oldState.size == newState.size && oldState.keys.containsAll(newState.keys)) {
            store.dispatch(SetNewLootBoxes(
                oldState.filter { it.value }.keys
            ))
        } else {
            oldState.forEach {
                storage.remove(it.key.name)
            }

            store.dispatch(SetNewLootBoxes(
                newState.keys
            ))
        }
    })

    /**
     * Unknown actions return the state unchanged. OpenLootBoxApply subtracts the opened amount (5
     * owned minus 2 opened leaves 3), clears openingFailed and records openAmount.
     * UpdateLootBoxCount overwrites the amount instead, and both throw through getValue for an
     * unknown id.
     */
    fun reduce(action: Any, state: LootBoxes) = when (action) {
        is LoadLootBoxes ->
            state.copy(lootBoxes = state.lootBoxes + action.lootBoxes)

        is ApplySetRewards ->
            state.copy(rewards = action.rewards)

        is OpenLootBoxApply ->
            state.copy(
                lootBoxes =
                state.lootBoxes + (action.id to state.lootBoxes.getValue(action.id).let { it.copy(amount = it.amount - action.amount) }),
                openingFailed = false,
                openAmount = action.amount
            )

        is LootBoxClearRewards ->
            state.copy(rewards = emptyList(), openAmount = 0)

        is UpdateLootBoxCount ->
            state.copy(lootBoxes = state.lootBoxes + (action.id to state.lootBoxes.getValue(action.id).copy(amount = action.count)))

        is OpeningFailed -> state.copy(openingFailed = true)

        is SetNewLootBoxes -> state.copy(
            newLootBoxes = action.lootBoxes
        )

        is NewLootBoxShowed -> state.copy(
            newLootBoxes = state.newLootBoxes - action.type
        )

        is SetContainersProbabilities ->
            state.copy(containersProbabilities = action.containersProbabilities)

        else -> state
    }

}
