/*
 * Uses the base external auth API model unchanged and adds nothing.
 */
package tanks.client.html5.lobby.models.entrance

import projects.tanks.multiplatform.commons.models.externalauth.ExternalAuthApiModelBase

class ExternalAuthApiModel : ExternalAuthApiModelBase()
