/*
 * Holds a replaceable hash set of garage items; data-class equality compares the sets.
 */
package tanks.client.lobby.models.garage

import java.util.HashSet
import tanks.client.lobby.redux.garage.GarageItemObject

data class ShotSkins(var items: HashSet<GarageItemObject>)
