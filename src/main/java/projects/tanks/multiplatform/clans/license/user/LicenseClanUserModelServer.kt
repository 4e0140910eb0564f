/*
 * Wraps a model reference with the protocol service and a buffer from
 * Model.getModelProtocolBuffer(); it declares no methods, so nothing here sends to the server.
 */
package projects.tanks.multiplatform.clans.license.user

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class LicenseClanUserModelServer(
	private var model: IModel
) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	private var protocolBuffer: ProtocolBuffer = Model.getModelProtocolBuffer()
	
}
