/*
 * Base for the artillery model. Construction creates its ArtilleryModelServer, registers the
 * ArtilleryCC constructor codec under modelId with the model registry, and then sets id to
 * modelId.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ArtilleryModelBase : Model<ArtilleryCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var server : ArtilleryModelServer

    var modelId : Long = 6642061974307112160


    /**
     * Must be declared above the init block, because initializers run in text order: the 0 is set
     * first and init then overwrites it.
     */
    override var id: Long = 0

    fun `initCodecs`() {
        server = ArtilleryModelServer(this)
        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(
                    TypeCodecInfo(ArtilleryCC::class, false)
            )
    )

    }
    
    /**
     * Has no branch but the empty else, so every incoming method id is ignored.
     */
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
