/*
 * Holds the withEmail flag, the goods gathered so far, an optional email status and an optional
 * time, all empty by default.
 */
package tanks.client.lobby.redux.dialog

import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData

data class PurchaseDialogState(
    val withEmail: Boolean = false,
    val goods: List<GoodsInfoData> = emptyList(),
    val emailStatus: EmailStatus? = null,
    val time: Long? = null,
)
