/*
 * Serializes AndroidLobbyTutorialModelCC as three fields in the order hull, lastStep, turret. Each
 * field goes through a codec obtained from the protocol in init, which must be called before
 * decode or encode. Hull and turret are requested with the flag set to true, matching their
 * nullable Long? fields. lastStep uses a flag-false enum codec and is cast as non-null.
 */
package _codec.projects.tanks.multiplatform.panel.model.tutorial

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.commons.models.tutorial.AndroidLobbyTutorialStep
import projects.tanks.multiplatform.panel.model.tutorial.AndroidLobbyTutorialModelCC

class CodecAndroidLobbyTutorialModelCC : ICodec {
    lateinit var codec_hull: ICodec
    lateinit var codec_lastStep: ICodec
    lateinit var codec_turret: ICodec

    override fun init(protocol: IProtocol) {
        codec_hull = protocol.getCodec(TypeCodecInfo(Long::class, true))
        codec_lastStep = protocol.getCodec(EnumCodecInfo(AndroidLobbyTutorialStep::class, false))
        codec_turret = protocol.getCodec(TypeCodecInfo(Long::class, true))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = AndroidLobbyTutorialModelCC()
        // Decode reads the fields in the same order encode writes them. A mismatch would shift
        // every later field in the stream.
        cc.hull = codec_hull.decode(protocolBuffer) as Long?
        cc.lastStep = codec_lastStep.decode(protocolBuffer) as AndroidLobbyTutorialStep
        cc.turret = codec_turret.decode(protocolBuffer) as Long?
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Only the whole object must be non-null. A null hull or turret is handed to its own codec
        // unchanged.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

        val cc = obj as AndroidLobbyTutorialModelCC
        codec_hull.encode(protocolBuffer, cc.hull)
        codec_lastStep.encode(protocolBuffer, cc.lastStep)
        codec_turret.encode(protocolBuffer, cc.turret)
    }
}
