/*
 * Sends the initAuth call from the client to the server for the current object. initAuth encodes
 * its two strings into the model buffer in argument order. It then wraps the buffer in a
 * SpaceCommand tagged with the current object's id and the method id, and sends it through that
 * object's space.
 */
package projects.tanks.multiplatform.partners.impl.asiasoft

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public class AsiasoftLoginModelServer(model_: IModel) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	public var model: IModel = model_

	public var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

	public val _initAuthId: Long = 9172683337083990650

	private var _initAuth_authMethodCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

	private var _initAuth_urlCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

	public fun initAuth(authMethod: String, url: String) {

		// The order of these two encodes sets the byte order in the buffer: authMethod first, then
		// url.
		_initAuth_authMethodCodec.encode(protocolBuffer, authMethod)
		
		_initAuth_urlCodec.encode(protocolBuffer, url)
		val command = SpaceCommand(
			Model.currentObject.id,
			_initAuthId,
			protocolBuffer
		)

		val space = Model.currentObject.space
		// flip runs after encoding and before sending, and clear runs only after sending. This way
		// the command carries the encoded bytes, and the next call starts with an empty buffer.
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}
}
