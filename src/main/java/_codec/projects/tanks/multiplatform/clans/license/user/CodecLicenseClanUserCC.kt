/*
 * Serializes LicenseClanUserCC as three fields in a fixed order: a Boolean clanLicense, then the
 * garage IGameObject, then the shop IGameObject. decode and encode walk the same three codecs in
 * the same sequence with no field tags, so reordering either side breaks reading the other. init
 * must run first to fill the lateinit codecs.
 */
package _codec.projects.tanks.multiplatform.clans.license.user

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public class CodecLicenseClanUserCC : ICodec {
    public lateinit var codec_clanLicense: ICodec

    public lateinit var codec_licenseGarageObject: ICodec

    public lateinit var codec_licenseShopObject: ICodec

    override fun init(protocol: IProtocol) {
        codec_clanLicense = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        // Both game object codecs are requested with the flag true, and decode casts their results
        // as nullable, so either reference may be absent while clanLicense may not.
        codec_licenseGarageObject = protocol.getCodec(TypeCodecInfo(alternativa.client.type.IGameObject::class, true))
        codec_licenseShopObject = protocol.getCodec(TypeCodecInfo(alternativa.client.type.IGameObject::class, true))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = projects.tanks.multiplatform.clans.license.user.LicenseClanUserCC()
        // This cast is to a non-nullable Boolean, so a null result from the codec throws here.
        res.clanLicense = codec_clanLicense.decode(protocolBuffer) as Boolean
        res.licenseGarageObject = codec_licenseGarageObject.decode(protocolBuffer) as alternativa.client.type.IGameObject?
        res.licenseShopObject = codec_licenseShopObject.decode(protocolBuffer) as alternativa.client.type.IGameObject?
        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val castObj = obj as projects.tanks.multiplatform.clans.license.user.LicenseClanUserCC
        codec_clanLicense.encode(protocolBuffer, castObj.clanLicense)
        codec_licenseGarageObject.encode(protocolBuffer, castObj.licenseGarageObject)
        codec_licenseShopObject.encode(protocolBuffer, castObj.licenseShopObject)
    }

}
