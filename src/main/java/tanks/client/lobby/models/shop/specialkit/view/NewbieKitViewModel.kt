/*
 * Declares a newbie kit view model whose load hook is empty, so loading dispatches nothing.
 */
package tanks.client.lobby.models.shop.specialkit.view

import alternativa.client.model.ObjectLoadListener
import projects.tanks.multiplatform.panel.model.shop.specialkit.view.NewbieKitViewModelBase

class NewbieKitViewModel : NewbieKitViewModelBase(), ObjectLoadListener {
    override fun objectLoaded() {
    }
}
