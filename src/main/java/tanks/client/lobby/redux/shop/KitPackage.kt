/*
 * Holds a kit's contained item infos and whether their details are shown.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.panel.model.shop.kitpackage.KitPackageItemInfo

data class KitPackage (
    val showDetails: Boolean,
    val itemsInfo: List<KitPackageItemInfo>,
)
