/*
 * Base for a model that takes no calls from the server. Its invoke ignores every method id, and
 * its only way out is the server proxy built during construction. The constructor creates that
 * proxy first and then copies modelId into id, so both are set before any subclass code runs.
 */
package projects.tanks.multiplatform.entrance.model.entrance.timezone

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

@Suppress("RedundantModalityModifier", "PrivatePropertyName", "LocalVariableName", "RemoveRedundantQualifierName", "MemberVisibilityCanBePrivate", "unused", "LeakingThis")
public abstract class TimeZoneOffsetModelBase : Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    public final lateinit var server: TimeZoneOffsetModelServer

    public var modelId: Long = 2642146783969719957L

    public override var id: Long = 0

    init {
        initCodecs()
        id = modelId
    }

    public final fun initCodecs() {
        server = TimeZoneOffsetModelServer(this)
    }

    /**
     * Incoming calls are dropped for any methodId, and the buffer is left unread.
     */
    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
