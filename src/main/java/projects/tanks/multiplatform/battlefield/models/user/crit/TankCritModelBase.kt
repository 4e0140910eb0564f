/*
 * Base for the tank crit model. Construction creates its server-side sender and registers the
 * TankCritCC codec under a fixed model id, which also becomes its id. invoke routes the single
 * known method id to the abstract crit for subclasses to implement and ignores every other id.
 */
package projects.tanks.multiplatform.battlefield.models.user.crit

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TankCritModelBase : Model<TankCritCC>() {
    lateinit var server: TankCritModelServer
    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()
    
    var modelId = 1838248562944554574L
    override var id: Long = 0

    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = TankCritModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TankCritCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when(methodId) {
            _critId -> crit()
        }
    }

    
    /**
     * Declared after the init block, so it is initialized only once that block has run; a
     * comparison made during init would see 0.
     */
    val _critId = 682529720221233539L
    abstract fun crit()
}
