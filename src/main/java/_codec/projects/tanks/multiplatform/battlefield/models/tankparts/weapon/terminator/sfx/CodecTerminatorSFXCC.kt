/*
 * Encodes and decodes the three SoundResource references of a TerminatorSFXCC by handing each to a
 * codec fetched from the protocol in init. init must be called first, since the fields are
 * lateinit. The sounds travel in the fixed order closed, opened, servo, with nothing marking which
 * is which. Swapping two lines in only one of decode or encode would therefore exchange the sounds
 * silently rather than fail.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.sfx

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.sfx.TerminatorSFXCC

class CodecTerminatorSFXCC : ICodec {
    lateinit var codec_closedSound : ICodec
    lateinit var codec_openedSound : ICodec
    lateinit var codec_servoSound : ICodec

    /**
     * All three lookups use identical type info, so each field receives whatever codec the
     * protocol returns for SoundResource.
     */
    override fun init(protocol: IProtocol) {
        codec_closedSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_openedSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_servoSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer) : Any {
        val cc : TerminatorSFXCC = TerminatorSFXCC()
        cc.closedSound = codec_closedSound.decode(protocolBuffer) as SoundResource
        cc.openedSound = codec_openedSound.decode(protocolBuffer) as SoundResource
        cc.servoSound = codec_servoSound.decode(protocolBuffer) as SoundResource
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null)
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        
        val cc : TerminatorSFXCC = obj as TerminatorSFXCC

        codec_closedSound.encode(protocolBuffer, cc.closedSound)
        codec_openedSound.encode(protocolBuffer, cc.openedSound)
        codec_servoSound.encode(protocolBuffer, cc.servoSound)
    }


}
