/*
 * Thunk for a garage item that converts the garage's timeToReduceUpdateInMin from minutes to
 * milliseconds.
 */
package tanks.client.lobby.redux.garage

import alternativa.types.TimeUnit
import tanks.client.lobby.redux.Thunk

data class GarageShowedAds(val item: GarageItem) : Thunk<Unit>({ store ->
    TimeUnit.MINUTES.toMillis(store.state.garage.timeToReduceUpdateInMin.toLong())
    TODO("what?")
})
