/*
 * Server helper that keeps a reference to its owning model and a protocol buffer that starts as
 * the shared Model.modelProtocolBuffer; ThunderShootSFXModelBase creates one in initCodecs.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.thunder

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ThunderShootSFXModelServer  {

	private val protocol : IProtocol by ServiceDelegate(IProtocol::class)
	public lateinit var model : IModel
	public var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer

	constructor(model: IModel) {
		this.model = model
	}

}
