/*
 * Maps incoming method ids to three abstract sound methods that a subclass implements.
 * Construction runs initCodecs, which creates the server wrapper and registers the CrisisSoundCC
 * constructor codec under modelId, and then copies modelId into id. invoke reads nothing from the
 * buffer, because none of the three methods takes arguments.
 */
package projects.tanks.multiplatform.battlefield.models.drone.crisis

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class CrisisSoundModelBase : Model<CrisisSoundCC>() {

    lateinit var server: CrisisSoundModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    var modelId: Long = 6993396036508950804
    val _playDamageModeSoundId: Long = 1500873576045780408
    val _playProtectionModeSoundId: Long = 3729620571748936862
    val _playSpeedModeSoundId: Long = 5324413740417241978

    override var id: Long = 0

    /**
     * The init block comes after the id constants, so modelId is already set when initCodecs
     * registers the codec.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = CrisisSoundModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(CrisisSoundCC::class, false)))
    }

    abstract fun playDamageModeSound()

    abstract fun playProtectionModeSound()

    abstract fun playSpeedModeSound()

    /**
     * An id that matches none of the three constants is ignored without error.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _playDamageModeSoundId -> playDamageModeSound()
            _playProtectionModeSoundId -> playProtectionModeSound()
            _playSpeedModeSoundId -> playSpeedModeSound()
        }
    }
}
