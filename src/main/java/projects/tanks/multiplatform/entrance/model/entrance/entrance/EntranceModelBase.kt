/*
 * Client side of the entrance model. init creates the server stub and registers a codec for
 * EntranceModelCC under modelId. invoke reads a user id from an incoming call and passes it to the
 * subclass's setUserId.
 */
package projects.tanks.multiplatform.entrance.model.entrance.entrance

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class EntranceModelBase : Model<EntranceModelCC>() {
    lateinit var server: EntranceModelServer
    private val protocol: IProtocol by ServiceDelegate<IProtocol>(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate<ModelRegistry>(ModelRegistry::class, null)
    override var id = 0L
    var modelId = 2951079444907754024L
    val _setUserIdId = 2025886178375810581L

    init {
        initCodecs()
        id = modelId
    }
    fun initCodecs() {
        server = EntranceModelServer(this)
        // Registration uses modelId directly, because id is only set after this method returns.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(EntranceModelCC::class, false)))
    }
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when(methodId) {
            _setUserIdId -> {
                // The user id is read as a raw long from the underlying buffer rather than through
                // a codec.
                val userId = protocolBuffer.buffer.readLong()
                setUserId(userId)
            }
        }
    }

    abstract fun setUserId(userId: Long)
}
