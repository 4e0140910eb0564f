/*
 * Uses the base registration UX logger model unchanged and adds nothing.
 */
package tanks.client.html5.lobby.models.entrance

import projects.tanks.multiplatform.entrance.model.entrance.logging.RegistrationUXLoggerModelBase

class RegistrationUXLoggerModel() : RegistrationUXLoggerModelBase()
