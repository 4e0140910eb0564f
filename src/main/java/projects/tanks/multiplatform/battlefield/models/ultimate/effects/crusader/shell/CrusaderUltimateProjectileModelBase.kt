/*
 * Routes incoming method calls for the crusader ultimate projectile model to two abstract
 * handlers. Construction builds the server wrapper, registers the CrusaderUltimateProjectileCC
 * constructor codec under modelId, and fetches one Vector3 codec per method argument. invoke then
 * matches the method id, decodes the Vector3 arguments from the protocol buffer in order, and
 * calls explode or shoot, which subclasses implement.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.crusader.shell

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class CrusaderUltimateProjectileModelBase : Model<CrusaderUltimateProjectileCC>() {

    private val protocol: IProtocol by ServiceDelegate()
    private val modelId: Long = 238501802775982054
    private val modelRegistry: ModelRegistry by ServiceDelegate()

    /**
     * invoke compares incoming ids against these two; an id matching neither falls through the
     * when and is ignored.
     */
    val _explodeId: Long = 2777244197349482694
    val _shootId: Long = 6817243902576697668

    override var id: Long = modelId

    private lateinit var _explode_positionCodec: ICodec
    private lateinit var _shoot_endPositionCodec: ICodec
    private lateinit var _shoot_startPositionCodec: ICodec

    lateinit var server: CrusaderUltimateProjectileModelServer

    /**
     * initCodecs reads protocol and modelRegistry, so both services are used during construction.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = CrusaderUltimateProjectileModelServer(this)

        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(CrusaderUltimateProjectileCC::class, false)))
        _explode_positionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        _shoot_startPositionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        _shoot_endPositionCodec = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _explodeId -> {
                val position = _explode_positionCodec.decode(protocolBuffer) as Vector3
                explode(position)
            }
            _shootId -> {
                // startPosition is decoded before endPosition, so the buffer must carry them in
                // that order.
                val startPosition = _shoot_startPositionCodec.decode(protocolBuffer) as Vector3
                val endPosition = _shoot_endPositionCodec.decode(protocolBuffer) as Vector3
                shoot(startPosition, endPosition)
            }
        }
    }

    abstract fun explode(position: Vector3)
    abstract fun shoot(startPosition: Vector3, endPosition: Vector3)
}
