/*
 * Handles sign-in through an external partner. On load it sends login data to the server and
 * subscribes so that a 2FA code entered in the UI goes to the server; unload removes that
 * subscription. When the server asks for a code, the store is put into partner-2FA mode and the
 * 2FA screen is shown. A wrong code marks validation as failed. After successful validation, it
 * either clears hashes, if registration is disabled by country, or registers a new user.
 */
package tanks.client.lobby.models.entrance

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.entrance.model.entrance.externalentrance.ExternalEntranceModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.entrance.EntranceAction
import tanks.client.lobby.redux.entrance.LoginByPasswordAction
import tanks.client.lobby.redux.entrance.ShowEntranceScreenFor2FA
import tanks.client.lobby.redux.notification.NotificationByCountryHelpers

class ExternalEntranceModel(
    val gateway: ReduxToModelGateway<TOState>
) : ExternalEntranceModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun linkAlreadyExists() {
    }

    override fun objectLoaded() {
        server.setLoginData(true, "http://www.google.com")
        // Keyed on this model and paired with the unsubscribe in objectUnloaded, so the 2FA
        // handler does not outlive the object.
        gateway.subscribe(this) {
            it.add(LoginByPasswordAction.ExternalPartnersLogin2FA::class) {
                action ->
                server.login2FA(action.code)
            }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }

    override fun validationFailed() {
    }

    override fun validationSuccess() {
        // The country check comes first. A true result clears hashes and returns before any
        // registration request is made.
        if (NotificationByCountryHelpers.disableRegistrationByCountry(gateway.store)) {
            gateway.dispatch(EntranceAction.ClearHashes)
            return
        }
        // The current model object is adapted to Registration. The "as" cast throws if the adapter
        // is of another type.
        val registration = Model.currentObject.adapt(Registration::class) as Registration
        // The callback receives the generated uid and sends it to the server as the new user's
        // uid, with null as the second argument.
        registration.generateUniqueUidAndRegisterUser { server.registerNewUser(it, null) }
    }

    override fun wrongPassword() {
    }

    override fun request2FaCode() {
        // Partner mode is dispatched before the action that shows the 2FA screen.
        gateway.dispatch(LoginByPasswordAction.EntranceViaExternalPartners(true))
        gateway.dispatch(ShowEntranceScreenFor2FA())
    }

    override fun wrong2FaCode() {
        gateway.dispatch(LoginByPasswordAction.ValidationPassword2FA(false))
    }

}
