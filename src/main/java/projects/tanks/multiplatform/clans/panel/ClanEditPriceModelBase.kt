/*
 * Binds ClanEditPriceCC to a fixed model id. Construction creates the server object, registers the
 * constructor codec under that id and copies the id into id. invoke does nothing, so incoming
 * method calls are ignored.
 */
package projects.tanks.multiplatform.clans.panel

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ClanEditPriceModelBase : Model<ClanEditPriceCC>() {

    lateinit var server: ClanEditPriceModelServer


    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)


    var modelId = 2547093126916834195L

    override var id: Long = 0

    fun initCodecs() {
        server = ClanEditPriceModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ClanEditPriceCC::class, false)))
    }

    /**
     * modelId is declared above this block, so its value is already set when initCodecs reads it
     * and when it is copied into id.
     */
    init {
        initCodecs()
        id = modelId
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }



}
