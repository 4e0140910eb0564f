/*
 * Turns incoming server calls for the bot-control model into the abstract setControlEnabled
 * callback, and exposes a server proxy for outgoing calls. Construction runs initCodecs. It builds
 * that proxy, registers the BattleBotControlCC constructor codec under modelId and fetches the
 * Boolean codec. invoke later uses that codec to decode the single argument of the matching call.
 */
package projects.tanks.multiplatform.battlefield.models.user.remoteupdating

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class BattleBotControlModelBase : Model<BattleBotControlCC>() {
    lateinit var server: BattleBotControlModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    private var modelId: Long = 260111248825415414L

    override var id: Long = 0L

    val `_setControlEnabledId` = 1027911230627575995L

    private lateinit var `_setControlEnabled_enabledCodec`: ICodec

    /**
     * initCodecs runs before id is assigned, so it registers under modelId directly; id is still 0
     * at that point.
     */
    init {
        initCodecs()
        id = modelId
    }

    abstract fun setControlEnabled(enabled: Boolean)

    fun initCodecs() {
        server = BattleBotControlModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(BattleBotControlCC::class, false)))
        `_setControlEnabled_enabledCodec` = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    // Dispatches an incoming server call to the method matching its id.
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when (methodId) {
            `_setControlEnabledId` -> {
                val enabled: Boolean = `_setControlEnabled_enabledCodec`.decode(protocolBuffer).let {
                    // A null decode result becomes an explicit NullPointerException instead of
                    // reaching the non-null parameter. Method ids other than _setControlEnabledId
                    // skip the when and are ignored.
                    if (it == null) throw NullPointerException("null cannot be cast to non-null type kotlin.Boolean")
                    it as Boolean
                }
                setControlEnabled(enabled)
            }
        }
    }
}
