/*
 * Redux action carrying one method-name string; equal names give equal data-class instances.
 */
package tanks.client.lobby.redux.partners

import com.minofen.redux.Action

internal data class AsiasoftAuthMethodChosen(val methodName: String): Action
