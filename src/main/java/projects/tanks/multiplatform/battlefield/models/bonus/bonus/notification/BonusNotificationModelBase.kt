/*
 * Builds the model base for bonus notifications: constructing it creates its server helper and
 * registers a constructor codec for NotificationBonusCC under modelId with the model registry.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.bonus.notification

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BonusNotificationModelBase : Model<NotificationBonusCC>() {
    lateinit var server: BonusNotificationModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)


    override var id: Long = 0

    var modelId: Long = 3305376498517733218

    /**
     * Must stay below modelId and the service delegates, because property initializers and init
     * blocks run in source order and initCodecs reads both; moved above them, registration would
     * see a zero id. id is copied from modelId only after registration.
     */
    init {
        initCodecs()
        id = modelId
    }

    /**
     * Ignores every incoming method call for this model without reading the protocol buffer.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

    fun initCodecs() {
        server = BonusNotificationModelServer(this)

        modelRegistry.registerModelConstructorCodec(this.modelId, protocol.getCodec(TypeCodecInfo(NotificationBonusCC::class, false)))

    }

}
