/*
 * Base for the weapon rotation limit model, typed with Unit, so it carries no constructor data.
 * Unlike ArtilleryModelBase, its initCodecs only creates the server and registers no codec. The
 * init block then sets id to modelId, and invoke ignores every method id.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

abstract class WeaponRotationLimitModelBase : Model<Unit>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var server : WeaponRotationLimitModelServer

    var modelId : Long = 5695394888778649883


    override var id: Long = 0

    fun `initCodecs`() {
        server = WeaponRotationLimitModelServer(this)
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
