/*
 * Keeps a reference to its model and the buffer taken from Model.modelProtocolBuffer at
 * construction, and obtains IProtocol through ServiceDelegate.
 */
package projects.tanks.multiplatform.garage.models.item.delaymount

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class DelayMountCategoryModelServer(var model: IModel) {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	@JvmField
	var protocolBuffer:ProtocolBuffer = Model.modelProtocolBuffer

}
