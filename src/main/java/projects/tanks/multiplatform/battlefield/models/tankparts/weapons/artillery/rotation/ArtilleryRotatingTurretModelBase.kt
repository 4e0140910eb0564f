/*
 * Base for the artillery rotating turret model, typed with Unit, so it has no constructor data.
 * Its initCodecs only creates ArtilleryRotatingTurretModelServer and registers no codec. Init then
 * overwrites id's initial 0 with modelId, and invoke ignores every method id.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class ArtilleryRotatingTurretModelBase : Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var server : ArtilleryRotatingTurretModelServer

    var modelId : Long = 5328791774593696530


    override var id: Long = 0

    fun `initCodecs`() {
        server = ArtilleryRotatingTurretModelServer(this)
    }
    
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {

            else -> {

                }
            }
    }

    init {
        `initCodecs`()
        this.id = modelId
    }
}
