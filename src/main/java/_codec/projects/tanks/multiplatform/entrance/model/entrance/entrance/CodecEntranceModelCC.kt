/*
 * Converts an EntranceModelCC to and from the protocol buffer by passing its antiAddictionEnabled
 * flag to the protocol's non-optional Boolean codec. init fills that codec into the lateinit
 * field. It must run before decode or encode, which otherwise throw on the uninitialized property.
 */
package _codec.projects.tanks.multiplatform.entrance.model.entrance.entrance

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.entrance.model.entrance.entrance.EntranceModelCC

class CodecEntranceModelCC : ICodec {

    lateinit var codec_antiAddictionEnabled : ICodec

    override fun init(protocol: IProtocol) {
        codec_antiAddictionEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        // Each decode builds a fresh instance and fills it from the buffer; the cast expects the
        // non-optional codec never to return null.
        val codecInstance = EntranceModelCC()
        codecInstance.antiAddictionEnabled = codec_antiAddictionEnabled.decode(protocolBuffer) as Boolean
        return codecInstance
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object is rejected before anything is written.
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val codecInstance = obj as EntranceModelCC
        codec_antiAddictionEnabled.encode(protocolBuffer, codecInstance.antiAddictionEnabled)
    }
}
