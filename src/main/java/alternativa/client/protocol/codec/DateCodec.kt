/*
 * Reads a timestamp from the protocol buffer as a java.util.Date.
 */
package alternativa.client.protocol.codec

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import java.util.Date

class DateCodec : ICodec {

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        throw NotImplementedError()
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        // The raw long is taken as milliseconds since the epoch, so a value of 1000 decodes to one
        // second after it.
        return Date(protocolBuffer.buffer.readLong())
    }

    override fun init(protocol: IProtocol) {
        // empty
    }

}
