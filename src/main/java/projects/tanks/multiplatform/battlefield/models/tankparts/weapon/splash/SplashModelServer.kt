/*
 * Holds the protocol service and the shared Model.modelProtocolBuffer for the splash model, but
 * defines no commands, so nothing is sent through it.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public open class SplashModelServer(
		public var model: IModel
	) {

	private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

	private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

}
