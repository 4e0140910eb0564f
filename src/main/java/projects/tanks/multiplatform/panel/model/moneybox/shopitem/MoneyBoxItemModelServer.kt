/*
 * Holds the model and the buffer from Model.modelProtocolBuffer for sending commands on the money
 * box item model. It defines no send methods, so it never writes to that buffer.
 */
package projects.tanks.multiplatform.panel.model.moneybox.shopitem

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class MoneyBoxItemModelServer(model: IModel) {

    private val protocol: IProtocol by ServiceDelegate()

    
	
    var model: IModel
    var protocolBuffer: ProtocolBuffer

    
    
    init {
		this.model = model
		this.protocolBuffer = Model.modelProtocolBuffer
        
        }

    
}
