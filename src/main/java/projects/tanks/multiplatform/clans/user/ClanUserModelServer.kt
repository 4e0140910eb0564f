/*
 * Builds and sends the client-to-server commands of the clan user model. Each method follows the
 * same steps on one buffer: encode the argument with its codec, wrap the buffer in a SpaceCommand
 * addressed to Model.currentObject with the command's id, flip the buffer, send it through the
 * current object's space command sender, then clear it. rejectAll and revokeAll skip the encode
 * step and send only their id. All codecs are fetched from the protocol service when the object is
 * constructed.
 */
package projects.tanks.multiplatform.clans.user

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class ClanUserModelServer(var model : IModel) {

    private val protocol : IProtocol by ServiceDelegate()

    /**
     * This is a reference to the same buffer object as Model.modelProtocolBuffer, not a private
     * copy, so any bytes another writer leaves in it uncleared would be sent along with this
     * command's argument.
     */
    var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer

    /**
     * Ids of the outgoing commands; each is passed to SpaceCommand so the receiver can tell which
     * command the buffer's bytes belong to.
     */
    val _acceptId = 7596195422068077421L
	val _addId = 80241701660238756L
	val _addInClanByNameId = 3824955754884657913L
	val _addInClanByTagId = 471670590929829524L
	val _checkClanNameId = 7262595112033129180L
	val _checkClanTagId = 6779896126543161887L
	val _rejectId = 7596195422556828164L
	val _rejectAllId = 6398462878311325443L
	val _revokeId = 7596195422557195499L
	val _revokeAllId = 6398462867368048458L

    // Client -> Server command
    fun accept(lightClan : IGameObject) {
        // The SpaceCommand is built before flip but holds the buffer itself, so flip still affects
        // what is sent. clear runs after sendCommand returns and resets the buffer so the next
        // command starts writing from the beginning.
        _accept_lightClanCodec.encode(protocolBuffer, lightClan)
        // The target is whatever Model.currentObject is at the moment of the call, and the command
        // goes out on that object's space.
        val command = SpaceCommand(Model.currentObject.id, _acceptId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    // Client -> Server command
    fun add(lightClan : IGameObject) {
        _add_lightClanCodec.encode(protocolBuffer, lightClan)
        val command = SpaceCommand(Model.currentObject.id, _addId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    // Client -> Server command
    fun addInClanByName(name : String) {
        // Same sequence as accept but carries a String; checkClanName, addInClanByTag and
        // checkClanTag differ only in their id and codec field.
        _addInClanByName_nameCodec.encode(protocolBuffer, name)
        val command = SpaceCommand(Model.currentObject.id, _addInClanByNameId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    // Client -> Server command
    fun addInClanByTag(tag : String) {
        _addInClanByTag_tagCodec.encode(protocolBuffer, tag)
        val command = SpaceCommand(Model.currentObject.id, _addInClanByTagId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    // Client -> Server command
    fun checkClanName(name : String) {
        _checkClanName_nameCodec.encode(protocolBuffer, name)
        val command = SpaceCommand(Model.currentObject.id, _checkClanNameId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    // Client -> Server command
    fun checkClanTag(tag : String) {
        _checkClanTag_tagCodec.encode(protocolBuffer, tag)
        val command = SpaceCommand(Model.currentObject.id, _checkClanTagId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    // Client -> Server command
    fun reject(lightClan : IGameObject) {
        _reject_lightClanCodec.encode(protocolBuffer, lightClan)
        val command = SpaceCommand(Model.currentObject.id, _rejectId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    // Client -> Server command
    fun rejectAll() {
        // Nothing is encoded, so the command carries the object and method id plus whatever the
        // buffer holds, which is nothing if the previous send cleared it.
        val command = SpaceCommand(Model.currentObject.id, _rejectAllId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    // Client -> Server command
    fun revoke(lightClan : IGameObject) {
        _revoke_lightClanCodec.encode(protocolBuffer, lightClan)
        val command = SpaceCommand(Model.currentObject.id, _revokeId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    // Client -> Server command
    fun revokeAll() {
        // Like rejectAll, sends only the id with no encoded argument.
        val command = SpaceCommand(Model.currentObject.id, _revokeAllId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    /**
     * These initializers run during construction, after the protocol delegate is declared, so
     * every codec is set before any send method can be called; each argument again has its own
     * field even where the types repeat.
     */
    var _accept_lightClanCodec : ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))

	var _add_lightClanCodec : ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))

	var _addInClanByName_nameCodec : ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

	var _addInClanByTag_tagCodec : ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

	var _checkClanName_nameCodec : ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

	var _checkClanTag_tagCodec : ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

	var _reject_lightClanCodec : ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))

	var _revoke_lightClanCodec : ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))


}
