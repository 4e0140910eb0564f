/*
 * Receives permission updates for a clan object and passes them to a subclass through
 * updateActions. Construction creates the server sender, registers a ClanPermissionsCC constructor
 * codec under modelId and builds a codec for a list of ClanAction values. invoke handles only the
 * update id, and other method ids have no effect.
 */
package projects.tanks.multiplatform.clans.clan.permissions

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class ClanPermissionsModelBase: Model<ClanPermissionsCC>()
{
    override var id: Long = 0
    private var modelId: Long = 6882547137659234022L
    val _updateActionsId: Long = 3744111642464146587L
    private val protocol by ServiceDelegate<IProtocol>()
    private val modelRegistry by ServiceDelegate<ModelRegistry>()
    lateinit var server: ClanPermissionsModelServer
    lateinit var _updateActions_actionsCodec: ICodec
    init {
        initCodecs()
        id = modelId
    }
    
    fun initCodecs() {
        server = ClanPermissionsModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ClanPermissionsCC::class, false)))
        _updateActions_actionsCodec = protocol.getCodec(ListCodecInfo(EnumCodecInfo(ClanAction::class, false), false))
    }
    
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _updateActionsId)
        {
            // The cast relies on the list codec built in initCodecs, which decodes ClanAction
            // elements.
            val actions = _updateActions_actionsCodec.decode(protocolBuffer) as List<ClanAction>
            updateActions(actions)
        }    
    }
    
    abstract fun updateActions(actions: List<ClanAction>)
}
