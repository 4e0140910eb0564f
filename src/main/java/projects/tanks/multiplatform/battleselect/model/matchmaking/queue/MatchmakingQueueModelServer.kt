/*
 * Sends queue commands for the model's current object. register encodes the mode and then the
 * source into the shared buffer and wraps it in a command with the register id. It then flips the
 * buffer, sends the command and clears the buffer. unregister follows the same steps without
 * writing any arguments.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.queue

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo

class MatchmakingQueueModelServer(var model: IModel) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
	val _registerId: Long = 1647333317239099808
	val _unregisterId: Long = 3332585178625250311
	var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
	/**
	 * Both codecs are fetched while the server is being constructed, so the protocol service must
	 * already be available at that point.
	 */
	val _register_modeCodec: ICodec = protocol.getCodec(EnumCodecInfo(MatchmakingMode::class, false))
	val _register_sourceCodec: ICodec = protocol.getCodec(EnumCodecInfo(RegistrationSource::class, false))
	fun register(mode: MatchmakingMode, source: RegistrationSource) {
		_register_modeCodec.encode(protocolBuffer, mode)
		_register_sourceCodec.encode(protocolBuffer, source)
		val command = SpaceCommand(Model.currentObject.id, _registerId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		// Clearing the buffer after the send means the next command starts writing from an empty
		// shared buffer.
		protocolBuffer.clear()
	}

	fun unregister() {
		val command = SpaceCommand(Model.currentObject.id, _unregisterId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}
}
