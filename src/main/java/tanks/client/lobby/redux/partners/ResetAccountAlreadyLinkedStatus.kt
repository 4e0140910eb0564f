/*
 * Action that makes the partners reducer reset isAccountAlreadyLinked to false.
 */
package tanks.client.lobby.redux.partners

import com.minofen.redux.Action

object ResetAccountAlreadyLinkedStatus : Action
