/*
 * Keeps the owning model and the shared model protocol buffer for calls to the server; no outgoing
 * methods are declared here.
 */
package projects.tanks.multiplatform.commons.models.coloring

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class ColoringModelServer(var model : IModel) {
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
	
	var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer
	
}
