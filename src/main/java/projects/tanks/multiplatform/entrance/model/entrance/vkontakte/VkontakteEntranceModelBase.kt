/*
 * Base for a login model that takes no incoming calls, because invoke ignores every methodId.
 * Outgoing work goes through the VkontakteEntranceModelServer proxy, which the constructor creates
 * before it sets id from modelId.
 */
package projects.tanks.multiplatform.entrance.model.entrance.vkontakte

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

@Suppress("RedundantModalityModifier", "PrivatePropertyName", "LocalVariableName", "RemoveRedundantQualifierName", "MemberVisibilityCanBePrivate", "unused", "LeakingThis")
public abstract class VkontakteEntranceModelBase : Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    public final lateinit var server: VkontakteEntranceModelServer

    public var modelId: Long = 4322079819938641160L

    public override var id: Long = 0

    init {
        initCodecs()
        id = modelId
    }

    /**
     * Runs from init, so server is a lateinit that is still always set once construction finishes.
     */
    public final fun initCodecs() {
        server = VkontakteEntranceModelServer(this)
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
