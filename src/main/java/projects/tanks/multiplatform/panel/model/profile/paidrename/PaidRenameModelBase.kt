/*
 * Client-side model that turns incoming method calls into abstract callbacks for a subclass to
 * implement, and holds a PaidRenameModelServer for outgoing calls. The constructor runs initCodecs
 * first, which creates the server and registers a PaidRenameCC codec under modelId, and only then
 * sets id to modelId. invoke compares the incoming method id against the two known ids.
 */
package projects.tanks.multiplatform.panel.model.profile.paidrename

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class PaidRenameModelBase : Model<PaidRenameCC>() {

    lateinit var server: PaidRenameModelServer

    //Services:
    private val protocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)


    private var modelId: Long = 9028066746998427457L

    val _renameFailId = 24336456693619694L

    val _renameSuccessfulId = 7442372190489325710L

    override var id = 0L

    init {
        initCodecs()
        this.id = modelId
    }

    fun initCodecs() {
        server = PaidRenameModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(PaidRenameCC::class, false)))
    }

    /**
     * Neither callback reads from protocolBuffer, and an id that matches neither branch is ignored
     * without error.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _renameFailId -> renameFail()
            _renameSuccessfulId -> renameSuccessful()
        }
    }

    abstract fun renameFail()

    abstract fun renameSuccessful()

}
