/*
 * Sends the announcement model's client-to-server calls. Each method encodes its arguments into
 * Model.modelProtocolBuffer and wraps them in a SpaceCommand. The command is addressed to
 * Model.currentObject's id with the method's id, and is sent through that object's space. Every
 * call needs Model.currentObject to be set. All calls write into the same buffer and clear it
 * after sending.
 */
package projects.tanks.multiplatform.panel.model.announcement

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class AnnouncementClientModelServer(
	var model : IModel

) {

	private val protocol by ServiceDelegate<IProtocol>()

	val _announcementButtonClickedId = 7460953142752714464L
	val _announcementOpenId = 5370321948355060833L
	val _loadId = 2699733965686429356L

	/**
	 * This class does not create the buffer. Each method leaves it cleared after sending, so the
	 * next call starts writing from empty.
	 */
	var protocolBuffer = Model.modelProtocolBuffer
	var _announcementButtonClicked_announcementItemIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
	var _announcementOpen_announcementItemIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))

	fun announcementButtonClicked(
		announcementItemId : Long
	) {

		_announcementButtonClicked_announcementItemIdCodec.encode(protocolBuffer, announcementItemId)
		val command = SpaceCommand(Model.currentObject.id, _announcementButtonClickedId, protocolBuffer)
		val space = Model.currentObject.space
		// flip makes the just-encoded bytes readable before the send, and clear afterwards resets
		// the buffer for reuse.
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}
	fun announcementOpen(
		announcementItemId : Long
	) {

		_announcementOpen_announcementItemIdCodec.encode(protocolBuffer, announcementItemId)
		val command = SpaceCommand(Model.currentObject.id, _announcementOpenId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}
	fun load(

	) {

		// load takes no arguments, so nothing is encoded and the command carries the buffer with
		// no payload.
		val command = SpaceCommand(Model.currentObject.id, _loadId, protocolBuffer)
		val space = Model.currentObject.space
		protocolBuffer.flip()
		space.commandSender.sendCommand(command)
		protocolBuffer.clear()
	}
}
