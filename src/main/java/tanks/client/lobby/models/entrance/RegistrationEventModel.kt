/*
 * Makes RegistrationEventModelBase a concrete model class without adding behaviour.
 */
package tanks.client.lobby.models.entrance

import projects.tanks.multiplatform.entrance.model.entrance.logging.RegistrationEventModelBase

class RegistrationEventModel : RegistrationEventModelBase()
