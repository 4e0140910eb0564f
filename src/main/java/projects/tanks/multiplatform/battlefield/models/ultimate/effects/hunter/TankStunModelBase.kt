/*
 * Routes server calls for the tank stun model to two abstract handlers, which a subclass
 * implements. Construction creates the server stub and registers the TankStunCC codec under the
 * model id. invoke maps one id to calm, reading an Int duration straight from the buffer with no
 * codec. It maps another id to stun, which reads nothing. Unknown ids are dropped.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.hunter

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TankStunModelBase() : Model<TankStunCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var server: TankStunModelServer

    private var modelId: Long = 7257138969919985658L

    val _calmId: Long = 9187558822227119790L

    val _stunId: Long = 9187558822227614985L

    override var id: Long = 0

    /**
     * modelId is declared above this block, so it already holds its value when initCodecs
     * registers the codec.
     */
    init {
        this.initCodecs()
        this.id = this.modelId
    }

    fun initCodecs(): Unit {
        this.server = TankStunModelServer(this)
        this.modelRegistry.registerModelConstructorCodec(this.modelId, this.protocol.getCodec(TypeCodecInfo(TankStunCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer): Unit {
        when (methodId) {
            this._calmId -> calm(protocolBuffer.buffer.readInt())
            this._stunId -> stun()
            else -> return
        }
    }

    abstract fun calm(stunDurationMs: Int): Unit

    abstract fun stun(): Unit
}
