/*
 * Client model base that registers a codec for TankEffectSFXCC under modelId and turns incoming
 * effect-activation calls into effectActivated callbacks. Construction runs initCodecs, which
 * creates the server helper and registers the codec. Invoke then matches the method id, reads the
 * effect tag as an Int and hands it to the subclass.
 */
package projects.tanks.multiplatform.battlefield.models.effects.activationsfx

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TankEffectSFXModelBase: Model<TankEffectSFXCC>() {
    lateinit var server: TankEffectSFXModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

         var modelId = 6424605984954645392L
        private set

    /**
     * The literal is beyond Int range, so it is typed Long and compares directly with methodId.
     */
    val _effectActivatedId = 42520361057728933

    /**
     * Property initializers and init blocks run in declaration order, so modelId and the delegated
     * services are already set here.
     */
    init {
        initCodecs()
    }

    fun initCodecs() {
        // Init client to server
    server = TankEffectSFXModelServer(this)

        // Init ProtocolBuffer codec
    modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TankEffectSFXCC::class, false)))
    }

    override var id = modelId

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Ids other than _effectActivatedId match no branch and leave the buffer unread.
        when (methodId) {
            _effectActivatedId -> {
            val effectTag = protocolBuffer.buffer.readInt()
                effectActivated(effectTag)
        }
        }
    }

    /**
     *         Активация спецэффекта.
        
     */
    abstract fun effectActivated(effectTag: Int)
}
