/*
 * Converts a ClanFlag to and from a ProtocolBuffer as three fields in a fixed order: the flag
 * image through a delegate codec, the id as a raw long, and the name through a string codec. init
 * must run before decode or encode, because both read the lateinit delegate fields, which throw
 * until they are assigned.
 */
package _codec.projects.tanks.multiplatform.clans.clan.clanflag

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.clans.clan.clanflag.ClanFlag

open class CodecClanFlag : ICodec {
    lateinit var codec_flagImage: ICodec
    lateinit var codec_name: ICodec

    override fun init(protocol: IProtocol) {
        codec_flagImage = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
        codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = ClanFlag()
        res.flagImage = (codec_flagImage.decode(protocolBuffer)) as ImageResource
        // The id sits between the two delegated fields. decode and encode must keep this same
        // order, or every later field is read from the wrong bytes.
        res.id = (protocolBuffer.buffer.readLong())
        res.name = (codec_name.decode(protocolBuffer)) as String
        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val data = obj as ClanFlag
        codec_flagImage.encode(protocolBuffer, data.flagImage)
        protocolBuffer.buffer.writeLong(data.id)
        codec_name.encode(protocolBuffer, data.name)
    }
}
