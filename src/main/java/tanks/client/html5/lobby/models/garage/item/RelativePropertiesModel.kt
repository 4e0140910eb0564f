package tanks.client.html5.lobby.models.garage.item

import projects.tanks.multiplatform.garage.models.item.relativeproperties.RelativePropertiesModelBase

/**
 * All behaviour comes from RelativePropertiesModelBase; this class adds nothing.
 */
class RelativePropertiesModel : RelativePropertiesModelBase(){

}
