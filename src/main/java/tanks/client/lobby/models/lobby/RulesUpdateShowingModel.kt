/*
 * Connects the rules update flow between server and store. On load it routes AcceptRules actions
 * to the server. It dispatches the new rules text only when an alert is requested and text exists,
 * and then always dispatches Initialize. Unloading removes the subscription made on load.
 */
package tanks.client.lobby.models.lobby

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.rulesupdate.showing.RulesUpdateShowingModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.rules.UpdateRulesActions

class RulesUpdateShowingModel : RulesUpdateShowingModelBase(), ObjectLoadListener, ObjectUnloadListener {

  private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate<ReduxToModelGateway<TOState>>(ReduxToModelGateway::class, null)

  override fun objectLoaded() {
    gateway.subscribe(this) {
      add(UpdateRulesActions.AcceptRules::class) {
        server.userAcceptedRules()
      }
    }
    // The value is copied into a local so the null check smart-casts it for the dispatch below.
    val text = initParam.text
    if (initParam.showAcceptRulesAlert && text != null) {
      gateway.dispatch(UpdateRulesActions.UpdateRules(text))
    }
    gateway.dispatch(UpdateRulesActions.Initialize)
  }

  override fun objectUnloaded() {
    gateway.unsubscribe(this)
  }

}
