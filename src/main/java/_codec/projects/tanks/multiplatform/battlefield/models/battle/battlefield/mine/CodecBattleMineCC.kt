/*
 * Converts a BattleMineCC to and from a ProtocolBuffer. It holds sounds, textures, a 3D model,
 * numeric values and a list of BattleMine entries. The resource fields and the list use codecs
 * fetched once in init, while the Int and Float fields are read and written directly on the
 * underlying buffer. decode and encode walk the fields in the same order, sorted by property name,
 * and that shared order is what keeps the stream aligned. init must run before either method,
 * since every codec field is lateinit.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine.BattleMine
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine.BattleMineCC

class CodecBattleMineCC : ICodec {
    lateinit var codec_activateSound: ICodec
    /**
     * Holds a list codec rather than a single-type codec, so one call handles the whole collection
     * of mines.
     */
    lateinit var codec_battleMines: ICodec
    lateinit var codec_blueMineTexture: ICodec
    lateinit var codec_deactivateSound: ICodec
    lateinit var codec_enemyMineTexture: ICodec
    lateinit var codec_explosionMarkTexture: ICodec
    lateinit var codec_explosionSound: ICodec
    lateinit var codec_friendlyMineTexture: ICodec
    lateinit var codec_idleExplosionTexture: ICodec
    lateinit var codec_mainExplosionTexture: ICodec
    lateinit var codec_model3ds: ICodec
    lateinit var codec_redMineTexture: ICodec

    override fun init(protocol: IProtocol) {
        codec_activateSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        // The element info names BattleMine, so each list entry is handled by whatever codec the
        // protocol registers for that type.
        codec_battleMines = protocol.getCodec(ListCodecInfo(TypeCodecInfo(BattleMine::class, false), false))
        codec_blueMineTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_deactivateSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_enemyMineTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_explosionMarkTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_explosionSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_friendlyMineTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        // The two explosion textures are requested as MultiframeTextureResource, while the other
        // textures use TextureResource. decode casts to the matching class, so mixing these up
        // makes the cast fail.
        codec_idleExplosionTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        codec_mainExplosionTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        codec_model3ds = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, false))
        codec_redMineTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    }

    /**
     * Resource fields are read through their codecs, interleaved with raw numeric reads, in
     * exactly the order encode writes them.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = BattleMineCC()
        result.activateSound = codec_activateSound.decode(protocolBuffer) as SoundResource
        // activateTimeMsec is the only Int field and sits between the activate sound and the mine
        // list.
        result.activateTimeMsec = protocolBuffer.buffer.readInt()
        // The cast to List<BattleMine> is unchecked because of type erasure. An element of the
        // wrong type would only fail later, when that element is used.
        result.battleMines = codec_battleMines.decode(protocolBuffer) as List<BattleMine>
        result.blueMineTexture = codec_blueMineTexture.decode(protocolBuffer) as TextureResource
        result.deactivateSound = codec_deactivateSound.decode(protocolBuffer) as SoundResource
        result.enemyMineTexture = codec_enemyMineTexture.decode(protocolBuffer) as TextureResource
        result.explosionMarkTexture = codec_explosionMarkTexture.decode(protocolBuffer) as TextureResource
        result.explosionSound = codec_explosionSound.decode(protocolBuffer) as SoundResource
        // The seven Float fields are scattered through the sequence by name rather than grouped.
        // For example, farVisibilityRadius falls between explosionSound and friendlyMineTexture. A
        // new field must be inserted at the same position in both decode and encode.
        result.farVisibilityRadius = protocolBuffer.buffer.readFloat()
        result.friendlyMineTexture = codec_friendlyMineTexture.decode(protocolBuffer) as TextureResource
        result.idleExplosionTexture = codec_idleExplosionTexture.decode(protocolBuffer) as MultiframeTextureResource
        result.impactForce = protocolBuffer.buffer.readFloat()
        result.mainExplosionTexture = codec_mainExplosionTexture.decode(protocolBuffer) as MultiframeTextureResource
        result.minDistanceFromBase = protocolBuffer.buffer.readFloat()
        result.model3ds = codec_model3ds.decode(protocolBuffer) as Tanks3DSResource
        result.nearVisibilityRadius = protocolBuffer.buffer.readFloat()
        result.radius = protocolBuffer.buffer.readFloat()
        result.redMineTexture = codec_redMineTexture.decode(protocolBuffer) as TextureResource
        result.triggerHeight = protocolBuffer.buffer.readFloat()
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null)
            // A null object is rejected before any bytes are written, so the buffer is left
            // untouched.
            throw Exception("Object is null. Use @ProtocolOptional annotation.")

        // An object of any other class fails here with ClassCastException, also before writing
        // starts.
        val castedObj = obj as BattleMineCC
        codec_activateSound.encode(protocolBuffer, castedObj.activateSound)
        protocolBuffer.buffer.writeInt(castedObj.activateTimeMsec)
        codec_battleMines.encode(protocolBuffer, castedObj.battleMines)
        codec_blueMineTexture.encode(protocolBuffer, castedObj.blueMineTexture)
        codec_deactivateSound.encode(protocolBuffer, castedObj.deactivateSound)
        codec_enemyMineTexture.encode(protocolBuffer, castedObj.enemyMineTexture)
        codec_explosionMarkTexture.encode(protocolBuffer, castedObj.explosionMarkTexture)
        codec_explosionSound.encode(protocolBuffer, castedObj.explosionSound)
        protocolBuffer.buffer.writeFloat(castedObj.farVisibilityRadius)
        codec_friendlyMineTexture.encode(protocolBuffer, castedObj.friendlyMineTexture)
        codec_idleExplosionTexture.encode(protocolBuffer, castedObj.idleExplosionTexture)
        protocolBuffer.buffer.writeFloat(castedObj.impactForce)
        codec_mainExplosionTexture.encode(protocolBuffer, castedObj.mainExplosionTexture)
        protocolBuffer.buffer.writeFloat(castedObj.minDistanceFromBase)
        codec_model3ds.encode(protocolBuffer, castedObj.model3ds)
        protocolBuffer.buffer.writeFloat(castedObj.nearVisibilityRadius)
        protocolBuffer.buffer.writeFloat(castedObj.radius)
        codec_redMineTexture.encode(protocolBuffer, castedObj.redMineTexture)
        // triggerHeight is the last value written and matches the final read in decode.
        protocolBuffer.buffer.writeFloat(castedObj.triggerHeight)
    }

}
