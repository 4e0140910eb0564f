/*
 * Sends the getPaymentUrl request for the current model object: the shop item id is encoded into
 * the buffer shared through Model.modelProtocolBuffer, wrapped in a SpaceCommand with the object
 * id and method id, and passed to the object's space command sender. The buffer is flipped before
 * sending and cleared after sending, ready for the next call.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.gotourl

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public class GoToUrlPaymentModelServer(model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    public val _getPaymentUrlId: Long = 8531767675565589148L;

    public var model: IModel = model

    public var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    private var _getPaymentUrl_shopItemIdCodec: ICodec

    init {
        // Long codec for the single argument, fetched once per server instance.
        this._getPaymentUrl_shopItemIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    }

    // Encodes the shop item id and sends the request for the current object's space.
    public fun getPaymentUrl(shopItemId: Long) {
        var codec: ICodec;
        codec = this._getPaymentUrl_shopItemIdCodec;
        codec.encode(this.protocolBuffer, shopItemId);
        val command: SpaceCommand;
        val objectId: Long;
        // Model.currentObject is read at call time, so the request goes to whichever object is
        // current then.
        objectId = Model.currentObject.id;
        var methodId: Long;
        methodId = this._getPaymentUrlId;
        var commandBuffer: ProtocolBuffer;
        commandBuffer = this.protocolBuffer;
        command = SpaceCommand(objectId, methodId, commandBuffer);
        var space: ISpace;
        space = Model.currentObject.space;
        var buffer: ProtocolBuffer;
        buffer = this.protocolBuffer;
        buffer.flip();
        space.commandSender.sendCommand(command);
        this.protocolBuffer.clear();
    }

}
