/*
 * Builds the ColorTransformModelServer helper when an instance is constructed. It also registers a
 * constructor codec for ColorTransformCC under modelId.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.colortransform

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ColorTransformModelBase: Model<ColorTransformCC>() {

    lateinit var server: ColorTransformModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    public var modelId: Long = 7968893209278436962

    override var id: Long = 0

    init {
        // This runs before id is assigned. It relies on modelId, which is already set because
        // initialisers run in the order written.
        initCodecs()
	id = modelId
    }

    fun initCodecs() {
        server = ColorTransformModelServer(this)
        modelRegistry.registerModelConstructorCodec(
            modelId,
            protocol.getCodec(TypeCodecInfo(ColorTransformCC::class, false))
        )
    }

    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {

        // The when has no branches, so every method id passed in is ignored and the buffer is left
        // unread.
        when (methodId) {

        }
    }
}
