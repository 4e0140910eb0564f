/*
 * Subclasses ResistanceModuleModelBase with no body, so every member comes from the base.
 */
package tanks.client.html5.lobby.models.garage

import projects.tanks.multiplatform.garage.models.item.resistance.ResistanceModuleModelBase

class ResistanceModuleModel : ResistanceModuleModelBase()
