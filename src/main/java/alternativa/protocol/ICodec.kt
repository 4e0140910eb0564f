package alternativa.protocol

/**
 * Reads and writes one type. Protocol.getCodec calls init once before handing the codec out.
 */
interface ICodec {
    fun init(protocol: IProtocol)

    fun encode(protocolBuffer: ProtocolBuffer, obj: Any?)

    fun decode(protocolBuffer: ProtocolBuffer): Any?
}
