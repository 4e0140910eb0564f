/*
 * Base for the money box loader client model, which has no construction data. Construction creates
 * the server proxy and a codec for a list of longs. invoke routes the incoming method whose id
 * equals _loadedId to the abstract loaded, decoding the list from the buffer first, and silently
 * drops any other method id.
 */
package projects.tanks.multiplatform.panel.model.moneybox

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import kotlin.Unit

abstract class MoneyBoxLoaderModelBase : Model<Unit>() {
    lateinit var server: MoneyBoxLoaderModelServer
    private val protocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId : Long = 7889735718468818711L

    override var id = modelId

    /**
     * Compared with methodId in invoke; a match decodes the id list and calls loaded.
     */
    val _loadedId = 200507125753212739L

    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = MoneyBoxLoaderModelServer(this)
        // Built once here and reused for every loaded call; since init calls initCodecs, it exists
        // before invoke can run.
        _loaded_idCodec = protocol.getCodec(ListCodecInfo(
            TypeCodecInfo(Long::class, false), false
        ))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _loadedId -> loaded(_loaded_idCodec.decode(protocolBuffer) as List<Long>)
            else -> {}
        }
    }

    private lateinit var _loaded_idCodec : ICodec
    abstract fun loaded(id : List<Long>)
}
