/*
 * Base for a model whose constructor data is an OnceADayActionCC; it accepts no incoming calls.
 * Construction creates an OnceADayActionModelServer and registers a codec for OnceADayActionCC
 * with the model registry under modelId. It then copies modelId into id.
 */
package projects.tanks.multiplatform.tanksservices.model.clientrestarttime

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract public class OnceADayActionModelBase : Model<OnceADayActionCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    public lateinit var server: OnceADayActionModelServer
    public var modelId: Long = 520719205006053564L
    private var currentId: Long = 0L
    public fun initCodecs() {
        server = OnceADayActionModelServer(this)
        // Registration reads modelId when initCodecs runs, so a later change to modelId leaves
        // both this registration and id on the old value.
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(OnceADayActionCC::class, false)))
    }
    override var id: Long
        get() = currentId
        set(id) {
        currentId = id
    }
    public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
    init {
        initCodecs()
        currentId = modelId
    }
}
