/*
 * Base for the push-token model, which has no construction data (Unit), so unlike the settings
 * model it registers no constructor codec; construction only builds the server proxy and sets id
 * from modelId.
 */
package projects.tanks.multiplatform.panel.model.pushnotification

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model

abstract class UserPushNotificationTokenModelBase : Model<Unit>() {
    lateinit var server: UserPushNotificationTokenModelServer

    private val protocol: alternativa.protocol.IProtocol by ServiceDelegate(alternativa.protocol.IProtocol::class)
    private val modelRegistry: alternativa.client.registry.ModelRegistry by ServiceDelegate(alternativa.client.registry.ModelRegistry::class)
    var modelId = 2156409761458345704L
    override var id = 0L

    init {
        // Runs after modelId is initialized because it comes later in the class body.
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = UserPushNotificationTokenModelServer(this)

    }

    override fun invoke(methodId: Long, protocolBuffer: alternativa.protocol.ProtocolBuffer) {
    }

}
