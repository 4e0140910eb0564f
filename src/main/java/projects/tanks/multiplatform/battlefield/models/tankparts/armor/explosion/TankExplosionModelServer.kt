/*
 * Keeps the owning model, passed as this while that model is still being constructed, and the
 * buffer read from Model.modelProtocolBuffer.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.armor.explosion

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class  TankExplosionModelServer(var model: IModel) {
	private val protocol: IProtocol  by ServiceDelegate()
	 var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
