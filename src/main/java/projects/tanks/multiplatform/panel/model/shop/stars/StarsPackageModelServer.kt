/*
 * Pairs a model with the shared Model.modelProtocolBuffer. It defines no methods, so the buffer is
 * held but never written here.
 */
package projects.tanks.multiplatform.panel.model.shop.stars

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class StarsPackageModelServer(var model: IModel) {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

	var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
