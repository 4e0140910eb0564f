/*
 * Sets up the Isis effect model base. On construction it builds an IsisSFXModelServer, registers a
 * non-optional codec for IsisSFXCC with the model registry under the fixed model id, and then
 * copies that id into id.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.isis

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class IsisSFXModelBase : Model<IsisSFXCC>() {

    lateinit var server: IsisSFXModelServer

    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()
    var modelId: Long = 5745114335268581493L
    override var id: Long = 0

    /**
     * Runs after modelId holds its value, because property initialisers and init blocks execute in
     * declaration order.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = IsisSFXModelServer(this)

        modelRegistry.registerModelConstructorCodec(
                modelId,
                protocol.getCodec(TypeCodecInfo(IsisSFXCC::class, false))
        )
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
