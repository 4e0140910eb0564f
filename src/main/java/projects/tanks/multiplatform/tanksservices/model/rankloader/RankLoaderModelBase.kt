/*
 * Base for the rank loader model. Constructing it runs initCodecs, which creates the server sender
 * and registers the RankLoaderCC constructor codec under modelId, and then sets objectId to that
 * same id. The model accepts no incoming methods, so invoke ignores every call.
 */
package projects.tanks.multiplatform.tanksservices.model.rankloader

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class RankLoaderModelBase : Model<RankLoaderCC>() {

    lateinit var server: RankLoaderModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    var modelId: Long = 3527205014716342329L
    private var objectId: Long = 0
    /**
     * id reads and writes objectId, which init sets to modelId.
     */
    override var id: Long
        get() {
        return objectId
    }
        set(id) {
        objectId = id
    }


    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

    fun initCodecs() {
        server = RankLoaderModelServer(this)
        this.modelRegistry.registerModelConstructorCodec(
            modelId,
            this.protocol.getCodec(
                TypeCodecInfo(
                    RankLoaderCC::class, false
                )
            )
        )
    }

    /**
     * The init block comes after the property declarations, so modelId and the service delegates
     * are already set when initCodecs reads them.
     */
    init {
        initCodecs()
        objectId = modelId
    }


}
