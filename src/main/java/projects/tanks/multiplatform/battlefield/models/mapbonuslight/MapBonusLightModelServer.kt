/*
 * Created by MapBonusLightModelBase with itself as the model. It keeps that reference, a protocol
 * service from ServiceDelegate and a model protocol buffer.
 */
package projects.tanks.multiplatform.battlefield.models.mapbonuslight

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class MapBonusLightModelServer(var model: IModel) {
	private val protocol: IProtocol by ServiceDelegate()
	
	var protocolBuffer: ProtocolBuffer = Model.getModelProtocolBuffer()
}
