/*
 * Rewarded video stub: cancel does nothing, and every load request fails at once through onFailed,
 * so onReward and onClosed are never called.
 */
package tanks.client.advertisement

import android.app.Activity
import tanks.client.lobby.redux.advertisement.RewardedVideoPlacement

object RewardedVideoService {
    fun cancel() {
    }

    fun loadAndShowNewAd(
            context: Activity,
            placement: RewardedVideoPlacement,
            onReward: () -> Unit,
            onClosed: () -> Unit,
            onFailed: () -> Unit
    ) {
        onFailed()
    }
}
