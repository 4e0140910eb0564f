/*
 * Outgoing side paired with AutoSupplyRestrictionModelBase. It keeps the model it was built for
 * and whatever buffer Model.modelProtocolBuffer referred to at construction, and it defines no
 * send methods.
 */
package projects.tanks.multiplatform.battlefield.models.drone

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public class AutoSupplyRestrictionModelServer (
		public var model:IModel
	)
{
	
	
	private val protocolDelegate:ServiceDelegate<IProtocol> = ServiceDelegate(IProtocol::class, null)
	private val protocol: IProtocol by protocolDelegate
	public var protocolBuffer:ProtocolBuffer = Model.modelProtocolBuffer
	
	
	
}
