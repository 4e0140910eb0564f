/*
 * Base class for the artillery effects model. Construction creates its server helper and registers
 * an ArtillerySfxCC codec under a fixed model id, which then becomes id. invoke ignores every
 * incoming method call.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.sfx

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ArtillerySfxModelBase: Model<ArtillerySfxCC>(){
    lateinit var server: ArtillerySfxModelServer

    private val protocol by ServiceDelegate<IProtocol>()

    private val modelRegistry by ServiceDelegate<ModelRegistry>()

    /**
     * id and the registered codec take this value once, during init, so changing modelId
     * afterwards leaves both on the old value.
     */
    var modelId: Long = 4499337062875496540L

    override var id: Long = 0

    init{
        initCodecs()
        id = modelId
    }

    fun initCodecs(){
        server = ArtillerySfxModelServer(this@ArtillerySfxModelBase)
        modelRegistry.registerModelConstructorCodec(
            modelId, protocol.getCodec(
                TypeCodecInfo(ArtillerySfxCC::class, false)))
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer){
    }
}
