/*
 * Sets up the rules-update model on the client. Construction builds the server stub used to report
 * acceptance. It also registers a codec for RulesUpdateShowingCC under this model's id, so the
 * registry can decode the model's constructor data. The model defines no incoming methods, so
 * invoke ignores every call.
 */
package projects.tanks.multiplatform.panel.model.rulesupdate.showing

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class RulesUpdateShowingModelBase : Model<RulesUpdateShowingCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    lateinit var server: RulesUpdateShowingModelServer

    /**
     * Идентификатор модели.
     */
    private var modelId: Long = 1456475022890566348L





    override var id: Long = modelId



    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = RulesUpdateShowingModelServer(this)

        // The codec is registered under modelId, the same value that id holds once init finishes.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(RulesUpdateShowingCC::class, false)))
    }

    /**
    * Вызов метода модели.
    * @param methodId идентификатор метода.
    * @param protocolBuffer данные, необходимые для декодирования аргументов метода.
    */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer ) {

    }
}
