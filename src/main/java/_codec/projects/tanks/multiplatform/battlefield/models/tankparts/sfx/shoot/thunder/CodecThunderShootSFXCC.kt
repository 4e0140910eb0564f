/*
 * Converts ThunderShootSFXCC objects to and from a ProtocolBuffer as a fixed sequence of thirteen
 * values: twelve are handled by sub-codecs and one is a raw float. init must run first, because it
 * asks the protocol for one codec per field, keyed by that field's type. decode then reads the
 * values in a fixed order into a new object, and encode writes them in that same order. The wire
 * layout is therefore defined jointly by the two methods.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.thunder

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.thunder.ThunderShootSFXCC

class CodecThunderShootSFXCC() : ICodec {
    /**
     * These codecs are lateinit, so calling decode or encode before init throws
     * UninitializedPropertyAccessException. Several fields share a resource type but still get
     * their own separate lookup.
     */
    lateinit var codec_barrelFireTexture : ICodec
    lateinit var codec_barrelFlameTexture : ICodec
    lateinit var codec_barrelSmokeTexture : ICodec
    lateinit var codec_explosionMarkTexture : ICodec
    lateinit var codec_explosionSound : ICodec
    lateinit var codec_explosionTexture : ICodec
    lateinit var codec_lightingSFXEntity : ICodec
    lateinit var codec_shell : ICodec
    lateinit var codec_shellFlightSound : ICodec
    lateinit var codec_shellTexture : ICodec
    lateinit var codec_shellTracerTexture : ICodec
    lateinit var codec_shotSound : ICodec

    /**
     * Resolves every sub-codec through the protocol, using TypeCodecInfo built from the field's
     * class. The twelve lookups fill the twelve lateinit fields above.
     */
    override fun init(protocol: IProtocol) {
        this.codec_barrelFireTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        this.codec_barrelFlameTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        this.codec_barrelSmokeTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        this.codec_explosionMarkTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        this.codec_explosionSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        this.codec_explosionTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
        this.codec_lightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false))
        this.codec_shell = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, false))
        this.codec_shellFlightSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        this.codec_shellTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        this.codec_shellTracerTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        this.codec_shotSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    }

    /**
     * Each read consumes bytes from the buffer in turn, so the order of these statements is the
     * wire order. Swapping two lines would hand bytes meant for one field to another field's
     * codec. Each `as` cast throws ClassCastException if a sub-codec returns a different type.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val sfxcc = ThunderShootSFXCC()
        sfxcc.barrelFireTexture = codec_barrelFireTexture.decode(protocolBuffer) as TextureResource
        sfxcc.barrelFlameTexture = codec_barrelFlameTexture.decode(protocolBuffer) as TextureResource
        sfxcc.barrelSmokeTexture = codec_barrelSmokeTexture.decode(protocolBuffer) as TextureResource
        sfxcc.explosionMarkTexture = codec_explosionMarkTexture.decode(protocolBuffer) as TextureResource
        // explosionSize has no sub-codec and is read directly from the underlying buffer. It sits
        // between explosionMarkTexture and explosionSound, and encode writes it at the same spot.
        sfxcc.explosionSize = protocolBuffer.buffer.readFloat()
        sfxcc.explosionSound = codec_explosionSound.decode(protocolBuffer) as SoundResource
        sfxcc.explosionTexture = codec_explosionTexture.decode(protocolBuffer) as MultiframeTextureResource
        // The lighting entity is decoded by its own codec, so however many bytes that codec uses
        // for nested data, they are read at this point in the sequence.
        sfxcc.lightingSFXEntity = codec_lightingSFXEntity.decode(protocolBuffer) as LightingSFXEntity
        sfxcc.shell = codec_shell.decode(protocolBuffer) as Tanks3DSResource
        sfxcc.shellFlightSound = codec_shellFlightSound.decode(protocolBuffer) as SoundResource
        sfxcc.shellTexture = codec_shellTexture.decode(protocolBuffer) as TextureResource
        sfxcc.shellTracerTexture = codec_shellTracerTexture.decode(protocolBuffer) as TextureResource
        sfxcc.shotSound = codec_shotSound.decode(protocolBuffer) as SoundResource
        return sfxcc
    }

    /**
     * Writes the fields in exactly the order decode reads them. Any field added, removed or moved
     * here must change decode in the same way, or the bytes written here will no longer read back
     * correctly.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object is rejected with an exception before anything is written, so the buffer is
        // left untouched in that case.
        if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        // A non-null argument of any other type fails here with ClassCastException, again before
        // any bytes are written.
        val  sfxcc = obj as ThunderShootSFXCC
        codec_barrelFireTexture.encode(protocolBuffer, sfxcc.barrelFireTexture)
        codec_barrelFlameTexture.encode(protocolBuffer, sfxcc.barrelFlameTexture)
        codec_barrelSmokeTexture.encode(protocolBuffer, sfxcc.barrelSmokeTexture)
        codec_explosionMarkTexture.encode(protocolBuffer, sfxcc.explosionMarkTexture)
        // The float is written raw, matching the direct readFloat in decode.
        protocolBuffer.buffer.writeFloat(sfxcc.explosionSize)
        codec_explosionSound.encode(protocolBuffer, sfxcc.explosionSound)
        codec_explosionTexture.encode(protocolBuffer, sfxcc.explosionTexture)
        codec_lightingSFXEntity.encode(protocolBuffer, sfxcc.lightingSFXEntity)
        codec_shell.encode(protocolBuffer, sfxcc.shell)
        codec_shellFlightSound.encode(protocolBuffer, sfxcc.shellFlightSound)
        codec_shellTexture.encode(protocolBuffer, sfxcc.shellTexture)
        codec_shellTracerTexture.encode(protocolBuffer, sfxcc.shellTracerTexture)
        codec_shotSound.encode(protocolBuffer, sfxcc.shotSound)
    }
}
