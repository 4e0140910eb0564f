/*
 * Receives context tutorial content. Construction creates ContextTutorialModelServer and registers
 * a codec for ContextTutorialModelCC under modelId. It also prepares an enum codec for elements
 * and a list codec for pages. invoke matches the elementContent method id, decodes an element and
 * its list of pages, and hands both to the abstract elementContent that a subclass implements.
 */
package projects.tanks.multiplatform.panel.model.tutorial

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.commons.models.tutorial.ContextTutorialElement
import projects.tanks.multiplatform.commons.models.tutorial.ContextTutorialElementPage

abstract class ContextTutorialModelBase : Model<ContextTutorialModelCC>() {
    lateinit var server: ContextTutorialModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private var modelId: Long = 2168011188167752629L
    private val _elementContentId: Long = 8407581545781297405L
    fun get_elementContentId(): Long {
        return _elementContentId
    }
    /**
     * Both codecs are lateinit and are set only in initCodecs, so invoke depends on the init block
     * having run first.
     */
    private lateinit var _elementContent_contentCodec: ICodec
    private lateinit var _elementContent_elementCodec: ICodec

    abstract fun elementContent(element: ContextTutorialElement, content: List<ContextTutorialElementPage>)

    override var id: Long = 0

    init {
        initCodecs()
        id = modelId
    }
    fun initCodecs() {
        server = ContextTutorialModelServer(this)
        // The constructor data codec is handed to the registry under modelId and is not kept in a
        // field, unlike the two method codecs below.
        val _ContextTutorialModelCCCodecInfo = TypeCodecInfo(projects.tanks.multiplatform.panel.model.tutorial.ContextTutorialModelCC::class, false)
        val codecId = protocol.getCodec(_ContextTutorialModelCCCodecInfo)
        modelRegistry.registerModelConstructorCodec(modelId, codecId)
        // The element is decoded by an EnumCodecInfo codec, while each page uses a TypeCodecInfo
        // codec wrapped in ListCodecInfo.
        val _elementContent_elementCodecInfo = EnumCodecInfo(ContextTutorialElement::class, false)
        _elementContent_elementCodec = protocol.getCodec(_elementContent_elementCodecInfo)
        val _elementContent_contentCodecInfo = ListCodecInfo(TypeCodecInfo(ContextTutorialElementPage::class, false), false)
        _elementContent_contentCodec = protocol.getCodec(_elementContent_contentCodecInfo)
    }
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _elementContentId -> {
                // The element must be read before the content, because both come from one buffer
                // and are read in sequence; swapping the reads would misread the data. Unmatched
                // method ids do nothing.
                val _elementContent_elementObject = _elementContent_elementCodec.decode(protocolBuffer) as ContextTutorialElement
                val _elementContent_contentObject = _elementContent_contentCodec.decode(protocolBuffer) as List<ContextTutorialElementPage>
                elementContent(_elementContent_elementObject, _elementContent_contentObject)
            }
        }
    }
}
