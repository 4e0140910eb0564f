package alternativa.protocol.codec

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

open class OptionalCodecDecorator(var codec: ICodec): ICodec {
    // A set bit in the optional map marks a null value; nothing else is written for it
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            with(protocolBuffer.optionalMap!!) { addBit(true) }
        }
        else {
            with(protocolBuffer.optionalMap!!) { addBit(false)}
            codec.encode(protocolBuffer, obj)
        }
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        return if (protocolBuffer.optionalMap!!.get()) null else codec.decode(protocolBuffer)
    }

    override fun init(protocol: IProtocol) {
        codec.init(protocol)
    }
}
