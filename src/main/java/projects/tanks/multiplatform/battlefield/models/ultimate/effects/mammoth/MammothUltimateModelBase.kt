/*
 * Turns incoming Mammoth ultimate calls into three abstract handlers. On construction it creates
 * the server helper and registers a constructor codec for MammothUltimateCC under the model id.
 * invoke then picks the handler by method id.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.mammoth

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class MammothUltimateModelBase: Model<MammothUltimateCC>() {
    

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    private var modelId: Long = 1997576349992148053L

    lateinit var server: MammothUltimateModelServer
    override var id: Long = 0L

    val _activateFieldId: Long = 8201829668071386439L
    val _damageByFieldId: Long = 7938704650169182732L
    val _deactivateFieldId: Long = 3903010729664928358L

    /**
     * Runs after modelId and the three method ids are initialized, because declarations execute in
     * order. id is set last.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = MammothUltimateModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(MammothUltimateCC::class, false)))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer): Unit {
        when (methodId) {
            _activateFieldId -> 
                activateField()
            // This is the only call that carries an argument. The enemy id is read as a raw long
            // straight from the underlying buffer, with no codec involved.
            _damageByFieldId -> 
                damageByField(protocolBuffer.buffer.readLong())
            // Method ids not listed here match no branch and are ignored.
            _deactivateFieldId -> 
                deactivateField()
        }
    }

    abstract fun activateField(): Unit

    abstract fun damageByField(enemyId: Long): Unit

    abstract fun deactivateField(): Unit
}
