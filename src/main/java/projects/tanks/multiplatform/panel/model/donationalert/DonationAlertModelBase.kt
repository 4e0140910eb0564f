/*
 * Abstract client model that turns incoming method calls into calls on subclass handlers.
 * Construction runs initCodecs, which creates the outgoing sender, registers a DonationAlertCC
 * codec under modelId and looks up one codec per handler argument, then copies modelId into id.
 * Later, invoke matches the method id against five fixed ids, decodes the payload with that
 * method's codec, casts it and calls the matching abstract handler. Subclasses supply the five
 * handlers and send replies through server.
 */
package projects.tanks.multiplatform.panel.model.donationalert

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.donationalert.types.DonationData

abstract class DonationAlertModelBase : Model<DonationAlertCC>() {
    
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    
    public lateinit var _showDonationAlert_dataCodec:ICodec
    public lateinit var _showDonationAlertWithEmailBlock_dataCodec:ICodec
    public lateinit var _showEmailIsBusy_emailCodec:ICodec
    public lateinit var _showEmailIsForbidden_emailCodec:ICodec
    public lateinit var _showEmailIsFree_emailCodec:ICodec
    
    /**
     * Created in initCodecs, so it exists as soon as construction finishes.
     */
    lateinit var server:DonationAlertModelServer
    
    /**
     * Read only in the init block: changing it afterwards updates neither id nor the codec
     * registration.
     */
    var modelId:Long = 3395764563215792356L
    
    val _showDonationAlertId:Long = 7555838499720932524L
    val _showDonationAlertWithEmailBlockId:Long = 1153688745215560661L
    val _showEmailIsBusyId:Long = 5943456002943068649L
    val _showEmailIsForbiddenId:Long = 6826457443736700407L
    val _showEmailIsFreeId:Long = 5943456002943184476L
    
    // Declared before the init block so its initializer does not overwrite the value set there
    override var id:Long = 0L
    
    /**
     * The codecs and server are lateinit, so initCodecs has to run here, before invoke can be
     * called; id is set after it, from modelId.
     */
    init {
        initCodecs()
        id = modelId
    }
    
    public fun initCodecs() {
        server = DonationAlertModelServer(this)
        // Registers the codec for DonationAlertCC under this model's id, not under the id of any
        // single method.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(DonationAlertCC::class, false)))
        // Each method argument gets its own codec field; both DonationData handlers and all three
        // String handlers look up the same type info.
        _showDonationAlert_dataCodec = protocol.getCodec(TypeCodecInfo(DonationData::class, false))
        _showDonationAlertWithEmailBlock_dataCodec = protocol.getCodec(TypeCodecInfo(DonationData::class, false))
        _showEmailIsBusy_emailCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _showEmailIsForbidden_emailCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        _showEmailIsFree_emailCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
        
    }
    
    abstract fun showDonationAlert(data:DonationData)
    abstract fun showDonationAlertWithEmailBlock(data:DonationData)
    abstract fun showEmailIsBusy(email:String)
    abstract fun showEmailIsForbidden(email:String)
    abstract fun showEmailIsFree(email:String)
    
    /**
     * An id that matches none of the five branches is ignored: nothing is read from the buffer and
     * no handler runs.
     */
    override operator fun invoke(methodId:Long, protocolBuffer:ProtocolBuffer) {
        if(methodId == _showDonationAlertId) {
             // The unchecked cast throws if the codec returns anything other than a DonationData.
             val data:DonationData = (_showDonationAlert_dataCodec.decode(protocolBuffer)) as DonationData 
             showDonationAlert(data)
        }
        else if(methodId == _showDonationAlertWithEmailBlockId) {
             val data:DonationData = (_showDonationAlertWithEmailBlock_dataCodec.decode(protocolBuffer)) as DonationData 
             showDonationAlertWithEmailBlock(data)
        }
        else if(methodId == _showEmailIsBusyId) {
             // The three email handlers differ only in the method id; each decodes one String and
             // passes it on unchanged.
             val email:String = (_showEmailIsBusy_emailCodec.decode(protocolBuffer)) as String 
             showEmailIsBusy(email)
        }
        else if(methodId == _showEmailIsForbiddenId) {
             val email:String = (_showEmailIsForbidden_emailCodec.decode(protocolBuffer)) as String 
             showEmailIsForbidden(email)
        }
        else if(methodId == _showEmailIsFreeId) {
             val email:String = (_showEmailIsFree_emailCodec.decode(protocolBuffer)) as String 
             showEmailIsFree(email)
        }
    }
    
}
