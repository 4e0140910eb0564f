/*
 * Writes a HashRequestCommand as two encoded string lists, names first and then values, using one
 * list codec fetched from the protocol. Decoding throws UnsupportedOperationException.
 */
package alternativa.client.network.command.control.client

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

class HashRequestCommandCodec : ICodec {

    private lateinit var arrayCodec: ICodec

    /**
     * init must run before encode, because arrayCodec is lateinit and is only assigned here.
     */
    override fun init(protocol: IProtocol) {
        arrayCodec = protocol.getCodec(ListCodecInfo(TypeCodecInfo(String::class, false), false))
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Any argument that is not a HashRequestCommand fails this cast with ClassCastException.
        val command = obj as HashRequestCommand
        arrayCodec.encode(protocolBuffer, command.parameterNames)
        arrayCodec.encode(protocolBuffer, command.parameterValues)
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        throw UnsupportedOperationException()
    }
}
