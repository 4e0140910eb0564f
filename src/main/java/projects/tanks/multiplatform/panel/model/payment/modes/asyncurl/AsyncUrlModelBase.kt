/*
 * Handles incoming calls for a model that receives a payment request URL. invoke compares the
 * method id, decodes a PaymentRequestUrl for one id and reads nothing for the other, then
 * dispatches to the matching abstract method. Outgoing requests go through server, an
 * AsyncUrlModelServer built on construction with this model.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.asyncurl

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.panel.model.payment.types.PaymentRequestUrl

abstract class AsyncUrlModelBase : Model<Unit>() {
    private var modelId = 4137943056451534814L
    val _receiveUrlId = 1427615333413857597L
    val _showErrorUrlReceivedId = 8164325377073720540L
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    lateinit var server: AsyncUrlModelServer
    private var currentId: Long = 0
    private lateinit var _receiveUrl_urlCodec: ICodec
    /**
     * Runs on construction so the codec and server are ready before invoke. currentId then starts
     * at modelId until id is set.
     */
    init {
    		initCodecs()
    		currentId = modelId
    	}
    	
    fun initCodecs() {
    		server = AsyncUrlModelServer(this)
    		_receiveUrl_urlCodec =  protocol.getCodec(TypeCodecInfo(PaymentRequestUrl::class, false)) 
    	}
    	
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    		if(methodId == _receiveUrlId) {
    			val url =  _receiveUrl_urlCodec.decode(protocolBuffer) as PaymentRequestUrl
    			return receiveUrl(url)
    		}
    		else if(methodId == _showErrorUrlReceivedId) {
    			return showErrorUrlReceived()
    		}
    	}

    override var id: Long
        get() = currentId
        set(id) {
        currentId = id
    }


    abstract fun receiveUrl(url: PaymentRequestUrl)
    abstract fun showErrorUrlReceived()
}
