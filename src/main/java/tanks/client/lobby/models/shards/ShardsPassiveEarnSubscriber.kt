package tanks.client.lobby.models.shards

import com.minofen.redux.model.ModelSubscription
import tanks.client.lobby.redux.shards.ShardsPassiveEarnActions

// Asks the server to update shards whenever a RequestUpdate action arrives.
class ShardsPassiveEarnSubscriber(
    private val model: ShardsPassiveEarnModel
) : (ModelSubscription) -> Unit {

    override fun invoke(subscribe: ModelSubscription) {
        // Every RequestUpdate action triggers one server call; nothing from the action itself is
        // passed on.
        subscribe.add(ShardsPassiveEarnActions.RequestUpdate::class) {
            model.server.updateShards()
        }
    }
}
