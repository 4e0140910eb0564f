/*
 * Thunk that updates the social network id stored for uid, then dispatches all stored
 * associations.
 */
package tanks.client.lobby.redux.partners

import kotlin.Unit
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.entrance.EntranceHashStorage

internal data class SetSocialNetworkId(val uid: String, val socialNetworkId: String?) : Thunk<Unit>({ store ->
    if (socialNetworkId === null) {
        EntranceHashStorage.deleteSocialNetworkId(uid)
    } else {
        EntranceHashStorage.setSocialNetworkId(uid, socialNetworkId)
    }

    store.dispatch(SendSocialNetworkAssociations(EntranceHashStorage.getSocialNetworkAssociations()))
})
