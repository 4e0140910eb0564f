/*
 * Receives shoot calls for a discrete weapon. invoke compares the incoming method id with
 * _shootId, decodes shooter, direction and target list from the buffer, and passes them to the
 * abstract shoot that a subclass implements. Construction runs initCodecs, which builds the
 * outgoing server object and fetches the three codecs from the protocol service, and then sets id.
 * The codecs must exist before any invoke call.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.discrete

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public abstract class DiscreteWeaponCommunicationModelBase : Model<Unit>() {
    private  val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private  val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    
    /**
     * Copied into id during init, so every instance reports this same value.
     */
    private var modelId: Long = 2088311509237784241

    /**
     * invoke decodes only when the incoming methodId equals this value.
     */
    public  val _shootId: Long = 7158157536363117957

    public override var id: Long = 0L
    
    /**
     * These lateinit codecs are set only by initCodecs; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _shoot_directionCodec: ICodec
    
    private lateinit var _shoot_shooterCodec: ICodec
    
    private lateinit var _shoot_targetsCodec: ICodec
    
    public lateinit var server: DiscreteWeaponCommunicationModelServer
    
    /**
     * The protocol service must already be registered here, because initCodecs reads it during
     * construction.
     */
    init {
        initCodecs()
        id = modelId
    }

    /**
     * Calling this again replaces server with a new instance and fetches all three codecs anew.
     */
    public fun initCodecs() {
        server = DiscreteWeaponCommunicationModelServer(this)
        _shoot_shooterCodec = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(alternativa.client.type.IGameObject::class,false))
        _shoot_directionCodec = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(alternativa.math.Vector3::class,false))
        _shoot_targetsCodec = protocol.getCodec(alternativa.protocol.info.ListCodecInfo(alternativa.protocol.info.TypeCodecInfo(projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.discrete.TargetHit::class,false),false))
    }

    /**
     * For any other methodId nothing is read from the buffer and no method is called.
     */
    public override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // Arguments are decoded in the order they were written: shooter, direction, targets
        if (methodId == _shootId) {
            // Each cast throws ClassCastException if a codec returns a different type than
            // declared.
            val shooter: alternativa.client.type.IGameObject = (_shoot_shooterCodec.decode(protocolBuffer) as alternativa.client.type.IGameObject)
            val direction: alternativa.math.Vector3 = (_shoot_directionCodec.decode(protocolBuffer) as alternativa.math.Vector3)
            val targets: List<projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.discrete.TargetHit> = _shoot_targetsCodec.decode(protocolBuffer) as List<projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.discrete.TargetHit>
            shoot(shooter, direction, targets)
        }
    }


    public abstract fun shoot(shooter: alternativa.client.type.IGameObject, direction: alternativa.math.Vector3, targets: List<projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.discrete.TargetHit>): Unit

}
