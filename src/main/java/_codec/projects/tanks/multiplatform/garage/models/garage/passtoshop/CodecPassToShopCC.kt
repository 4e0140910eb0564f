/*
 * Reads and writes a PassToShopCC as one Boolean by handing the passToShopEnabled flag to the
 * Boolean codec fetched from the protocol in init, which therefore has to be called first.
 */
package _codec.projects.tanks.multiplatform.garage.models.garage.passtoshop

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.garage.passtoshop.PassToShopCC

class CodecPassToShopCC : ICodec {

    lateinit var codec_passToShopEnabled: ICodec

    override fun init(protocol: IProtocol) {
        codec_passToShopEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = PassToShopCC()
        // Decode and encode use the same codec for the same single field, so a value written by
        // encode is read back unchanged here.
        cc.passToShopEnabled = codec_passToShopEnabled.decode(protocolBuffer) as Boolean
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if ((`object` == null)) {
            throw Exception(("Object is null. Use @ProtocolOptional annotation."))
        }
        val cc = `object` as PassToShopCC
        codec_passToShopEnabled.encode(protocolBuffer, cc.passToShopEnabled)
    }
}
