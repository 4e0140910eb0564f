/*
 * Payload-free singleton Redux action; being an object, every dispatch shares one instance.
 */
package tanks.client.lobby.redux.partners

import com.minofen.redux.Action

internal object AccountAlreadyLinked: Action
