/*
 * Base model that binds the pro-abonement rank discount model id, creates its server-call helper
 * and registers the codec that decodes ProAbonementRankDiscountCC for that id. Kotlin runs the two
 * init blocks in declaration order during construction, so id is assigned from modelId before
 * initCodecs runs.
 */
package projects.tanks.multiplatform.garage.models.item.discount.proabonement

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ProAbonementRankDiscountModelBase : Model <ProAbonementRankDiscountCC> (){

        private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
        private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
        var modelId: Long = 4692610703461978415

        init{
                id = modelId
        }

        lateinit var server:ProAbonementRankDiscountModelServer

        fun initCodecs() {

                // server is lateinit and only assigned here, so reading it before this init has
                // run throws UninitializedPropertyAccessException.
                server = ProAbonementRankDiscountModelServer(this)

                //Codec for CC
                modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ProAbonementRankDiscountCC::class, false)))
        }

        override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

        }

        init {
                initCodecs()
        }

}
