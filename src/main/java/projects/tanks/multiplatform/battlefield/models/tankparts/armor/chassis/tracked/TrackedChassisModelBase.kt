/*
 * Client base for the tracked-chassis model. Construction creates the outgoing
 * TrackedChassisModelServer, registers the TrackedChassisCC codec under modelId and prepares two
 * byte codecs. When invoke receives the control method id, it decodes two bytes and passes them to
 * the abstract control, which a subclass implements.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.tracked

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TrackedChassisModelBase : Model<TrackedChassisCC>() {
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class)

    override var id : Long = 0
    /**
     * The two codecs are read in this order, control byte first and then turnSpeedNumber, matching
     * the argument order of control.
     */
    lateinit private var _control_controlCodec : ICodec
    lateinit private var _control_turnSpeedNumberCodec : ICodec
    public lateinit var server: TrackedChassisModelServer
    private var modelId : Long = 3535248640055401164L
    val _controlId : Long = 7970316116371156428L

    /**
     * Property initializers and init blocks run in declaration order, so modelId is set before
     * initCodecs registers the codec; an init block placed above modelId would register under 0.
     */
    init {
        this.initCodecs()
        id =TrackedChassisModelBase@this.modelId
    }

    fun initCodecs() {
        TrackedChassisModelBase@this.server = TrackedChassisModelServer(TrackedChassisModelBase@this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TrackedChassisCC::class, false)))
        _control_controlCodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))
        _control_turnSpeedNumberCodec = protocol.getCodec(TypeCodecInfo(Byte::class, false))
    }

    /**
     * Any methodId other than _controlId is ignored without error; the two decode calls consume
     * the buffer in sequence, so swapping them would swap the arguments.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if(methodId == TrackedChassisModelBase@this._controlId) {
            control((_control_controlCodec.decode(protocolBuffer)) as Byte , (_control_turnSpeedNumberCodec.decode(protocolBuffer)) as Byte )
        }
    }

    public abstract fun control(control : Byte , turnSpeedNumber : Byte ) : Unit
}
