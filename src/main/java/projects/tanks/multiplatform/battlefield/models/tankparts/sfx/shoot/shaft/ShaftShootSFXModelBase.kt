/*
 * Supplies the base client model for ShaftShootSFXCC data. On construction it creates the server
 * wrapper, registers the constructor codec under modelId, and then copies modelId into id.
 * Incoming method calls are ignored.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.shaft

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ShaftShootSFXModelBase : Model<ShaftShootSFXCC>() {
    lateinit var server: ShaftShootSFXModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    var modelId: Long = 9094843804380507187L

    override var id: Long = 0L

    /**
     * Property initializers run in declaration order, so modelId already holds its value when this
     * block starts. id remains 0 until initCodecs returns.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = ShaftShootSFXModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ShaftShootSFXCC::class, false)))
    }

    /**
     * Accepts every methodId and leaves the buffer unread.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
