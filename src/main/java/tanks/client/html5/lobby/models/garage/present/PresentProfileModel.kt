/*
 * Plain subclass of the generated present profile base, adding no behavior.
 */
package tanks.client.html5.lobby.models.garage.present

import projects.tanks.multiplatform.garage.models.user.present.PresentProfileModelBase

class PresentProfileModel : PresentProfileModelBase()
