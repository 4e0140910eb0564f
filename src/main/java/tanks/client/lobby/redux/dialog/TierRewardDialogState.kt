/*
 * Holds the two optional tier rewards a dialog shows; both default null.
 */
package tanks.client.lobby.redux.dialog

import projects.tanks.multiplatform.panel.model.challenge.rewarding.TierItem

data class TierRewardDialogState(
        val simpleReward: TierItem? = null,
        val battlePassReward: TierItem? = null
)
