/*
 * Sets up the user notifier model. Construction creates the server proxy, registers the
 * UserNotifierCC codec under the model id, and adopts that id. invoke ignores every incoming
 * method id.
 */
package projects.tanks.multiplatform.tanksservices.model.listener

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class UserNotifierModelBase:  Model<UserNotifierCC>() {
	lateinit  var server:UserNotifierModelServer
	private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
	private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
	private  var modelId = 6403067749608679876L
	override var id: Long = 0L
	/**
	 * This relies on modelId being declared above it, because property initializers and init
	 * blocks run in declaration order.
	 */
	init {
		initCodecs()
		this.id = modelId
	}
	
	fun initCodecs() {
		server = UserNotifierModelServer(this)
		modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(UserNotifierCC::class, false)))
	}
	
	override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
	}
	
}
