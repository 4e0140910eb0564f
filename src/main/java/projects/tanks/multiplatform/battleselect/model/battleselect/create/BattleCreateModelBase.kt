/*
 * Receives server results for battle creation. invoke dispatches five method IDs: four failure
 * notices take no arguments and go straight to their abstract handler, while setFilteredBattleName
 * first decodes a String from the buffer. Construction runs initCodecs, which builds the
 * BattleCreateModelServer for outgoing calls. It also registers a BattleCreateCC codec under
 * modelId with the model registry, so constructor data for this model can be decoded, and fetches
 * the String codec.
 */
package projects.tanks.multiplatform.battleselect.model.battleselect.create

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BattleCreateModelBase : Model<BattleCreateCC>() {

    /**
     * Both delegates sit above the init block because Kotlin runs initializers in textual order
     * and initCodecs reads them.
     */
    private val protocol:IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry:ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    lateinit var server:BattleCreateModelServer

    // Codecs
    lateinit var _setFilteredBattleName_filteredNameCodec:ICodec

    var modelId:Long = 8618289906968528240

    // Client method IDs
    val _createFailedBattleCreateDisabledId:Long = 849912474669372210
    val _createFailedServerIsHaltingId:Long = 7542085633816094294
    val _createFailedTooManyBattlesFromYouId:Long = 3748490273709739281
    val _createFailedYouAreBannedId:Long = 4735121264368139887
    val _setFilteredBattleNameId:Long = 5425510324539583895

    init {
        initCodecs()
    }

    /**
     * This takes modelId's value at construction, the same value initCodecs registers the
     * constructor codec under.
     */
    override var id:Long = modelId

    /**
     * Client methods
     */
    abstract fun createFailedBattleCreateDisabled()
    abstract fun createFailedServerIsHalting()
    abstract fun createFailedTooManyBattlesFromYou()
    abstract fun createFailedYouAreBanned()
    abstract fun setFilteredBattleName(filteredName:String)

    fun initCodecs() {
        server = BattleCreateModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId,

        protocol.getCodec(TypeCodecInfo(BattleCreateCC::class, false)))
        _setFilteredBattleName_filteredNameCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    /**
     * An ID that matches none of the branches is ignored, since the when has no else.
     */
    override fun invoke(methodId:Long, protocolBuffer:ProtocolBuffer) {
        when(methodId) {
            _createFailedBattleCreateDisabledId -> {
                createFailedBattleCreateDisabled()
            }
            _createFailedServerIsHaltingId -> {
                createFailedServerIsHalting()
            }
            _createFailedTooManyBattlesFromYouId -> {
                createFailedTooManyBattlesFromYou()
            }
            _createFailedYouAreBannedId -> {
                createFailedYouAreBanned()
            }
            _setFilteredBattleNameId -> {
                setFilteredBattleName(_setFilteredBattleName_filteredNameCodec.decode(protocolBuffer) as String)
            }
        }
    }
}
