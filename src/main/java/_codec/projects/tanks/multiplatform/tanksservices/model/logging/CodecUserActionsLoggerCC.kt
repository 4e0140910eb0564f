/*
 * Serializes UserActionsLoggerCC by handing its one Boolean field to a codec fetched from the
 * protocol. init must run before decode or encode, because both read codec_loggingEnabled, which
 * is lateinit and throws if read before it is assigned.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.logging

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.tanksservices.model.logging.UserActionsLoggerCC

class CodecUserActionsLoggerCC : ICodec {
    lateinit var codec_loggingEnabled: ICodec

    override fun init(protocol: IProtocol) {
        codec_loggingEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = UserActionsLoggerCC()
        // The decoded value is cast to Boolean, so a codec returning any other type fails here
        // with a ClassCastException.
        cc.loggingEnabled = codec_loggingEnabled.decode(protocolBuffer) as Boolean
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if(obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        obj as UserActionsLoggerCC
        codec_loggingEnabled.encode(protocolBuffer, obj.loggingEnabled)
    }
}
