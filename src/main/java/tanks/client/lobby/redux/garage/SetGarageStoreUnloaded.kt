/*
 * Payload-free action, dispatched by UnloadedGarage before any item discount is notified.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

class SetGarageStoreUnloaded : Action
