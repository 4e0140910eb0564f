/*
 * Base for the resistances model. On construction it creates its server-call helper, registers the
 * TankResistancesCC codec under modelId and takes modelId as its id.
 */
package projects.tanks.multiplatform.battlefield.models.user.resistance

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TankResistancesModelBase : Model<TankResistancesCC>() {

    lateinit var server: TankResistancesModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    var modelId: kotlin.Long = 7127632667958387441L

    override var id: Long = 0L

    /**
     * initCodecs runs before id is set, and the delegated services are declared above, so they are
     * already available here.
     */
    init {
        this.initCodecs()
        this.id = modelId
    }

    fun initCodecs() {
        this.server = TankResistancesModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TankResistancesCC::class, false)))
    }

    /**
     * No incoming methods are decoded, so every call is ignored.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {}

}
