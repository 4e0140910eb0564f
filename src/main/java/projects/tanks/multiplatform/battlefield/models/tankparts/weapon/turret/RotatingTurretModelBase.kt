/*
 * Receives turret updates for a model. invoke matches the method id, decodes a TurretStateCommand
 * from the buffer and passes it to the subclass's updateTurret. Construction runs initCodecs,
 * which does three things: it creates the outbound server object, registers the RotatingTurretCC
 * constructor codec under modelId, and looks up the command codec.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.turret

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretStateCommand

abstract class RotatingTurretModelBase() : Model<RotatingTurretCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private lateinit var _updateTurret_turretStateCommandCodec: ICodec

    lateinit var server: RotatingTurretModelServer

    var modelId: Long = 2803166101624878775L

    val _updateTurretId: Long = 8975361725414273371L


    override var id: Long = 0L


    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer)  {
        // Method ids that do not match are ignored, and the buffer is left unread.
        if (methodId == _updateTurretId) {
            val turretState = _updateTurret_turretStateCommandCodec.decode(protocolBuffer) as TurretStateCommand
            updateTurret(turretState)

            return
        }

    }

    abstract fun updateTurret(turretStateCommand: TurretStateCommand): Unit


    /**
     * This runs after the property initializers above it, so modelId already holds its value when
     * initCodecs registers it.
     */
    init {
        initCodecs()
        // id only takes modelId's value here, after the codecs are registered.
        this.id = modelId
    }

    fun initCodecs() {
        server = RotatingTurretModelServer(this)
        
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(RotatingTurretCC::class, false)))


        _updateTurret_turretStateCommandCodec = protocol.getCodec(TypeCodecInfo(TurretStateCommand::class, false))

    }


}
