/*
 * Converts a TwitchAccountModelCC to and from a ProtocolBuffer by handing each of its three fields
 * to its own codec. init must run first, because decode and encode use the lateinit codecs that it
 * fetches from the protocol. Both directions handle the fields in the same order (account,
 * accountLinkingEnabled, linkUrl), because the buffer is read back in the order it was written.
 */
package _codec.projects.tanks.multiplatform.panel.model.twitchdrops

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.twitchdrops.TwitchAccountModelCC

class CodecTwitchAccountModelCC : ICodec {
    lateinit var codec_account: ICodec
    lateinit var codec_accountLinkingEnabled: ICodec
    lateinit var codec_linkUrl: ICodec

    override fun init(protocol: IProtocol) {
        // Only this codec is requested with the flag set to true, and decode casts its result to
        // String?, so account is the one field that may be null.
        codec_account = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_accountLinkingEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_linkUrl = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = TwitchAccountModelCC()
        cc.account = codec_account.decode(protocolBuffer) as String?
        cc.accountLinkingEnabled = codec_accountLinkingEnabled.decode(protocolBuffer) as Boolean
        cc.linkUrl = codec_linkUrl.decode(protocolBuffer) as String
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null)
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as TwitchAccountModelCC
        codec_account.encode(protocolBuffer, cc.account)
        codec_accountLinkingEnabled.encode(protocolBuffer, cc.accountLinkingEnabled)
        codec_linkUrl.encode(protocolBuffer, cc.linkUrl)
    }
}
