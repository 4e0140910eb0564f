/*
 * Converts ClanUserCC to and from a ProtocolBuffer as five booleans and one int. Each boolean goes
 * through its own codec, which init fetches from the protocol, so init must run first. The int is
 * handled directly on the buffer. Decode and encode walk the fields in the same fixed order, with
 * restrictionTimeJoinClanInSec fourth, between loadingInServiceSpace and showBuyLicenseButton.
 */
package _codec.projects.tanks.multiplatform.clans.user

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.clans.user.ClanUserCC

class CodecClanUserCC : ICodec {

    lateinit var codec_clan: ICodec
    lateinit var codec_giveBonusesClan: ICodec
    lateinit var codec_loadingInServiceSpace: ICodec
    lateinit var codec_showBuyLicenseButton: ICodec
    lateinit var codec_showOtherClan: ICodec

    override fun init(protocol: IProtocol) {
        // All five fields request identical Boolean codec info, so each holds whatever getCodec
        // returns for that request.
        codec_clan = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_giveBonusesClan = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_loadingInServiceSpace = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_showBuyLicenseButton = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_showOtherClan = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any =
        ClanUserCC().apply {
            clan = codec_clan.decode(protocolBuffer) as Boolean
            giveBonusesClan = codec_giveBonusesClan.decode(protocolBuffer) as Boolean
            loadingInServiceSpace = codec_loadingInServiceSpace.decode(protocolBuffer) as Boolean
            // This int sits between booleans in the stream. Moving it on only one side shifts
            // every field after it.
            restrictionTimeJoinClanInSec = protocolBuffer.buffer.readInt()
            showBuyLicenseButton = codec_showBuyLicenseButton.decode(protocolBuffer) as Boolean
            showOtherClan = codec_showOtherClan.decode(protocolBuffer) as Boolean
        }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null throws before any bytes are written, so a rejected object leaves the buffer
        // unchanged.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as ClanUserCC
        codec_clan.encode(protocolBuffer, cc.clan)
        codec_giveBonusesClan.encode(protocolBuffer, cc.giveBonusesClan)
        codec_loadingInServiceSpace.encode(protocolBuffer, cc.loadingInServiceSpace)
        protocolBuffer.buffer.writeInt(cc.restrictionTimeJoinClanInSec)
        codec_showBuyLicenseButton.encode(protocolBuffer, cc.showBuyLicenseButton)
        codec_showOtherClan.encode(protocolBuffer, cc.showOtherClan)
    }
}
