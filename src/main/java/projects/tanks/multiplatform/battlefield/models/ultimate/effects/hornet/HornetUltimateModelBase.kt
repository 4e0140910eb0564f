/*
 * Abstract client model that registers a codec for HornetUltimateCC under a fixed model id and
 * sends two server method ids to abstract handlers. Construction runs initCodecs, which builds the
 * server companion and registers the codec, and then copies modelId into id. Subclasses supply the
 * reactions to the radar turning on and off.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.hornet

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

@Suppress("PropertyName")
public abstract class HornetUltimateModelBase : Model<HornetUltimateCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    public lateinit var server: HornetUltimateModelServer

    override var id: Long = 0L
    private var modelId: Long = 7214131179703676563L
    public val _showUltimateRadarIsTurnedOffId: Long = 8100670886177672915L
    public val _showUltimateRadarIsTurnedOnId: Long = 3309025598583214085L

    /**
     * initCodecs runs while id is still 0, so registration must use modelId directly rather than
     * id.
     */
    init {
        initCodecs()
        id = modelId
    }

    public fun initCodecs() {
        server = HornetUltimateModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(HornetUltimateCC::class, false)))
    }

    /**
     * Neither known message reads anything from the buffer, because both handlers take no
     * arguments. Any other method id fails both checks and is ignored.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _showUltimateRadarIsTurnedOffId) {
            showUltimateRadarIsTurnedOff()
            return
        }
        if (methodId == _showUltimateRadarIsTurnedOnId) {
            showUltimateRadarIsTurnedOn()
            return
        }
    }

    public abstract fun showUltimateRadarIsTurnedOff() : Unit

    public abstract fun showUltimateRadarIsTurnedOn() : Unit
}
