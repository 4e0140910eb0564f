/*
 * Base for a model that handles no incoming calls: invoke ignores every method id, and
 * construction only builds the server proxy and sets id.
 */
package projects.tanks.multiplatform.entrance.model.entrance.loginwithoutregistration

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class LoginWithoutRegistrationModelBase: Model<Unit>() {

	private val protocol by ServiceDelegate<IProtocol>()
	private val modelRegistry by ServiceDelegate<ModelRegistry>()

	lateinit var server:LoginWithoutRegistrationModelServer

	
	var modelId = 2974170088669187048
	override var id: Long = 0
		

	override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}

	init {
		initCodecs()
		// This block runs after the id initializer above, so modelId replaces its 0. If the block
		// sat above the declaration of id, id would stay 0.
		id = modelId
	}

	
	
	fun initCodecs() {
		server = LoginWithoutRegistrationModelServer(this)
		
	}
}
