/*
 * Sends the money box model's three client-to-server calls. Each method encodes its argument, if
 * there is one, into the buffer taken from Model.modelProtocolBuffer. It then wraps that buffer in
 * a SpaceCommand tagged with the current object's id and the method's id, and sends it through the
 * current object's space. The buffer is flipped before each send and cleared after it, so it is
 * empty for the next call. Argument codecs are fetched once, in init.
 */
package projects.tanks.multiplatform.panel.model.moneybox

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

class MoneyBoxModelServer(model: IModel) {

    private val protocol: IProtocol by ServiceDelegate()

    
	/**
	 * Method ids tell the server which method a SpaceCommand invokes; each send method uses its
	 * matching id.
	 */
	val _discardOpenPreviousMoneyBoxId = 2789867062855946063L

	val _requestUpdateId = 3025169133161171967L

	val _showMoneyBoxId = 720457885797543521L

    var model: IModel
    var protocolBuffer: ProtocolBuffer
    
    var _requestUpdate_forceUpdateCodec: ICodec
    var _showMoneyBox_reasonCodec: ICodec
    
    init {
		this.model = model
		this.protocolBuffer = Model.modelProtocolBuffer
        
// Fetching codecs here means each call reuses the same codec instead of asking the protocol
// service again.
this._requestUpdate_forceUpdateCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))

this._showMoneyBox_reasonCodec = protocol.getCodec(EnumCodecInfo(ShowMoneyBoxReason::class, false))

    }

    
    fun discardOpenPreviousMoneyBox(){
        val command = SpaceCommand(Model.currentObject.id, _discardOpenPreviousMoneyBoxId, protocolBuffer)
        // The `!!` throws if the current object has no space, and nothing is then sent.
        val currentSpace = Model.currentObject.space!!
        val commandSender = currentSpace.commandSender

		// Flip switches the buffer from writing to reading so the sender reads what was written.
		// Clear then resets it for the next command.
		protocolBuffer.flip()
        commandSender.sendCommand(command)
		protocolBuffer.clear()

    }
	
    
    fun requestUpdate(forceUpdate: Boolean){

// The argument is encoded before the command is built; the command carries this same buffer.
_requestUpdate_forceUpdateCodec.encode(protocolBuffer, forceUpdate)

        val command = SpaceCommand(Model.currentObject.id, _requestUpdateId, protocolBuffer)
        val currentSpace = Model.currentObject.space!!
        val commandSender = currentSpace.commandSender

		protocolBuffer.flip()
        commandSender.sendCommand(command)
		protocolBuffer.clear()

    }
	
    
    fun showMoneyBox(reason: ShowMoneyBoxReason){

_showMoneyBox_reasonCodec.encode(protocolBuffer, reason)

        val command = SpaceCommand(Model.currentObject.id, _showMoneyBoxId, protocolBuffer)
        val currentSpace = Model.currentObject.space!!
        val commandSender = currentSpace.commandSender

		protocolBuffer.flip()
        commandSender.sendCommand(command)
		protocolBuffer.clear()

    }
	
    
}
