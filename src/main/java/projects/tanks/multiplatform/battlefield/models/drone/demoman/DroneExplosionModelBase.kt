/*
 * Decodes incoming calls into addExplosionEffect, which a subclass implements. Construction runs
 * initCodecs, which creates the server wrapper, registers the DroneExplosionCC constructor codec,
 * fetches the Vector3 codec, and then copies modelId into id. For the matching method id, invoke
 * decodes the position and then reads the radius as a float from the same buffer.
 */
package projects.tanks.multiplatform.battlefield.models.drone.demoman

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class DroneExplosionModelBase : Model<DroneExplosionCC>() {

    lateinit var server: DroneExplosionModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    var modelId: Long = 1407571171344351015
    val _addExplosionEffectId: Long = 4700246848265296979

    override var id: Long = 0

    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = DroneExplosionModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(DroneExplosionCC::class, false)))
        _addExplosionEffect_positionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    }

    abstract fun addExplosionEffect(position: Vector3, radius: Float)

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // The arguments are evaluated in the order they are written, position before radius, so
        // the buffer must hold them in that order. Other ids are ignored.
        when (methodId) {
            _addExplosionEffectId ->
                addExplosionEffect(position = _addExplosionEffect_positionCodec.decode(protocolBuffer) as Vector3,
                                   radius = protocolBuffer.buffer.readFloat())
        }
    }

    /**
     * This is assigned in initCodecs during construction, before invoke uses it.
     */
    lateinit var _addExplosionEffect_positionCodec: ICodec
}
