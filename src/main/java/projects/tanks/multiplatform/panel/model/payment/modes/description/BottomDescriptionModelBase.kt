/*
 * Abstract client model whose constructor data is a BottomDescriptionCC; on creation it builds its
 * server proxy, registers a codec for that data type under modelId with the model registry and
 * copies modelId into id. Incoming method calls are ignored.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.description

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class BottomDescriptionModelBase: Model<BottomDescriptionCC>() {
    public lateinit var server: BottomDescriptionModelServer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    public var modelId: Long = 6144768774251946863L

    public override var id: Long = 0

    /**
     * Textual order matters: modelId is already set when initCodecs reads it.
     */
    init {
        this.initCodecs();
        this.id = this.modelId;
    }

    public fun initCodecs() {
        this.server = BottomDescriptionModelServer(this);
        var codec: ICodec;
        codec = this.protocol.getCodec(TypeCodecInfo(BottomDescriptionCC::class, false));
        this.modelRegistry.registerModelConstructorCodec(this.modelId, codec);
    }

    public override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
    }
}
