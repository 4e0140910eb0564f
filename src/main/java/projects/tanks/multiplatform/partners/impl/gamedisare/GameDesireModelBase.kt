/*
 * Abstract model base that on construction builds its server companion around itself and takes its
 * id from a constant model number; incoming calls are not acted on.
 */
package projects.tanks.multiplatform.partners.impl.gamedisare

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public abstract class GameDesireModelBase() : Model<Unit>() {
    public lateinit var server: GameDesireModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    public open var modelId: Long = 8496485690683716180L

    public override var id: Long = 0L

    /**
     * server is created before id is set; id copies modelId only once, so later changes to modelId
     * leave id unchanged.
     */
    init {
        initCodecs()
        id = modelId
    }

    public fun initCodecs() {
        server = GameDesireModelServer(this)
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
