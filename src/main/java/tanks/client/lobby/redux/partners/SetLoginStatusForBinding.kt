/*
 * Action the partners reducer stores as loginForBindingStatus, replacing earlier values.
 */
package tanks.client.lobby.redux.partners

import com.minofen.redux.Action
import tanks.client.lobby.redux.entrance.LoginByPasswordStatus

internal data class SetLoginStatusForBinding(val status: LoginByPasswordStatus) : Action
