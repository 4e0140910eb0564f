/*
 * Base for a model whose constructor data is a ShowcaseViewCC. On construction it registers that
 * type's codec with the model registry under its model id and builds its server wrapper.
 * Afterwards it decodes incoming onViewChanged calls into a ShowcaseViewCC and passes it to the
 * subclass's abstract handler.
 */
package projects.tanks.multiplatform.panel.model.shop.card.androidcardspecialoffer

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.card.layout.ShowcaseViewCC

abstract class AndroidCardSpecialOfferViewModelBase: Model<ShowcaseViewCC>() {

    private lateinit var _onViewChanged_viewCodec: ICodec

    /**
     * invoke compares incoming calls against this method id, and it silently ignores calls with
     * any other id.
     */
    val _onViewChangedId = 7251231609827442970L

    lateinit var server: AndroidCardSpecialOfferViewModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    fun initCodecs() {
        server = AndroidCardSpecialOfferViewModelServer(this)
        @Suppress("UNCHECKED_CAST")
        (modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ShowcaseViewCC::class, false))))
        // Keeps the codec for the onViewChanged argument, so invoke does not look it up on every
        // call.
        @Suppress("UNCHECKED_CAST")
        _onViewChanged_viewCodec = protocol.getCodec(TypeCodecInfo(ShowcaseViewCC::class, false))
    }

    abstract fun onViewChanged(view: ShowcaseViewCC)

    // Dispatches an incoming server call by its method id
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _onViewChangedId) {
            // Reads the argument from the given buffer. The cast holds because this codec was
            // obtained for ShowcaseViewCC in initCodecs.
            val view = _onViewChanged_viewCodec.decode(protocolBuffer)
            onViewChanged(view as ShowcaseViewCC)
        }
    }

    private var modelId = 8901861101055438197L

    override var id = modelId

    /**
     * Kotlin runs property initializers and init blocks from top to bottom, so this block must
     * stay below modelId. Placed above it, initCodecs would register the codec under model id 0.
     */
    init {
        initCodecs()
        id = modelId;
    }
}
