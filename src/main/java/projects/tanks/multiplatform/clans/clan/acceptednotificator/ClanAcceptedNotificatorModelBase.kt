/*
 * Receives clan-acceptance notifications for a model whose construction data is ContainerCC.
 * invoke compares the incoming method id with two fixed ids, reads one long user id, and passes it
 * to onAdding or onRemoved, which subclasses implement. Calls going the other way go through the
 * server object that initCodecs builds during construction.
 */
package projects.tanks.multiplatform.clans.clan.acceptednotificator

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.clans.container.ContainerCC

@Suppress("UNCHECKED_CAST")
public abstract class ClanAcceptedNotificatorModelBase : Model<ContainerCC>() {

    lateinit var server: ClanAcceptedNotificatorModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId: Long = 6768558945605412944L

    val _onAddingId = 4067091950557716357L
    val _onRemovedId = 3047358033552964356L

    public override var id: Long = 0L

    /**
     * Initializers run in declaration order, so modelId already holds its value here, and
     * initCodecs has built server and registered the codec before id is assigned.
     */
    init {
        initCodecs()
        this.id = modelId
    }

    public fun initCodecs() {
        server = ClanAcceptedNotificatorModelServer(this)
        // Registers the ContainerCC codec under modelId, tying this model's construction data to
        // that type.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ContainerCC::class,
                false)))
    }

    // Dispatches an incoming server call to the matching handler.
    public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            // The user id is read straight from the underlying buffer as a long rather than
            // through a codec, and any unmatched id returns without reading.
            _onAddingId -> onAdding(protocolBuffer.buffer.readLong())
            _onRemovedId -> onRemoved(protocolBuffer.buffer.readLong())

            else -> return
        }
    }

    abstract fun onAdding(userId: Long)

    abstract fun onRemoved(userId: Long)
}
