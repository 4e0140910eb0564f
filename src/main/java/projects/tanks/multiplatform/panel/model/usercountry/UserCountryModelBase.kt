/*
 * Abstract base for the country model. On construction it creates the server-call helper and
 * registers a codec for UserCountryCC under the model id with the model registry.
 */
package projects.tanks.multiplatform.panel.model.usercountry

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class UserCountryModelBase() : Model<UserCountryCC>() {

    lateinit var server: UserCountryModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    var modelId = 2080556892932195426

    override var id: Long = 0

    /**
     * The modelId initializer is declared above this block, so it has already run when initCodecs
     * reads it; id is copied from it afterwards.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = UserCountryModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(UserCountryCC::class, false)))
    }



    /**
     * The body is empty, so any incoming method id is ignored.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }
}
