/*
 * Sets up the client side of the push-notification settings model. On construction it creates the
 * server proxy, registers a codec for the settings record under modelId, and adopts modelId as id.
 */
package projects.tanks.multiplatform.panel.model.pushnotification

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model

abstract class UserPushNotificationSettingsModelBase : Model<UserPushNotificationSettingsModelCC>() {
    lateinit var server: UserPushNotificationSettingsModelServer

    private val protocol: alternativa.protocol.IProtocol by ServiceDelegate(alternativa.protocol.IProtocol::class)
    private val modelRegistry: alternativa.client.registry.ModelRegistry by ServiceDelegate(alternativa.client.registry.ModelRegistry::class)
    var modelId = 9006361281849290638L
    override var id = 0L

    init {
        // Property initializers and init blocks run in textual order, so modelId and the delegated
        // services already exist here; moving this block above them would register under 0.
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        // Built before registration so subclasses can send requests as soon as construction ends.
        server = UserPushNotificationSettingsModelServer(this)

        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(projects.tanks.multiplatform.panel.model.pushnotification.UserPushNotificationSettingsModelCC::class, false)))

    }

    override fun invoke(methodId: Long, protocolBuffer: alternativa.protocol.ProtocolBuffer) {
    }

}
