/*
 * Outgoing side of the kit bundle view model, holding its owning model and a protocol buffer taken
 * from Model when this object is built.
 */
package projects.tanks.multiplatform.panel.model.shop.clientlayoutkit

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class KitBundleViewModelServer(var model: IModel) {
private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
//GetProtocolBuffer
var protocolBuffer: ProtocolBuffer = Model.Companion.getModelProtocolBuffer()
}
