/*
 * Decodes incoming spawn-protection calls and passes each one to a subclass's activate with a tank
 * and a duration. Construction sets up the server helper and the object codec. After that, invoke
 * reads the arguments from the buffer in the order they were written.
 */
package projects.tanks.multiplatform.battlefield.models.battle.spawn.protection

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class SpawnProtectionModelBase : Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()

    /**
     * This is assigned in initCodecs during construction, so invoke can rely on it without
     * checking.
     */
    private lateinit var _activate_tankCodec: ICodec

    lateinit var server: SpawnProtectionModelServer

    abstract fun activate(tank: IGameObject, durationMs: Int)

    private var modelId: Long = 1063017971053917991
    val _activateId: Long = 4703589152125219089
    override var id: Long = 0

    init {
        initCodecs()
        // The id is set after the codecs are ready, so the model reports the modelId declared
        // above.
        id = modelId
    }

    fun initCodecs() {
        server = SpawnProtectionModelServer(this)
        _activate_tankCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
    }

    /**
     * An unknown methodId is ignored and nothing is read from the buffer.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _activateId -> {
                val tank = _activate_tankCodec.decode(protocolBuffer) as IGameObject
                // The duration is read only after the tank is decoded, because the buffer holds
                // the tank first and then the int.
                val timeMillis = protocolBuffer.buffer.readInt()
                activate(tank,timeMillis)
            }
        }
    }
}
