/*
 * Base for the machine gun SFX model: construction builds its server object, registers a
 * MachineGunSFXCC constructor codec under modelId and copies modelId into id; invoke ignores every
 * incoming method id.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.sfx

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class MachineGunSFXModelBase: Model<MachineGunSFXCC>() {

    // Server model
    lateinit var server: MachineGunSFXModelServer

    @Suppress("LeakingThis")
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    @Suppress("LeakingThis")
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class)

    var modelId = 8784137528831277530L

    override var id: Long = 0L
        set(value) {
            field = value
        }

    init {

        // Runs from init, so modelId and the delegates above must stay declared before this block;
        // later changes to modelId reach neither the registration nor id.
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = MachineGunSFXModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(MachineGunSFXCC::class, false)))
}

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

    }

}
