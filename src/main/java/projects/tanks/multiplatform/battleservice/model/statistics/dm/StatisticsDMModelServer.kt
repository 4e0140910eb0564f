/*
 * Pairs a model with the shared model protocol buffer, which is taken from Model when the object
 * is built. StatisticsDMModelBase creates one in initCodecs, passing itself as the model.
 */
package projects.tanks.multiplatform.battleservice.model.statistics.dm

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class StatisticsDMModelServer
{
	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null);
	
	var model : IModel;
	var protocolBuffer : ProtocolBuffer;
	
	
	constructor(model : IModel)
	{
		this.model = model;
		this.protocolBuffer = Model.modelProtocolBuffer;
	}
}
