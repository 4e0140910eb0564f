/*
 * Reads and writes a mobile quest profile state in a fixed order: an int step, a boolean through a
 * delegate codec fetched in init, and a long remaining time. The buffer holds only raw values, so
 * decode and encode must stay in step. Adding or reordering a field means changing both methods
 * together.
 */
package _codec.projects.tanks.multiplatform.panel.model.mobilequest.profile

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.mobilequest.profile.MobileQuestProfileCC

class CodecMobileQuestProfileCC : ICodec {

    lateinit var codec_eventMember: ICodec

    override fun init(protocol: IProtocol) {
        // Must run before decode or encode, because the lateinit field is otherwise unset and any
        // access to it throws.
        codec_eventMember = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        var result = MobileQuestProfileCC()
        result.currentStep = protocolBuffer.getBuffer().readInt()
        result.eventMember = codec_eventMember.decode(protocolBuffer) as Boolean
        result.remainingTimeInSec = protocolBuffer.getBuffer().readLong()
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, optional: Any?) {
        if (optional == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        var mobileQuestProfileCC = optional as MobileQuestProfileCC
        protocolBuffer.getBuffer().writeInt(mobileQuestProfileCC.currentStep)
        codec_eventMember.encode(protocolBuffer, mobileQuestProfileCC.eventMember)
        protocolBuffer.getBuffer().writeLong(mobileQuestProfileCC.remainingTimeInSec)
    }
}
