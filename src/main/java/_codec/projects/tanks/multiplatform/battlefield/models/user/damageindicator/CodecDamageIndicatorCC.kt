/*
 * Converts a DamageIndicatorCC, which holds five sound resources, to and from a protocol buffer.
 * Each sound is delegated to its own sub-codec, and init must resolve all of them before any
 * decode or encode call. Decode reads the fields in exactly the order encode writes them:
 * critMarkEnemy, critMarkPlayer, fragMarkEnemy, hitMarkEnemy, hitMarkPlayer. The layout has no
 * field tags, so reordering either method alone shifts every later sound onto the wrong field.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.user.damageindicator

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.user.damageindicator.DamageIndicatorCC

class CodecDamageIndicatorCC :ICodec{
    lateinit var codec_critMarkEnemy:ICodec
    lateinit var codec_critMarkPlayer:ICodec
    lateinit var codec_fragMarkEnemy:ICodec
    lateinit var codec_hitMarkEnemy:ICodec
    lateinit var codec_hitMarkPlayer:ICodec

    override fun init(protocol: IProtocol){
        // All five lookups use the same non-optional SoundResource type info. The separate fields
        // only give each property its own handle, and none of the five may be null when encoding.
        codec_critMarkEnemy = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_critMarkPlayer = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_fragMarkEnemy = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_hitMarkEnemy = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_hitMarkPlayer = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any{
        val res = DamageIndicatorCC()

        // Each result is cast to SoundResource. If a sub-codec returned another type, the cast
        // would throw and the rest of the object would not be decoded.
        res.critMarkEnemy = codec_critMarkEnemy.decode(protocolBuffer) as SoundResource

        res.critMarkPlayer = codec_critMarkPlayer.decode(protocolBuffer) as SoundResource

        res.fragMarkEnemy = codec_fragMarkEnemy.decode(protocolBuffer) as SoundResource

        res.hitMarkEnemy = codec_hitMarkEnemy.decode(protocolBuffer) as SoundResource

        res.hitMarkPlayer = codec_hitMarkPlayer.decode(protocolBuffer) as SoundResource

        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj:Any?){
        // Like every field below, the object itself may not be null. Encode throws before writing
        // any bytes.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        obj as DamageIndicatorCC

        codec_critMarkEnemy.encode(protocolBuffer, obj.critMarkEnemy)

        codec_critMarkPlayer.encode(protocolBuffer, obj.critMarkPlayer)

        codec_fragMarkEnemy.encode(protocolBuffer, obj.fragMarkEnemy)

        codec_hitMarkEnemy.encode(protocolBuffer, obj.hitMarkEnemy)

        codec_hitMarkPlayer.encode(protocolBuffer, obj.hitMarkPlayer)

    }

}
