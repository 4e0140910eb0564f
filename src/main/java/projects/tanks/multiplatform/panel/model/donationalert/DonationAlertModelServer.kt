/*
 * Sends the model's three calls from client to server. Each method encodes its arguments into the
 * protocol buffer taken from Model.modelProtocolBuffer. It builds a SpaceCommand from the current
 * object's id and a fixed method id, flips the buffer, sends the command through the current
 * object's space, then clears the buffer. The target object is read from Model.currentObject when
 * the call is made, not when the sender is constructed.
 */
package projects.tanks.multiplatform.panel.model.donationalert

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class DonationAlertModelServer(model:IModel) {
    
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    
    val _confirmId:Long = 4030016703772274015L
    val _confirmWithEmailId:Long = 5207918600154661847L
    val _validateEmailId:Long = 6874610597349462917L
    
    var model:IModel 
    var protocolBuffer:ProtocolBuffer 
    
    /**
     * One codec per argument, looked up once in init and reused on every send.
     */
    public var _confirm_timeCodec:ICodec
    public var _confirmWithEmail_timeCodec:ICodec
    public var _confirmWithEmail_emailCodec:ICodec
    public var _validateEmail_emailCodec:ICodec
    
    init {
        this.model = model
        protocolBuffer = Model.modelProtocolBuffer
        _confirm_timeCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
        _confirmWithEmail_timeCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
        _confirmWithEmail_emailCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _validateEmail_emailCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        
    }
    
     /**
      * The steps must stay in this order: encode, build the command, flip, send, then clear. The
      * buffer must hold the arguments when it is sent, and it is cleared only afterwards.
      */
     fun confirm(time:Long) {
        _confirm_timeCodec.encode(protocolBuffer, time)
        // The command is given the buffer itself; it is flipped after this and before sending.
        val command:SpaceCommand = SpaceCommand(Model.currentObject.id, _confirmId, protocolBuffer)
        var space:ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    
     fun confirmWithEmail(time:Long, email:String) {
        // Time is written before email, so whatever reads this command must decode them in that
        // order.
        _confirmWithEmail_timeCodec.encode(protocolBuffer, time)
        _confirmWithEmail_emailCodec.encode(protocolBuffer, email)
        val command:SpaceCommand = SpaceCommand(Model.currentObject.id, _confirmWithEmailId, protocolBuffer)
        var space:ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    
     fun validateEmail(email:String) {
        // Same sequence as confirm, with a single String argument and the validateEmail method id.
        _validateEmail_emailCodec.encode(protocolBuffer, email)
        val command:SpaceCommand = SpaceCommand(Model.currentObject.id, _validateEmailId, protocolBuffer)
        var space:ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    
}
