/*
 * Maps a PresentItem to and from a ProtocolBuffer as six fields in a fixed sequence: banned, date,
 * id, present, presenter, text. Five of these fields go through codecs that the protocol hands out
 * in init. The id is read and written directly as a raw long on the underlying buffer. decode and
 * encode must keep the same sequence, because the stream carries no field names, so moving one
 * line on either side shifts every later field.
 */
package _codec.projects.tanks.multiplatform.garage.models.user.present

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.user.present.PresentItem
import java.util.Date

public class CodecPresentItem() : ICodec {
    lateinit var codec_banned: ICodec

    lateinit var codec_date: ICodec

    lateinit var codec_present: ICodec

    lateinit var codec_presenter: ICodec

    lateinit var codec_text: ICodec

    /**
     * This must run before decode or encode, since reading any of these lateinit codecs before it
     * is set throws.
     */
    override fun init(protocol: IProtocol) {
        codec_banned = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_date = protocol.getCodec(TypeCodecInfo(Date::class, false))
        codec_present = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
        codec_presenter = protocol.getCodec(TypeCodecInfo(Long::class, false))
        codec_text = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val _res = PresentItem().apply {
            this.banned = codec_banned.decode(protocolBuffer) as Boolean
            this.date = codec_date.decode(protocolBuffer) as Date
            // The id bypasses the codec table, so its encoding is whatever readLong on the raw
            // buffer uses, and it sits between date and present in the stream.
            this.id = protocolBuffer.buffer.readLong()
            this.present = codec_present.decode(protocolBuffer) as IGameObject
            this.presenter = codec_presenter.decode(protocolBuffer) as Long
            this.text = codec_text.decode(protocolBuffer) as String
        }
        return _res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val value = obj as PresentItem
        codec_banned.encode(protocolBuffer, value.banned)
        codec_date.encode(protocolBuffer, value.date)
        // This mirrors the direct readLong in decode, so both calls must stay at this position.
        protocolBuffer.buffer.writeLong(value.id)
        codec_present.encode(protocolBuffer, value.present)
        codec_presenter.encode(protocolBuffer, value.presenter)
        codec_text.encode(protocolBuffer, value.text)
    }
}
