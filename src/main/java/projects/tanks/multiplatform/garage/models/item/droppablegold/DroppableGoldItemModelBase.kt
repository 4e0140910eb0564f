/*
 * Base model that binds the droppable gold item model id, creates its server-call helper and
 * registers the codec that decodes DroppableGoldItemCC for that id. Both init blocks run in
 * declaration order, so id is set before initCodecs.
 */
package projects.tanks.multiplatform.garage.models.item.droppablegold

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class DroppableGoldItemModelBase : Model <DroppableGoldItemCC> (){

        private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
        private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
        var modelId: Long = 4414220265916449690

        init{
                id = modelId
        }

        lateinit var server:DroppableGoldItemModelServer

        fun initCodecs() {

                // Assigned only here, so server is available once construction finishes and not
                // before.
                server = DroppableGoldItemModelServer(this)

                //Codec for CC
                modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(DroppableGoldItemCC::class, false)))
        }

        override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

        }

        init {
                initCodecs()
        }

}
