/*
 * Resistances background image model that adds nothing to its base class.
 */
package tanks.client.lobby.models.garage

import projects.tanks.multiplatform.garage.models.item.resistance.ResistancesBackgroundImgModelBase

class ResistancesBackgroundImgModel : ResistancesBackgroundImgModelBase() {



}
