/*
 * Client-side proxy for three outgoing calls on the current object. Each method writes its String
 * arguments into the model protocol buffer, with one codec per argument. It then wraps the buffer
 * in a SpaceCommand tagged with a fixed method id and passes it to the current space's command
 * sender. The buffer is flipped before sending and cleared after, so the next call writes into an
 * empty buffer. The codecs are fetched from the protocol service once, when the proxy is
 * constructed.
 */
package projects.tanks.multiplatform.entrance.model.entrance.migration

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class MigrationInModelServer(var model: IModel) {

	private val protocol: IProtocol by ServiceDelegate<IProtocol>()

    val _completeMigrationId = 620066356642046539
    val _completeMigrationWithUidId = 1544049288733380043
    val _validateMigrationHashId = 5956603416792598618


	var protocolBuffer: ProtocolBuffer = Model.getModelProtocolBuffer()

    /**
     * These initializers read protocol, so they must stay below its declaration, because property
     * initializers run in text order.
     */
    var _completeMigration_passwordCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    var _completeMigrationWithUid_uidCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    var _completeMigrationWithUid_passwordCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    var _validateMigrationHash_migrationHashCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))


    
    fun completeMigration(password: String) {
		_completeMigration_passwordCodec.encode(protocolBuffer, password)
        val command = SpaceCommand(Model.getCurrentObject()!!.id, _completeMigrationId, protocolBuffer)
		// Each !! throws NullPointerException when the current object, its space or the sender is
		// missing, and nothing is sent.
		val space = Model.getCurrentObject()!!.space!!        
		
		protocolBuffer.flip()
        space.commandSender!!.sendCommand(command)
        protocolBuffer.clear()
    }
    
    
    fun completeMigrationWithUid(uid: String, password: String) {
		// uid is written before password, so the receiving side must decode the two in that same
		// order.
		_completeMigrationWithUid_uidCodec.encode(protocolBuffer, uid)
		_completeMigrationWithUid_passwordCodec.encode(protocolBuffer, password)
        val command = SpaceCommand(Model.getCurrentObject()!!.id, _completeMigrationWithUidId, protocolBuffer)
		val space = Model.getCurrentObject()!!.space!!        
		
		protocolBuffer.flip()
        space.commandSender!!.sendCommand(command)
        protocolBuffer.clear()
    }
    
    
    fun validateMigrationHash(migrationHash: String) {
		_validateMigrationHash_migrationHashCodec.encode(protocolBuffer, migrationHash)
        val command = SpaceCommand(Model.getCurrentObject()!!.id, _validateMigrationHashId, protocolBuffer)
		val space = Model.getCurrentObject()!!.space!!        
		
		protocolBuffer.flip()
        space.commandSender!!.sendCommand(command)
        protocolBuffer.clear()
    }
    
}
