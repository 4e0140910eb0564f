/*
 * Turns incoming model calls for challenge rewarding into typed calls on a subclass. Construction
 * builds a server helper and an enum codec from the protocol service. invoke then matches the
 * method id, decodes a flavour enum followed by a raw int of tier stars, and hands both to the
 * abstract rewardNotify that subclasses implement.
 */
package projects.tanks.multiplatform.panel.model.challenge.rewarding

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass.BattlePassFlavorEnum

public abstract class ChallengesRewardingUserModelBase : Model<Unit>() {

    public lateinit var server: ChallengesRewardingUserModelServer
    /**
     * Copied into id by the init block.
     */
    private var modelId: Long = 611991980643164574L
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)
    private lateinit var _rewardNotify_battlePassFlavourCodec: ICodec
    public val _rewardNotifyId: Long = 8501836061189911793L
    override var id: Long = 0

    /**
     * Sits after modelId and the protocol delegate so both are already initialized when initCodecs
     * runs; it runs before any subclass initializer.
     */
    init {
        initCodecs()
        id = modelId
    }

    /**
     * Both server and the codec are lateinit, so this must run before invoke is called, which init
     * guarantees.
     */
    public fun initCodecs() {
        server = ChallengesRewardingUserModelServer(this)
        _rewardNotify_battlePassFlavourCodec = protocol.getCodec(EnumCodecInfo(BattlePassFlavorEnum::class, false))
    }

    /**
     * Any method id other than _rewardNotifyId is ignored without reading the buffer.
     */
    public override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _rewardNotifyId) {
            // The buffer is read in sequence, so the enum must be decoded before the int is read;
            // swapping the reads would misinterpret the payload.
            val battlePassFlavourValue: BattlePassFlavorEnum = _rewardNotify_battlePassFlavourCodec.decode(protocolBuffer) as BattlePassFlavorEnum
            val tierStarsValue: Int = protocolBuffer.getBuffer().readInt()
            return rewardNotify(battlePassFlavour  =  battlePassFlavourValue, tierStars  =  tierStarsValue)
        }
    }

    public abstract fun rewardNotify(battlePassFlavour: BattlePassFlavorEnum, tierStars: Int)
}
