/*
 * Holds the owning model and the shared model buffer for outgoing calls. It defines no methods, so
 * it sends nothing.
 */
package projects.tanks.multiplatform.users.model.friends.accepted

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol

open class FriendsAcceptedModelServer(var model: IModel) {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null);

	

	var protocolBuffer = Model.modelProtocolBuffer;

	
	
}
