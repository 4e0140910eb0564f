/*
 * Holds the enum class it is built for. Encode writes nothing, and decode reads nothing and
 * returns null.
 */
package alternativa.protocol.codec.complex

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import kotlin.reflect.KClass

class EnumCodec(val type: KClass<*>): ICodec {
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {}
    override fun decode(protocolBuffer: ProtocolBuffer): Any? {
        return null
    }

    override fun init(protocol: IProtocol) {}
}
