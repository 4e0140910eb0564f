/*
 * Uses the base newbie registration model unchanged and adds nothing.
 */
package tanks.client.html5.lobby.models.entrance

import projects.tanks.multiplatform.entrance.model.entrance.newbie.NewbieRegistrationModelBase

class NewbieRegistrationModel : NewbieRegistrationModelBase()
