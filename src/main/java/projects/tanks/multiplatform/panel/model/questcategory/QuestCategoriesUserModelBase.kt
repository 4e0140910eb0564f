/*
 * Receives per-category quest statistics for the user. Construction builds a list codec for
 * QuestCategoryStatistic and creates the server object. invoke compares the incoming method id
 * with _categoriesStatisticId, decodes the buffer into a list and passes it to the abstract
 * categoriesStatistic. Unlike QuestCategoriesModelBase it registers no constructor codec, since
 * its initial data type is Unit.
 */
package projects.tanks.multiplatform.panel.model.questcategory

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class QuestCategoriesUserModelBase : Model<Unit>() {
    /**
     * Set in initCodecs; reading it before then throws.
     */
    lateinit var _categoriesStatistic_statisticCodec: ICodec

    lateinit var server: QuestCategoriesUserModelServer

    private val protocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry by ServiceDelegate(ModelRegistry::class)

    var modelId: Long = 6967138076466121265L

    val _categoriesStatisticId: Long = 6279910878005396624L


    override var id: Long = 0L

    /**
     * Declared after _categoriesStatisticId and the service delegates, so these are set when
     * initCodecs runs.
     */
    init {
        initCodecs()
        id = modelId

    }

    abstract fun categoriesStatistic(statistic: List<QuestCategoryStatistic>)

    fun initCodecs() {
        server = QuestCategoriesUserModelServer(this)
        val typeCodecInfo = TypeCodecInfo(QuestCategoryStatistic::class, false)
        val listCodecInfo = ListCodecInfo(typeCodecInfo, false)
        val codec = protocol.getCodec(listCodecInfo)
        _categoriesStatistic_statisticCodec = codec
    }


    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Any other method id is ignored without reading the buffer.
        if(methodId == _categoriesStatisticId) {
            val codec = _categoriesStatistic_statisticCodec
            val statistic = codec.decode(protocolBuffer)
            // The cast matches because the codec was built from a ListCodecInfo of
            // QuestCategoryStatistic.
            categoriesStatistic(statistic as List<QuestCategoryStatistic>)
            return
        }
    }
}
