/*
 * Registers the Gauss SFX model. On construction it creates its outbound server helper, gets a
 * codec for GaussSFXCC from the protocol service and registers it under the fixed model id, then
 * copies that id into id. Incoming method calls have no effect, because invoke has an empty body.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.sfx

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class GaussSFXModelBase : Model<GaussSFXCC>() {
    lateinit var server: GaussSFXModelServer

    private val protocol: IProtocol by ServiceDelegate<IProtocol>()
    private val modelRegistry: ModelRegistry by ServiceDelegate<ModelRegistry>()

    var modelId: Long = 3075844226211230705
    override var id = 0L

    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = GaussSFXModelServer(this)
        val _createCodec = protocol.getCodec(TypeCodecInfo(GaussSFXCC::class, false))
        modelRegistry.registerModelConstructorCodec(modelId, _createCodec)
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {}
}
