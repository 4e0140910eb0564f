/*
 * Abstract client model for the battle radar. It registers a codec for BattleUltimateRadarCC under
 * a fixed model id and decodes one server message into a list of tank ids for a subclass handler.
 * Construction runs initCodecs, which creates the server companion, registers the constructor
 * codec and builds a list-of-Long codec, and then sets id from modelId. Because the init block
 * runs first, the list codec is ready before invoke can be called.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.hornet.radar

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

@Suppress("PropertyName")
public abstract class BattleUltimateRadarModelBase : Model<BattleUltimateRadarCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    /**
     * Built once in initCodecs and reused by every update message, so the protocol is not asked
     * for this codec again.
     */
    private lateinit var _updateDiscoveredTanksList_discoveredTanksCodec: ICodec
    public lateinit var server: BattleUltimateRadarModelServer

    override var id: Long = 0L
    private var modelId: Long = 920233600808088339L
    public val _updateDiscoveredTanksListId: Long = 676665252684358508L

    init {
        initCodecs()
        id = modelId
    }

    public fun initCodecs() {
        server = BattleUltimateRadarModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(BattleUltimateRadarCC::class, false)))
        // The codec is built with Long elements, which matches the parameter type of
        // updateDiscoveredTanksList.
        _updateDiscoveredTanksList_discoveredTanksCodec =
            protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _updateDiscoveredTanksListId) {
            // The unchecked cast relies on the codec from initCodecs producing Long elements. Any
            // method id other than this one is ignored.
            val discoveredTanks: List<Long> = _updateDiscoveredTanksList_discoveredTanksCodec.decode(protocolBuffer) as List<Long>
            updateDiscoveredTanksList(discoveredTanks)
            return
        }
    }

    public abstract fun updateDiscoveredTanksList(discoveredTanks: List<Long>) : Unit
}
