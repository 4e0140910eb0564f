/*
 * Sends the friends model's requests to the server. Each method follows the same sequence: it
 * encodes its argument into a shared protocol buffer, builds a SpaceCommand that holds the current
 * object's id, its own method id and that buffer, flips the buffer, sends the command through the
 * current space's command sender, and then clears the buffer. Codecs are fetched once, when an
 * instance is created.
 */
package projects.tanks.multiplatform.users.model.friends

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.info.TypeCodecInfo

public class FriendsModelServer(public var model: IModel) {
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)


public val _acceptId: Long = 2642693535200855439L
public val _addId: Long = 5615042058136128890L
public val _addByUidId: Long = 6022194843011994849L
public val _breakItOffId: Long = 4948433444982491020L
public val _rejectId: Long = 2642693535689606182L
public val _rejectAllId: Long = 2220584863308463205L

/**
 * This buffer comes from Model, so every send here writes into and resets that same shared object.
 */
public var protocolBuffer = Model.modelProtocolBuffer

/**
 * There is one codec per argument, resolved at construction. All of them take a Long, except
 * addByUid, which takes a String.
 */
public var _accept_userIdCodec : ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
public var _add_userIdCodec : ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
public var _addByUid_uidCodec : ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
public var _breakItOff_userIdCodec : ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
public var _reject_userIdCodec : ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
public fun accept(userId: Long) {
	_accept_userIdCodec.encode(protocolBuffer, userId)
	// The command holds the buffer itself and is built before the flip, so what gets sent is the
	// buffer's state after flip.
	var command = SpaceCommand(Model.currentObject.id, _acceptId, protocolBuffer)
	var space = Model.currentObject.space
	// Flip comes after encoding and before sending. Clear comes last, so the next call starts from
	// a reset buffer.
	protocolBuffer.flip()
	space.commandSender.sendCommand(command)
	protocolBuffer.clear()
}
public fun add(userId: Long) {
	_add_userIdCodec.encode(protocolBuffer, userId)
	var command = SpaceCommand(Model.currentObject.id, _addId, protocolBuffer)
	var space = Model.currentObject.space
	protocolBuffer.flip()
	space.commandSender.sendCommand(command)
	protocolBuffer.clear()
}
public fun addByUid(uid: String) {
	// This is the only method that identifies the user by a uid string rather than a numeric
	// userId.
	_addByUid_uidCodec.encode(protocolBuffer, uid)
	var command = SpaceCommand(Model.currentObject.id, _addByUidId, protocolBuffer)
	var space = Model.currentObject.space
	protocolBuffer.flip()
	space.commandSender.sendCommand(command)
	protocolBuffer.clear()
}
public fun breakItOff(userId: Long) {
	_breakItOff_userIdCodec.encode(protocolBuffer, userId)
	var command = SpaceCommand(Model.currentObject.id, _breakItOffId, protocolBuffer)
	var space = Model.currentObject.space
	protocolBuffer.flip()
	space.commandSender.sendCommand(command)
	protocolBuffer.clear()
}
public fun reject(userId: Long) {
	_reject_userIdCodec.encode(protocolBuffer, userId)
	var command = SpaceCommand(Model.currentObject.id, _rejectId, protocolBuffer)
	var space = Model.currentObject.space
	protocolBuffer.flip()
	space.commandSender.sendCommand(command)
	protocolBuffer.clear()
}
public fun rejectAll() {
	// No argument is encoded, so the command carries only the object id and the method id.
	var command = SpaceCommand(Model.currentObject.id, _rejectAllId, protocolBuffer)
	var space = Model.currentObject.space
	protocolBuffer.flip()
	space.commandSender.sendCommand(command)
	protocolBuffer.clear()
}

}
