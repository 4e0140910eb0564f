/*
 * Decodes incoming news calls and hands them to the abstract handlers that subclasses implement.
 * Construction builds the server stub, registers the NewsShowingCC codec under modelId, and
 * fetches a NewsItemData codec. invoke routes by method id, and any other id is ignored.
 */
package projects.tanks.multiplatform.chat.models.news.showing

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class NewsShowingModelBase : Model<NewsShowingCC>() {
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class)

    val _removeNewsItemId : Long = 1565008115349134490L

    val _sendNewsItemId : Long = 314983404410424222L

    lateinit var _sendNewsItem_newsItemDataCodec : ICodec

    var modelId : Long = 868364325972433765L

    override var id : Long = 0L

    lateinit var server : NewsShowingModelServer

    /**
     * initCodecs has to finish before invoke can be called, since the NewsItemData codec is
     * lateinit.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = NewsShowingModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(NewsShowingCC::class, false)))
        _sendNewsItem_newsItemDataCodec = protocol.getCodec(TypeCodecInfo(NewsItemData::class, false))
    }

    override fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {
        if (methodId == _removeNewsItemId) {
            // Removal needs no codec: the id is read as a raw long straight from the underlying
            // buffer at its current position.
            removeNewsItem(protocolBuffer.getBuffer().readLong())
        } else if (methodId == _sendNewsItemId) {
            sendNewsItem(_sendNewsItem_newsItemDataCodec.decode(protocolBuffer) as NewsItemData)
        }
    }

    abstract fun removeNewsItem(id : Long)

    abstract fun sendNewsItem(newsItemData : NewsItemData)

}
