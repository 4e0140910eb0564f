/*
 * Item rarity model that adds no behaviour to its base class.
 */
package tanks.client.lobby.models.garage.item

import projects.tanks.multiplatform.garage.models.item.rarity.ItemRarityModelBase

class ItemRarityModel : ItemRarityModelBase()
