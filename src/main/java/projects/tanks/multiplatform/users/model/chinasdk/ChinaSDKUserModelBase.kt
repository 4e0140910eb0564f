/*
 * Client side of the ChinaSDK user model, which carries no construction data (Model<Unit>) and
 * handles no server calls. Construction only builds the server proxy and then sets id to modelId.
 */
package projects.tanks.multiplatform.users.model.chinasdk

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public abstract class ChinaSDKUserModelBase : Model<Unit> {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    public open override var id: Long = 0

    public var modelId: Long = 2325690216370122131

    lateinit var server: ChinaSDKUserModelServer

    public constructor() {
      initCodecs()
      id = modelId
    }

    public fun initCodecs() {
      server = ChinaSDKUserModelServer(this)
    }

    /**
     * The body is empty, so every incoming methodId and its buffer are ignored.
     */
    public override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
      
    }
}
