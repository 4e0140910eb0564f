/*
 * Action that carries exactly one GarageObject and no other data to the store.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

class SetGarageObjectAction(val garageObject: GarageObject) : Action
