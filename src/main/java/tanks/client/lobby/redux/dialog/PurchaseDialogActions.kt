/*
 * Defines purchase dialog actions and their reducer over PurchaseDialogState. Only Clear,
 * ChangeEmailStatus and SuccessfullyPurchase change the state; Confirm, ConfirmEmail,
 * ValidateEmail and any other action return it unchanged. Goods build up across purchases until
 * Clear resets them.
 */
package tanks.client.lobby.redux.dialog

import com.minofen.redux.Action
import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData

object PurchaseDialogActions {
    data class Confirm(val data: Long) : Action
    data class ConfirmEmail(val data: Long, val email: String) : Action
    data class ValidateEmail(val email: String) : Action
    object Clear : Action
    data class ChangeEmailStatus(val status: EmailStatus) : Action
    data class SuccessfullyPurchase(
        val goods: List<GoodsInfoData>,
        val withEmail: Boolean = false,
        val time: Long? = null
    ) : Action

    fun reduce(action: Any, state: PurchaseDialogState): PurchaseDialogState {
        return when (action) {
            is Clear -> state.copy(
                withEmail = false,
                goods = emptyList(),
                emailStatus = null,
                time = null
            )
            is ChangeEmailStatus -> state.copy(
                emailStatus = action.status
            )
            is SuccessfullyPurchase -> state.copy(
                withEmail = action.withEmail,
                goods = state.goods + action.goods,
                time = action.time
            )
            else -> state
        }
    }
}
