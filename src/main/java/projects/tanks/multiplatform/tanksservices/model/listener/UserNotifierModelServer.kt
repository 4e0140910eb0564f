/*
 * Sends the user notifier's outgoing commands to the server for the current object. Each method
 * encodes its argument into the shared model buffer, using a codec fetched once at construction.
 * It wraps the buffer in a SpaceCommand tagged with the object's id and the method id, then flips,
 * sends and clears the buffer. Model.currentObject must be set before either call.
 */
package projects.tanks.multiplatform.tanksservices.model.listener

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.IProtocol
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

class UserNotifierModelServer (private var model: IModel) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	val _subscribeId = 5429494051830592977L
	val _unsubscribeId = 2683320318075486824L
	private var protocolBuffer = Model.modelProtocolBuffer
	private var _subscribe_userIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
	private var _unsubscribe_usersIdCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
	
	fun subscribe( userId: Long) {
		_subscribe_userIdCodec.encode(protocolBuffer, userId)
		val command = SpaceCommand(Model.currentObject.id, _subscribeId, protocolBuffer)
		val space: ISpace = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		// Clearing leaves the shared buffer empty for the next command from any model.
		protocolBuffer.clear()
	}
	
	fun unsubscribe( usersId: List<Long>) {
		_unsubscribe_usersIdCodec.encode(protocolBuffer, usersId)
		val command = SpaceCommand(Model.currentObject.id, _unsubscribeId, protocolBuffer)
		val space: ISpace = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}
	
}
