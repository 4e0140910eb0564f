/*
 * Defines the actions for video advertisement state, and a reducer that answers each one with a
 * copied VideoAdvertisement. As a thunk, SetNextAvailableThrough posts a delayed task that later
 * dispatches Available. The reducer stores an absolute time for that action, and Showed sets an
 * existing time to null.
 */
package tanks.client.lobby.redux.advertisement

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.types.currentTimeMillis

import com.minofen.redux.Action

import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData

import tanks.client.lobby.redux.Thunk

object VideoAdvertisementActions {
    private val handler by ServiceDelegate<PlatformHandler>("ui")
    /**
     * Holds only the latest scheduled task; each positive delay overwrites it, whatever the
     * placement.
     */
    private var updateAvailableTask: HandlerTask? = null

    object StoreUnsupported : Action

    object ServerSupported : Action

    object ServerUnsupported : Action

    data class Configure(
        val placement: VideoPlacement,
        val rewards: List<GoodsInfoData>,
        val coolDownInSeconds: Int? = null,
    ) : Action

    /** Событие нажатия на кнопку показа видео. */
    data class ClickShow(val placement: VideoPlacement) : Action

    /** Событие показа видео. */
    data class Showed(val placement: VideoPlacement) : Action

    /**
     * availableThrough is a relative delay: postDelayed gets it directly and the reducer adds it
     * to currentTimeMillis, e.g. 30000 at time 1000 stores 31000.
     */
    data class SetNextAvailableThrough(
        val placement: VideoPlacement,
        val availableThrough: Long?,
    ) : Thunk<Unit>({ store ->
        if (availableThrough != null && availableThrough > 0) {
            // Only a positive delay schedules a task, so null, zero or negative values never
            // dispatch Available.
            updateAvailableTask = HandlerTask {
                store.dispatch(Available(placement))
            }.also { handler.postDelayed(it, availableThrough) }
        }
    })

    /** Событие о том, что контент снова доступен для показа. */
    data class Available(val placement: VideoPlacement) : Action

    /**
     * Unmatched actions, Available among them, return the given state unchanged.
     */
    fun reduce(action: Any, state: VideoAdvertisement): VideoAdvertisement {
        var videoAdvertisement = state
        when (action) {
            is ServerSupported -> videoAdvertisement = videoAdvertisement.copy(isServerSupported = true)
            is ServerUnsupported -> videoAdvertisement = videoAdvertisement.copy(isServerSupported = false)
            is StoreUnsupported -> videoAdvertisement = videoAdvertisement.copy(isStoreSupported = false)

            is Configure -> {
                // An empty reward list is skipped, keeping any existing entry for the placement.
                if (action.rewards.isNotEmpty()) {
                    videoAdvertisement = videoAdvertisement.copy(
                        rewards = videoAdvertisement.rewards + (action.placement to action.rewards)
                    )
                }
                val cooldown = action.coolDownInSeconds
                // A null cooldown leaves the stored one untouched.
                if (cooldown != null) {
                    videoAdvertisement = videoAdvertisement.copy(
                        coolDownsInSeconds = videoAdvertisement.coolDownsInSeconds + (action.placement to cooldown)
                    )
                }
            }
            is SetNextAvailableThrough -> videoAdvertisement = videoAdvertisement.copy(
                nextAvailableAt = videoAdvertisement.nextAvailableAt + (action.placement to
                        if (action.availableThrough == null) null else currentTimeMillis() + action.availableThrough)
            )
            is Showed -> {
                // Only a placement already in the map gets null, which isAvailableForPlace reads
                // as unavailable; absent placements stay available.
                if (videoAdvertisement.nextAvailableAt.containsKey(action.placement))
                    videoAdvertisement = videoAdvertisement.copy(
                        nextAvailableAt = videoAdvertisement.nextAvailableAt + (action.placement to null)
                    )
            }
        }
        return videoAdvertisement
    }
}
