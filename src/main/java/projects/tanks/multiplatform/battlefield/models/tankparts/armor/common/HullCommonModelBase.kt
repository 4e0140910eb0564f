/*
 * Client base for the hull common model. It creates a HullCommonModelServer and registers the
 * HullCommonCC codec under modelId. It declares no client methods.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.armor.common

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class HullCommonModelBase : Model<HullCommonCC>() {
    private val protocol : IProtocol by ServiceDelegate(IProtocol::class)
    private val modelRegistry : ModelRegistry by ServiceDelegate(ModelRegistry::class)

    override var id : Long = 0

    public lateinit var server: HullCommonModelServer
    private var modelId : Long = 9175894397021160571L

    /**
     * The modelId initializer sits above this block, so the codec is registered under the real id
     * before id is copied from it.
     */
    init {
        this.initCodecs()
        id =HullCommonModelBase@this.modelId
    }

    fun initCodecs() {
        HullCommonModelBase@this.server = HullCommonModelServer(HullCommonModelBase@this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(HullCommonCC::class, false)))
    }

    /**
     * No method ids are handled, so every incoming call is ignored.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
