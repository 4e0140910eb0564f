/*
 * Client side of the social network panel model. It registers a decoder for SocialNetworkPanelCC
 * under its model id and prepares one String codec for each incoming method that carries a social
 * network id. Each incoming call is routed to an abstract handler that a subclass implements.
 * Requests back to the server go through the server object created in initCodecs.
 */
package projects.tanks.multiplatform.panel.model.socialnetwork

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class SocialNetworkPanelModelBase : Model<SocialNetworkPanelCC>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    lateinit var server:SocialNetworkPanelModelServer
    private var modelId: Long = 1888478867087153384L
    
    private lateinit var _linkAlreadyExists_socialNetworkIdCodec:ICodec
    val _linkAlreadyExistsId: Long = 4142267541700896685L
    private lateinit var _linkCreated_socialNetworkIdCodec:ICodec
    val _linkCreatedId: Long = 1955564997468107135L
    private lateinit var _unlinkSuccess_socialNetworkIdCodec:ICodec
    val _unlinkSuccessId: Long = 8962459353117481309L
    /**
     * validationFailed takes no argument, so it has no codec.
     */
    val _validationFailedId: Long = 8579423285863675139L
    override var id: Long = 0

    init {
        initCodecs()
        id = modelId
    }
    
    /**
     * Called from init, so the lateinit codecs are set before invoke can run; invoke would throw
     * on any id-carrying method if they were not.
     */
    fun initCodecs() {
        server = SocialNetworkPanelModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(SocialNetworkPanelCC::class, false)))
        _linkAlreadyExists_socialNetworkIdCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _linkCreated_socialNetworkIdCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _unlinkSuccess_socialNetworkIdCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }
    
    /**
     * Compares methodId against each known id in turn. On a match it decodes the String argument
     * from protocolBuffer, if the method has one, and calls the matching handler. An unknown id
     * falls through, nothing is read and nothing happens.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _linkAlreadyExistsId) {
            linkAlreadyExists(_linkAlreadyExists_socialNetworkIdCodec.decode(protocolBuffer) as String)
            return
        }
        if (methodId == _linkCreatedId) {
            linkCreated(_linkCreated_socialNetworkIdCodec.decode(protocolBuffer) as String)
            return
        }
        if (methodId == _unlinkSuccessId) {
            unlinkSuccess(_unlinkSuccess_socialNetworkIdCodec.decode(protocolBuffer) as String)
            return
        }
        if (methodId == _validationFailedId) {
            validationFailed()
            return
        }
    }
    
    abstract fun linkAlreadyExists(socialNetworkId: String)
    
    abstract fun linkCreated(socialNetworkId: String)
    
    abstract fun unlinkSuccess(socialNetworkId: String)
    
    abstract fun validationFailed()
}
