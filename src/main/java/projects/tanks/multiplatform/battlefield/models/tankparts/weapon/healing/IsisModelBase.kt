/*
 * Decodes server-to-client calls for the Isis weapon model and passes them to abstract handlers
 * that a subclass implements. Construction builds the outbound IsisModelServer, registers the
 * IsisCC constructor codec under the model id, and prepares the enum and TargetHit codecs that the
 * setTarget arguments need. invoke compares the incoming method id with five fixed ids, and any
 * other id is ignored.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.discrete.TargetHit

abstract class IsisModelBase : Model<IsisCC>() {
    lateinit var server: IsisModelServer

    private val protocol: IProtocol by ServiceDelegate<IProtocol>()
    private val modelRegistry: ModelRegistry by ServiceDelegate<ModelRegistry>()

    var modelId: Long = 7068168268219022867
    override var id = 0L


    /**
     * Both are assigned in initCodecs, which init calls, so they are ready before any invoke call
     * decodes setTarget.
     */
    lateinit var _setTarget_stateCodec: ICodec
    lateinit var _setTarget_hitCodec: ICodec

    val _addEnergyId: Long = 1663635222489302521
    val _reconfigureWeaponId: Long = 8679688798445210739
    val _resetTargetId: Long = 6127259399604255678
    val _setTargetId: Long = 1663619828320147439
    val _stopWeaponId: Long = 3768030223558212864

    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = IsisModelServer(this)

        val _createCodec = protocol.getCodec(TypeCodecInfo(IsisCC::class, false))
        modelRegistry.registerModelConstructorCodec(modelId, _createCodec)

        _setTarget_stateCodec = protocol.getCodec(EnumCodecInfo(IsisState::class, false))
        _setTarget_hitCodec = protocol.getCodec(TypeCodecInfo(TargetHit::class, false))
    }

    /**
     * Arguments are read from the buffer in parameter order, because Kotlin evaluates call
     * arguments left to right. The four floats for reconfigureWeapon therefore map to damage,
     * healing, idle and radius, and the setTarget state is decoded before hit. Changing the read
     * order would misalign every later value.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            _addEnergyId -> addEnergy(protocolBuffer.buffer.readInt())
            _reconfigureWeaponId -> reconfigureWeapon(protocolBuffer.buffer.readFloat(), protocolBuffer.buffer.readFloat(), protocolBuffer.buffer.readFloat(), protocolBuffer.buffer.readFloat())
            _resetTargetId -> resetTarget()
            _setTargetId -> setTarget(_setTarget_stateCodec.decode(protocolBuffer) as IsisState, _setTarget_hitCodec.decode(protocolBuffer) as TargetHit)
            _stopWeaponId -> stopWeapon()
        }
    }

    abstract fun reconfigureWeapon(dischargeDamageSpeed: Float, dischargeHealingSpeed: Float, dischargeIdleSpeed: Float, radius: Float)

    abstract fun resetTarget()

    abstract fun setTarget(state: IsisState, hit: TargetHit)

    abstract fun stopWeapon()

    abstract fun addEnergy(energyDelta: Int)
}
