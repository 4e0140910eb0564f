/*
 * Holds the lobby's money box state as an immutable value and decides whether the box may be
 * offered by combining its own flags with tutorial and EULA state read from the wider store.
 */
package tanks.client.lobby.redux.moneybox

import java.util.Date

import projects.tanks.multiplatform.panel.model.moneybox.MoneyBoxContent
import projects.tanks.multiplatform.panel.model.moneybox.shopitem.MoneyBoxNoveltyEnum
import projects.tanks.multiplatform.panel.model.moneybox.shopitem.MoneyBoxTypeEnum

import tanks.client.lobby.redux.TOState

data class MoneyBoxState(
    val isEnabled: Boolean = false,
    val isInitialized: Boolean = false,
    val moneyBoxShopItems: Set<MoneyBoxShopItem> = emptySet(),
    val current: MoneyBoxContent? = null,
    val previous: MoneyBoxContent? = null,
    val endTime: Date = Date(),
    val fullnessPercent: Float = 0f,
    val isUpdated: Boolean = false,
    val beforeUpdateContent: MoneyBoxContent? = null,
    val isNeedShowPrevious: Boolean = false,
    val showCounter: Map<Int, Int> = mapOf(50 to 0, 80 to 0, 100 to 0),
) {
    /**
     * Requires exactly one shop item per type and novelty pairing, so with 3 type values and 2
     * novelty values the set must hold 6 items; more or fewer both fail.
     */
    fun isAvailable(state: TOState): Boolean {
        return isEnabled &&
                isInitialized &&
                moneyBoxShopItems.size == MoneyBoxTypeEnum.values().size * MoneyBoxNoveltyEnum.values().size &&
                !state.lobbyTutorialState.isTutorialInProgress() &&
                state.eula.alreadyAccepted
    }
}
