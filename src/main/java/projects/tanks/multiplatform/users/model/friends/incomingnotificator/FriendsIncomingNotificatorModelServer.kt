/*
 * Sends the remove call to the server: the user ID is encoded into the buffer shared by every
 * model, wrapped in a command addressed to the current object, and sent through that object's
 * space.
 */
package projects.tanks.multiplatform.users.model.friends.incomingnotificator

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class FriendsIncomingNotificatorModelServer(var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    val _removeId : Long = 3645428948649978309L

    var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer

		var _remove_userIdCodec : ICodec = protocol.getCodec(TypeCodecInfo(Long::class,false))
	fun remove(userId: Long) {
			_remove_userIdCodec.encode(protocolBuffer, userId)
			// Model.currentObject must be set before remove is called.
			val command = SpaceCommand(Model.currentObject.id, _removeId, protocolBuffer)
			val space = Model.currentObject.space
			// Flip makes the written bytes readable for sending; the clear afterwards empties the
			// shared buffer for the next call.
			protocolBuffer.flip()
			space.commandSender.sendCommand(command)
			protocolBuffer.clear()
	}
}
