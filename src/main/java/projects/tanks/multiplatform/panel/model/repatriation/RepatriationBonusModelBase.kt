/*
 * Receives bonus lists that the server pushes to the repatriation model. Construction builds the
 * outgoing server stub and a codec for a list of BonusItemInfo. When invoke gets the matching
 * method id, it decodes the buffer with that codec and hands the list to the subclass's
 * givenBonuses. The model has no constructor data, since its type parameter is Unit. The server
 * field exposes takeBonus.
 */
package projects.tanks.multiplatform.panel.model.repatriation

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class RepatriationBonusModelBase : Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    lateinit var server: RepatriationBonusModelServer

    /**
     * Идентификатор модели.
     */
    private var modelId: Long = 721473646327805353L

    private lateinit var _givenBonuses_bonusItemsCodec: ICodec


    /**
     * Идентификаторы методов.
     */
    val _givenBonusesId: Long = 5701115696516203004L

    /**
     * Starts from modelId; init assigns it again after the codecs and server stub are built.
     */
    override var id: Long = modelId



    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = RepatriationBonusModelServer(this)

        _givenBonuses_bonusItemsCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(BonusItemInfo::class, false), false))
    }

    /**
     * Вызов метода модели.
     * @param methodId идентификатор метода.
     * @param protocolBuffer данные, необходимые для декодирования аргументов метода.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer ) {
        // Any other method id does nothing, and the buffer is left unread.
        when (methodId) {
            _givenBonusesId -> {
                val bonusItems = _givenBonuses_bonusItemsCodec.decode(protocolBuffer) as List<BonusItemInfo>
                givenBonuses(bonusItems)
            }
        }
    }

    abstract fun givenBonuses(bonusItems: List<BonusItemInfo>)
}
