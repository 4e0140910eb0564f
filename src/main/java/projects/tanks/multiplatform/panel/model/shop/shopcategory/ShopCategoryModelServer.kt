/*
 * Gives the shop category model a server-side handle. It keeps the model it was made for and a
 * protocol buffer taken from Model.modelProtocolBuffer at construction.
 */
package projects.tanks.multiplatform.panel.model.shop.shopcategory

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public class ShopCategoryModelServer {

	public lateinit var model : IModel

	private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)

	public var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer

	public constructor(model : IModel) {
		this.model = model
	}
}
