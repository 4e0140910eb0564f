/*
 * Base for the user-abonements model. Creating it builds its server helper, registers the
 * UserAbonementsCC codec under modelId, caches a ShopAbonementData codec, and then sets id. invoke
 * decodes one ShopAbonementData for the update method id and hands it to the subclass through
 * updateAbonement.
 */
package projects.tanks.multiplatform.panel.model.abonements

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class UserAbonementsModelBase : Model<UserAbonementsCC>() {
    /**
     * This is assigned in initCodecs during construction, so invoke can decode with it.
     */
    lateinit private var _updateAbonement_abonementCodec : ICodec
    lateinit var server: UserAbonementsModelServer
    private val protocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry by ServiceDelegate(ModelRegistry::class)
    
    val modelId : Long = 56737018356028401L
    
    /**
     * invoke compares incoming method ids against this value to route them to updateAbonement.
     */
    val _updateAbonementId : Long = 6857956360442005812L
    
    override var id: Long = 0
    
    
    init {
        initCodecs()
        this.id = modelId
    }
    
    fun initCodecs(){
        server = UserAbonementsModelServer(this)
        run {
            modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(UserAbonementsCC::class, false)))
        }
        // The codec is fetched once here, so each update call decodes without looking it up again.
        _updateAbonement_abonementCodec = protocol.getCodec(TypeCodecInfo(ShopAbonementData::class, false))    }
    
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer){
        // Any other method id falls through, leaving the buffer unread.
        if (methodId == _updateAbonementId) {
            // The cast throws if the codec returns anything other than ShopAbonementData.
            val abonement : ShopAbonementData = _updateAbonement_abonementCodec.decode(protocolBuffer) as ShopAbonementData
            updateAbonement(abonement)
            return
        }
    }
    
    
    
    /**
     * Subclasses receive each decoded entry here, once per matching call.
     */
    abstract fun updateAbonement(abonement : ShopAbonementData)
}
