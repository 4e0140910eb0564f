/*
 * Binds the flame-thrower effect model to its fixed numeric id. While the object is being
 * constructed, it registers a FlameThrowingSFXCC codec under that id and creates its server
 * companion.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.firebird

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class FlameThrowingSFXModelBase : Model<FlameThrowingSFXCC>() {
    lateinit var server: FlameThrowingSFXModelServer
    private val protocol: IProtocol by ServiceDelegate()
    private val modelRegistry: ModelRegistry by ServiceDelegate()

    var modelId: Long = 1090112775751802907L

    override var id: Long = modelId

    /**
     * Initialization
     */
    fun initCodecs() {
        server = FlameThrowingSFXModelServer(this)

        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(FlameThrowingSFXCC::class, false)))
    }

    init {
        // Kotlin runs property initializers and init blocks in declaration order, so the service
        // delegates and modelId are already set when this call runs.
        initCodecs()
        id = modelId
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
