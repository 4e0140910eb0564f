/*
 * Outgoing-call stub for the colour adjustment model that keeps the owning model and a protocol
 * buffer but declares no methods to send.
 */
package projects.tanks.multiplatform.battlefield.models.coloradjust

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import org.jetbrains.annotations.NotNull

class ColorAdjustModelServer {
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class)

	@NotNull
	var model : IModel

	/**
	 * Takes whatever Model.modelProtocolBuffer holds when the stub is constructed, not its value
	 * at send time.
	 */
	@NotNull
	var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer

	constructor(@NotNull model : IModel) {
		this.model = model
	}

}
