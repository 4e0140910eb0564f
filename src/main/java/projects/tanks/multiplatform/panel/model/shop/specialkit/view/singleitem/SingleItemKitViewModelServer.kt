/*
 * Pairs a model with the shared Model.modelProtocolBuffer. No outgoing calls are declared, so this
 * buffer is never written here.
 */
package projects.tanks.multiplatform.panel.model.shop.specialkit.view.singleitem

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class SingleItemKitViewModelServer(var model: IModel) {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

	var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
