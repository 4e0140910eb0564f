/*
 * Converts ClanLoadingPanelCC to and from a ProtocolBuffer as a boolean followed by an int. The
 * boolean goes through a codec that init fetches from the protocol, so init must run before decode
 * or encode. The int is read and written directly on the underlying buffer.
 */
package _codec.projects.tanks.multiplatform.clans.panel.loadingclan

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.clans.panel.loadingclan.ClanLoadingPanelCC

class CodecClanLoadingPanelCC : ICodec {

    lateinit var codec_clanButtonVisible: ICodec

    override fun init(protocol: IProtocol) {
        codec_clanButtonVisible = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any =
        ClanLoadingPanelCC().apply {
            clanButtonVisible = codec_clanButtonVisible.decode(protocolBuffer) as Boolean
            // This is read after the boolean, and encode writes in the same order; reordering only
            // one side misaligns the stream.
            minRankForCreateClan = protocolBuffer.buffer.readInt()
        }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null is rejected before anything is written.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as ClanLoadingPanelCC
        codec_clanButtonVisible.encode(protocolBuffer, cc.clanButtonVisible)
        protocolBuffer.buffer.writeInt(cc.minRankForCreateClan)
    }
}
