/*
 * Base for the rocket launcher model: construction builds its server object, registers a
 * RocketLauncherCC constructor codec under modelId and copies modelId into id; invoke turns the
 * _interruptSalvoId method id into a call to the subclass's interruptSalvo.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class RocketLauncherModelBase: Model<RocketLauncherCC>() {

    // Server model
    lateinit var server: RocketLauncherModelServer

    @Suppress("LeakingThis")
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    @Suppress("LeakingThis")
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    var modelId = 4045733714401632272L

    val _interruptSalvoId = 5080054754158852985L

    override var id: Long = 0L
        set(value) {
            field = value
        }

    init {

        // Runs from init, so modelId and the delegates above must stay declared before this block.
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = RocketLauncherModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(RocketLauncherCC::class, false)))
}

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            // Any other method id is dropped, and the buffer is never read because interruptSalvo
            // takes no arguments.
            _interruptSalvoId -> interruptSalvo()
        }
    }

    abstract fun interruptSalvo()

}
