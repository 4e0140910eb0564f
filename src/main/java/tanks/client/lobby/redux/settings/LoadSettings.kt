/*
 * Data-free action; handlers can tell it apart only by its type.
 */
package tanks.client.lobby.redux.settings

import com.minofen.redux.Action

class LoadSettings : Action
