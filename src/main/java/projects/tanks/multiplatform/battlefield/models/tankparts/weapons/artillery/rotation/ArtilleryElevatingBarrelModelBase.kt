/*
 * Base for the artillery elevating barrel model. Construction creates the server, registers the
 * ArtilleryElevatingBarrelCC constructor codec under modelId, fetches a BarrelElevationCommand
 * codec and sets id to modelId. Incoming calls reach invoke, which passes the decoded command to
 * the subclass's updateBarrel.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ArtilleryElevatingBarrelModelBase : Model<ArtilleryElevatingBarrelCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var server : ArtilleryElevatingBarrelModelServer

    var modelId : Long = 8754295211549969729

    /**
     * Uses lateinit because initCodecs sets it, and init runs initCodecs, so it is ready before
     * any invoke.
     */
    private lateinit var _updateBarrel_barrelStateCodec : ICodec

    override var id: Long = 0

    val _updateBarrelId: Long = 3351342889818973539

    fun `initCodecs`() {
        server = ArtilleryElevatingBarrelModelServer(this)
        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(
                    TypeCodecInfo(ArtilleryElevatingBarrelCC::class, false)
            )
    )

_updateBarrel_barrelStateCodec = protocol.getCodec(
            TypeCodecInfo(BarrelElevationCommand::class, false)
    )
    }
    
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
    // Only this id is handled: the buffer is decoded as one BarrelElevationCommand and cast. Any
    // other id falls into the empty else.
    _updateBarrelId -> {
    updateBarrel(_updateBarrel_barrelStateCodec.decode(protocolBuffer) as BarrelElevationCommand)
    }
            else -> {

                }
            }
    }

    init {
        `initCodecs`()
        this.id = modelId
    }
    
    abstract fun `updateBarrel`(`barrelState`: BarrelElevationCommand)
}
