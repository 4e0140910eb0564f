/*
 * Uses the base model for login without registration unchanged and adds nothing.
 */
package tanks.client.html5.lobby.models.entrance

import projects.tanks.multiplatform.entrance.model.entrance.loginwithoutregistration.LoginWithoutRegistrationModelBase

class LoginWithoutRegistrationModel : LoginWithoutRegistrationModelBase()
