/*
 * Sends the activateUltimate call for the object that is current in Model. The client time is
 * encoded into the model-wide protocol buffer. The buffer is then wrapped in a SpaceCommand with
 * the object id and the method id and sent through the object's space.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.common

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class UltimateModelServer(var model : IModel) {

	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)

	val _activateUltimateId : Long = 4071471891349894925L

	var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer
	var _activateUltimate_clientTimeCodec : ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false))

	fun activateUltimate(clientTime: Int) {
		_activateUltimate_clientTimeCodec.encode(protocolBuffer, clientTime)
		val command = SpaceCommand(
			Model.currentObject.id,
			_activateUltimateId,
			protocolBuffer
		)
		val space: ISpace = Model.currentObject.space
		// The command holds this same buffer object, so flipping it here, before sending, still
		// applies to the command. clear afterwards empties the shared buffer for the next call.
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}
}
