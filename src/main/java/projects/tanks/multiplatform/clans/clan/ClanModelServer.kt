/*
 * Sends clan actions from the client to the server as commands on the current object's space. Each
 * public method encodes its argument, if it has one, using a codec fetched once at construction.
 * It wraps the buffer in a SpaceCommand tagged with a fixed method id, then flips the buffer,
 * sends the command and clears the buffer. Every method writes into protocolBuffer, which comes
 * from Model.modelProtocolBuffer, so two calls must not overlap.
 */
package projects.tanks.multiplatform.clans.clan

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class ClanModelServer(
    var model: IModel
) {
    /**
     * The codec fields below read this delegate while the object is being constructed, so the
     * IProtocol service must be available before this class is built.
     */
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    // Server-side method ids sent with each command
    val _acceptId: Long = 2595512070454748099L
    
    val _addId: Long = 8170500606380047302L
    
    val _addInClanByUidId: Long = 7315413066050502536L
    
    val _checkUidId: Long = 3976649815741437475L
    
    val _rejectId: Long = 2595512070943498842L
    
    val _rejectAllId: Long = 5851051512666306329L
    
    val _removeUserFromClanId: Long = 2308297905007424234L
    
    val _revokeId: Long = 2595512070943866177L
    
    val _userLeavesClanId: Long = 5153492346890044680L
    
    /**
     * Every send reuses this buffer, and each method relies on the previous call having cleared it
     * at its end.
     */
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    /**
     * These codecs are fetched once per instance rather than on each call. Long codecs serve the
     * user-id methods and String codecs serve the uid methods.
     */
    val _accept_userIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))

    val _add_userIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))

    val _addInClanByUid_uidCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    val _checkUid_uidCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))

    val _reject_userIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))

    val _removeUserFromClan_userIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))

    val _revoke_userIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(Long::class, false))


    
    /**
     * The object id and space are read from Model.currentObject when the method runs, so the
     * command goes to whichever object is current at that moment. The steps run in a fixed order:
     * encode the id, build the command, flip, send, clear.
     */
    fun accept(userId: Long) {
        _accept_userIdCodec.encode(protocolBuffer, userId)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _acceptId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()        
    }
    
    fun add(userId: Long) {
        _add_userIdCodec.encode(protocolBuffer, userId)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _addId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()        
    }
        
    fun addInClanByUid(uid: String) {
        _addInClanByUid_uidCodec.encode(protocolBuffer, uid)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _addInClanByUidId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()        
    }
    
    /**
     * Sends the uid to the server for checking; the method returns nothing, so any outcome has to
     * arrive another way.
     */
    fun checkUid(uid: String) {
        _checkUid_uidCodec.encode(protocolBuffer, uid)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _checkUidId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()        
    }
    
    fun reject(userId: Long) {
        _reject_userIdCodec.encode(protocolBuffer, userId)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _rejectId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()        
    }
    
    /**
     * Nothing is encoded here, so the command carries only the method id and no argument payload.
     */
    fun rejectAll() {
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _rejectAllId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()        
    }
    
    fun removeUserFromClan(userId: Long) {
        _removeUserFromClan_userIdCodec.encode(protocolBuffer, userId)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _removeUserFromClanId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()        
    }
    
    fun revoke(userId: Long) {
        _revoke_userIdCodec.encode(protocolBuffer, userId)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _revokeId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()        
    }
    
    /**
     * Like rejectAll, this encodes nothing and sends only the method id against the current
     * object.
     */
    fun userLeavesClan() {
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _userLeavesClanId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()        
    }
}
