/*
 * Receives server calls for a model whose constructor data is NotificationsByCountryModelCC,
 * decodes their arguments and passes them to the abstract youAreBlocked handler that subclasses
 * implement. Construction first builds the outgoing server object and fetches codecs from the
 * protocol service. It registers the constructor-data codec under modelId with the model registry,
 * and only then sets id.
 */
package projects.tanks.multiplatform.entrance.model.entrance.notificationsByCountry

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class NotificationsByCountryModelBase : Model<NotificationsByCountryModelCC>() {
    private lateinit var `_youAreBlocked_reasonForUserCodec`: ICodec
    lateinit var server: NotificationsByCountryModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    private var modelId: Long = 5457907984000701384L
    val _youAreBlockedId: Long = 4979644403852413958L
    override var id = 0L
    init {
        initCodecs()
        id = modelId
    }
    
    /**
     * The protocol and model registry services must be resolvable here, since both are read during
     * construction.
     */
    fun initCodecs() {
        server = NotificationsByCountryModelServer(this)
        
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(NotificationsByCountryModelCC::class, false)))
        // The String codec is looked up once and reused by every youAreBlocked call.
        `_youAreBlocked_reasonForUserCodec` = protocol.getCodec(TypeCodecInfo(String::class, false))
    }
    
    abstract fun youAreBlocked(reasonForUser: String)
    /**
     * A methodId other than _youAreBlockedId is ignored without reading the buffer; for the
     * matching id, exactly one String is decoded and handed to youAreBlocked.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _youAreBlockedId -> {
                val `youAreBlockedReasonForUserCodec` = `_youAreBlocked_reasonForUserCodec`
                val `youAreBlockedReasonForUser` = `youAreBlockedReasonForUserCodec`.decode(protocolBuffer) as String
                youAreBlocked(`youAreBlockedReasonForUser`)
            }
        }
    }
}
