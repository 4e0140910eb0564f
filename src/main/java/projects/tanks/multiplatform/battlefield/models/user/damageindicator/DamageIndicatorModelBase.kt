/*
 * Abstract client model that builds its codecs and turns incoming server calls into the abstract
 * hit and showDamageForShooter handlers that subclasses implement. Construction runs initCodecs
 * before copying modelId into id. That step creates the server helper, registers the constructor
 * codec for DamageIndicatorCC under modelId and prepares one argument codec per incoming method.
 */
package projects.tanks.multiplatform.battlefield.models.user.damageindicator

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

abstract class DamageIndicatorModelBase : Model<DamageIndicatorCC>() {
    private val protocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry by ServiceDelegate(ModelRegistry::class, null)

    /**
     * Key used when registering the constructor codec; it is copied into id only once, during
     * init, so changing it later affects neither.
     */
    var modelId:Long = 3248199557469599724

    lateinit var _hit_criticalCodec: ICodec
    lateinit var _showDamageForShooter_damagesCodec: ICodec

    lateinit var server: DamageIndicatorModelServer

    val _hitId:Long = 5668963828502041866
    val _showDamageForShooterId:Long = 1597293699677435224

    override var id:Long = 0

    /**
     * initCodecs must run first, because invoke relies on the lateinit codecs and throws if they
     * are unset.
     */
    init {
        initCodecs()
        id = modelId
    }

    /**
     * Calling this again creates a new server object and registers the constructor codec again
     * under the same modelId.
     */
    fun initCodecs(){
        server = DamageIndicatorModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(DamageIndicatorCC::class,false)))
        _hit_criticalCodec = protocol.getCodec(TypeCodecInfo(Boolean::class,false))
        // Decodes a list whose elements are TargetTankDamage objects.
        _showDamageForShooter_damagesCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(TargetTankDamage::class,false),false))
    }

    // Decodes the arguments of an incoming call and dispatches it by method id
    override fun invoke(methodId:Long, protocolBuffer: ProtocolBuffer) {
        // Any methodId other than the two known ids matches no branch, and the buffer is left
        // unread.
        when (methodId) {
            _hitId -> {
                hit(  _hit_criticalCodec.decode(protocolBuffer) as Boolean)
            }
            _showDamageForShooterId -> {
                // The cast is unchecked, so a decoded list of another element type only fails
                // later, when an element is used.
                showDamageForShooter(  _showDamageForShooter_damagesCodec.decode(protocolBuffer) as List<TargetTankDamage>)
            }
        }
    }



    abstract fun hit(critical:Boolean)
    abstract fun showDamageForShooter(damages:List<TargetTankDamage>)
}
