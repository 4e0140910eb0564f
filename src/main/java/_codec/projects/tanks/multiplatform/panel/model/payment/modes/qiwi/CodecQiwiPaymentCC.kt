/*
 * Serializes a QiwiPaymentCC, whose only field is a list of CountryPhoneInfo. The list codec that
 * init requests from the protocol does all of the reading and writing, and this class only builds
 * or unpacks the wrapper object around it.
 */
package _codec.projects.tanks.multiplatform.panel.model.payment.modes.qiwi

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.payment.modes.qiwi.CountryPhoneInfo
import projects.tanks.multiplatform.panel.model.payment.modes.qiwi.QiwiPaymentCC

class CodecQiwiPaymentCC : ICodec {
    lateinit var codec_countryPhoneCodes: ICodec

    override fun init(protocol: IProtocol) {
        codec_countryPhoneCodes = protocol.getCodec(ListCodecInfo(TypeCodecInfo(CountryPhoneInfo::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = QiwiPaymentCC().apply {
            // The decoded value is cast unchecked to List<CountryPhoneInfo>. Because of generic
            // erasure, the element types are not verified at this point, so a wrong element type
            // would only fail when an element is used.
            this.countryPhoneCodes = codec_countryPhoneCodes.decode(protocolBuffer) as List<CountryPhoneInfo>
        }
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as QiwiPaymentCC
        codec_countryPhoneCodes.encode(protocolBuffer, cc.countryPhoneCodes)
    }
}
