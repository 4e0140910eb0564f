/*
 * Action that SetSocialNetworkId dispatches with associations read from EntranceHashStorage.
 */
package tanks.client.lobby.redux.partners

import com.minofen.redux.Action

internal data class SendSocialNetworkAssociations(val socialNetworkAssociations: String) : Action
