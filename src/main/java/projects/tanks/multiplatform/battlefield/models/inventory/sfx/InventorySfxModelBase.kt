/*
 * Sets up the client model for inventory sound effects: construction creates its server wrapper
 * and registers the InventorySfxCC codec under a fixed model id, which also becomes the model's
 * id.
 */
package projects.tanks.multiplatform.battlefield.models.inventory.sfx

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class InventorySfxModelBase() : Model<InventorySfxCC>() {
    override var id: Long = 0L
    lateinit var server: InventorySfxModelServer
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    var modelId = 2173939047300893281L

    /**
     * Kotlin runs initialisers in declaration order, so modelId and both delegated services are
     * already set when initCodecs runs; id stays 0 until the next line.
     */
    init {
        this.initCodecs()
        this.id = this.modelId
    }

    fun initCodecs() {
        this.server = InventorySfxModelServer(this)
        this.modelRegistry.registerModelConstructorCodec(this.modelId, this.protocol.getCodec(TypeCodecInfo(InventorySfxCC::class, false)))
    }

    /**
     * The body is empty, so any methodId is ignored and the buffer is left unread.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }

}
