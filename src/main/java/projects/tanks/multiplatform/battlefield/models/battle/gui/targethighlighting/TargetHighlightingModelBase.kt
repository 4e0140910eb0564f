/*
 * Registers the TargetHighlightingCC constructor codec under modelId and creates the server helper
 * while the model is constructed. invoke matches no method id, so every incoming call is ignored.
 */
package projects.tanks.multiplatform.battlefield.models.battle.gui.targethighlighting

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class TargetHighlightingModelBase : Model<TargetHighlightingCC>() {

    lateinit var server : TargetHighlightingModelServer

    private val protocol by ServiceDelegate<IProtocol>()

    private val modelRegistry by ServiceDelegate<ModelRegistry>()

    override var id : Long = 0L

    var modelId = 3364392936313775902L


    /**
     * Kotlin runs property initialisers and init blocks in textual order, so this block must come
     * after modelId is declared. If it came first, registration and id would both use 0.
     */
    init {
        initCodecs()
        id = modelId
    }

    fun initCodecs() {
        server = TargetHighlightingModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TargetHighlightingCC::class, false)))

    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
        }
    }

}
