/*
 * Defines the base for the droppable gold settings model, whose constructor data is
 * UserDroppableGoldSettingsCC. Construction creates the server sender and registers that type's
 * codec under modelId, then copies modelId into id. The model handles no incoming methods.
 */
package projects.tanks.multiplatform.panel.model.droppablegold

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

/**
 * A model for storing user settings.
 */
abstract class UserDroppableGoldSettingsModelBase : Model<UserDroppableGoldSettingsCC> {
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var server : UserDroppableGoldSettingsModelServer
    var modelId : Long = 8464700182634408374L
    override var id : Long = 0L

    /**
     * initCodecs runs before id is assigned and reads modelId, so changing modelId after
     * construction does not re-register the codec.
     */
    constructor() : super(){
        initCodecs()
        id = modelId
    }

    fun initCodecs(){
        server = UserDroppableGoldSettingsModelServer(this)
        // Lets the registry decode this model's construction data as UserDroppableGoldSettingsCC.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(UserDroppableGoldSettingsCC::class, false)))
    }

    /**
     * Ignores every incoming method id and leaves the buffer unread.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {}
}
