/*
 * Client-side base for the boss state model. When the server calls changeRole, this class decodes
 * the new role from the protocol buffer with an enum codec and passes it to the abstract
 * changeRole. It also registers the BossStateCC codec under modelId and creates the server proxy
 * at construction.
 */
package projects.tanks.multiplatform.battlefield.models.user.bossstate

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class BossStateModelBase : Model<BossStateCC>() {
    lateinit var server : BossStateModelServer

    private val protocol : IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class)

    var modelId : Long = 5055746953759097716

    val _changeRoleId : Long = 5226450868398444185

    /**
     * This is assigned only in initCodecs. If invoke ran before init finished, decoding would
     * throw.
     */
    lateinit var _changeRole_newRoleCodec : ICodec

    override var id : Long  = 0

    abstract fun changeRole(newRole : BossRelationRole)

    override operator fun invoke(methodId : Long, protocolBuffer : ProtocolBuffer) {
        if (methodId == _changeRoleId) {
            // The cast assumes the enum codec returns a BossRelationRole, and fails if it returns
            // anything else.
            val newRole : BossRelationRole = _changeRole_newRoleCodec.decode(protocolBuffer) as BossRelationRole
            changeRole(newRole)
        }
    }

    /**
     * initCodecs must run before any invoke call, so that both the server proxy and the role codec
     * are in place.
     */
    init {
        this.initCodecs()
        id = (modelId)
    }

    fun initCodecs() {
        server = BossStateModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(BossStateCC::class, false)))
        _changeRole_newRoleCodec = protocol.getCodec(EnumCodecInfo(BossRelationRole::class, false))
    }

}
