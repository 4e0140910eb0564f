/*
 * Receives incoming calls for this model: invoke matches the method id, decodes the token with a
 * String codec from IProtocol and hands it to the abstract consume. Outgoing calls go through
 * server. The model id starts as the fixed modelId and can be replaced through id.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.android

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class AndroidPayModelBase : Model<Unit>() {
    private var modelId = 6820688895043695030L
    val _consumeId = 8483290038461952253L
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    lateinit var server: AndroidPayModelServer
    private var currentId: Long = 0
    private lateinit var _consume_tokenCodec: ICodec
    /**
     * Runs on construction, so server and the token codec exist before any invoke call.
     */
    init {
    		initCodecs()
    		currentId = modelId
    	}
    	
    fun initCodecs() {
    		server = AndroidPayModelServer(this)
    		_consume_tokenCodec =  protocol.getCodec(TypeCodecInfo(String::class, false)) 
    	}
    	
    /**
     * Any id other than _consumeId falls through and is ignored.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    		if(methodId == _consumeId) {
    			val token =  _consume_tokenCodec.decode(protocolBuffer) as String
    			return consume(token)
    		}
    	}

    override var id: Long
        get() = currentId
        set(id) {
        currentId = id
    }


    abstract fun consume(token: String)
}
