/*
 * Outgoing side of the rewards-info model; it stores its model and the shared model buffer but
 * defines no calls.
 */
package projects.tanks.multiplatform.panel.prototypes.rewardsinfo

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public open class RewardsInfoModelServer(public var model: IModel) {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	public var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
