/*
 * Base for the shot-skins model. Creating it builds its server helper, registers a codec for
 * AvailableShotSkinsCC under modelId with the model registry, and then sets id. Incoming calls are
 * accepted, but none are acted on.
 */
package projects.tanks.multiplatform.garage.skins.shot

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class AvailableShotSkinsModelBase : Model<AvailableShotSkinsCC>() {
    lateinit var server: AvailableShotSkinsModelServer
    private val protocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry by ServiceDelegate(ModelRegistry::class)

    val modelId: Long = 1164458258646872337L

    override var id: Long = 0


    /**
     * modelId is declared above this block, so it already holds its value when initCodecs reads
     * it, while id is still 0 here.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = AvailableShotSkinsModelServer(this)
        run {
            modelRegistry.registerModelConstructorCodec(modelId,
                    protocol.getCodec(TypeCodecInfo(AvailableShotSkinsCC::class, false)))
        }
    }





    /**
     * Every method id is ignored and the buffer is left unread.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }


}
