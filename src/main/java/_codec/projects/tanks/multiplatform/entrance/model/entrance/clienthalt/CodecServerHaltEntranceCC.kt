/*
 * Converts a ServerHaltEntranceCC to and from the protocol buffer by passing its one serverHalt
 * flag to the protocol's Boolean codec. init must run first, because it fills the lateinit field
 * that decode and encode both use.
 */
package _codec.projects.tanks.multiplatform.entrance.model.entrance.clienthalt

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.entrance.model.entrance.clienthalt.ServerHaltEntranceCC

class CodecServerHaltEntranceCC : ICodec {

    lateinit var codec_serverHalt : ICodec

    override fun init(protocol: IProtocol) {
        // The false flag marks this Boolean codec as non-optional, so the flag is always a plain
        // value on the wire.
        codec_serverHalt = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val codecInstance = ServerHaltEntranceCC()
        codecInstance.serverHalt = codec_serverHalt.decode(protocolBuffer) as Boolean
        return codecInstance
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object is rejected before anything is written to the buffer.
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val codecInstance = obj as ServerHaltEntranceCC
        codec_serverHalt.encode(protocolBuffer, codecInstance.serverHalt)
    }
}
