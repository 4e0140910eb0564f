/*
 * Encodes and decodes CaptchaCC as a single list of CaptchaLocation values, handing the whole list
 * to a codec that the protocol builds from a list-of-enum description. init must run before encode
 * or decode, because both read the lateinit field and would throw while it is unset.
 */
package _codec.projects.tanks.multiplatform.commons.models.captcha

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import projects.tanks.multiplatform.commons.models.captcha.CaptchaCC
import projects.tanks.multiplatform.commons.models.captcha.CaptchaLocation

class CodecCaptchaCC : ICodec {
    lateinit var codec_stateWithCaptcha: ICodec

    override fun init(p: IProtocol) {
        codec_stateWithCaptcha = p.getCodec(ListCodecInfo(EnumCodecInfo(CaptchaLocation::class, false), false))
    }

    override fun decode(buffer: ProtocolBuffer): Any = CaptchaCC().apply {
        stateWithCaptcha = codec_stateWithCaptcha.decode(buffer) as List<CaptchaLocation>
    }

    override fun encode(buffer: ProtocolBuffer, value: Any?) {
        val packet = (value ?: throw Exception("Object is null. Use @ProtocolOptional annotation.")) as CaptchaCC
        codec_stateWithCaptcha.encode(buffer, packet.stateWithCaptcha)
    }
}
