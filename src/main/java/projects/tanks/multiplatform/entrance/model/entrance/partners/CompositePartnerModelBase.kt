/*
 * Receives calls for the composite-partner model and routes each one to an abstract handler that a
 * subclass supplies. On construction it builds the CompositePartnerModelServer used for outgoing
 * calls and registers a codec for CompositePartnerCC under modelId. It then sets id to that same
 * value. Incoming calls arrive through invoke, which compares the method id against the ten _…Id
 * constants and runs the matching handler with no arguments.
 */
package projects.tanks.multiplatform.entrance.model.entrance.partners

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

// Model base 
abstract class CompositePartnerModelBase : Model<CompositePartnerCC>() {

    var modelId: Long = 513176302374590130L
  
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    lateinit var server: CompositePartnerModelServer
    override var id: Long = 0L
    

    /**
     * Runs after the fields declared above it, so modelId and both service delegates are set up
     * before initCodecs uses them. id stays 0 until initCodecs returns.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = CompositePartnerModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(CompositePartnerCC::class, false)))
    }
  
    /**
     * Checks the ids one by one and returns after the first match, so passing _loginFailedId runs
     * only loginFailed. An id that matches none does nothing. The buffer is not read here, since
     * no handler takes arguments.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
 	if (methodId == _linkAlreadyExistsId) {
    			linkAlreadyExists()
    			return
  		}
		if (methodId == _loginBy2FaHashFailedId) {
    			loginBy2FaHashFailed()
    			return
  		}
		if (methodId == _loginFailedId) {
    			loginFailed()
    			return
  		}
		if (methodId == _request2FaCodeId) {
    			request2FaCode()
    			return
  		}
		if (methodId == _request2FaHashId) {
    			request2FaHash()
    			return
  		}
		if (methodId == _setPartnerObjectId) {
    			setPartnerObject()
    			return
  		}
		if (methodId == _showTutorialId) {
    			showTutorial()
    			return
  		}
		if (methodId == _startPartnerRegistrationId) {
    			startPartnerRegistration()
    			return
  		}
		if (methodId == _wrong2FaCodeId) {
    			wrong2FaCode()
    			return
  		}
		if (methodId == _wrongPasswordId) {
    			wrongPassword()
    			return
  		}
		
	}
  
    val _linkAlreadyExistsId: Long = 5633963799060031149L	

    abstract fun linkAlreadyExists()
    val _loginBy2FaHashFailedId: Long = 1536180556703958719L	

    abstract fun loginBy2FaHashFailed()
    val _loginFailedId: Long = 8163438958342957025L	

    abstract fun loginFailed()
    val _request2FaCodeId: Long = 3817721646456334094L	

    abstract fun request2FaCode()
    val _request2FaHashId: Long = 3817721646456198125L	

    abstract fun request2FaHash()
    val _setPartnerObjectId: Long = 8258419313269914260L	

    abstract fun setPartnerObject()
    val _showTutorialId: Long = 5360154047954216322L	

    abstract fun showTutorial()
    val _startPartnerRegistrationId: Long = 2351885759278528358L	

    abstract fun startPartnerRegistration()
    val _wrong2FaCodeId: Long = 5469977024335963604L	

    abstract fun wrong2FaCode()
    val _wrongPasswordId: Long = 3548591940929833025L	

    abstract fun wrongPassword()
}
