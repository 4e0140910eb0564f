/*
 * Kit package view model that adds nothing to its generated base class.
 */
package tanks.client.lobby.models.shop.kit.view

import projects.tanks.multiplatform.panel.model.shop.kitpackage.view.KitPackageViewModelBase

class KitPackageViewModel : KitPackageViewModelBase()
