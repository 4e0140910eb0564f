/*
 * Converts GaussSFXCC objects to and from a ProtocolBuffer, field by field. The object holds 26
 * values: sounds, textures, two multiframe textures, a 3D resource and a lighting entity. init
 * must run first, since it asks the protocol for one child codec per field based on that field's
 * declared type. decode then fills a fresh GaussSFXCC by reading each field in a fixed order, and
 * encode writes the fields in that same order. This codec adds no field names or counts of its
 * own, so that shared order is the only thing tying a written value to its field.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.sfx

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.sfx.GaussSFXCC

/**
 * Stateless apart from the child codecs cached by init. The same instance can decode or encode any
 * number of objects once init has run.
 */
class CodecGaussSFXCC : ICodec {
    /**
     * One field per GaussSFXCC property, each holding the codec for that property's type. They are
     * lateinit, so calling decode or encode before init throws
     * UninitializedPropertyAccessException on the first field it touches.
     */
    lateinit var codec_antennaDownSound:ICodec
    lateinit var codec_antennaUpSound:ICodec
    lateinit var codec_electroTexture:ICodec
    lateinit var codec_explosionElectroTexture:ICodec
    lateinit var codec_explosionTexture:ICodec
    lateinit var codec_fireTexture:ICodec
    lateinit var codec_flameTexture:ICodec
    lateinit var codec_hitMarkerTexture:ICodec
    /**
     * The only field whose codec is looked up by an entity class rather than a resource type.
     * Whatever format LightingSFXEntity has is defined by that codec.
     */
    lateinit var codec_lightingSFXEntity:ICodec
    lateinit var codec_lightningTexture:ICodec
    lateinit var codec_powerShotFarSound1:ICodec
    lateinit var codec_powerShotFarSound2:ICodec
    lateinit var codec_powerShotFarSound3:ICodec
    lateinit var codec_primaryHitSound:ICodec
    lateinit var codec_primaryShellFlightSound:ICodec
    lateinit var codec_primaryShotSound:ICodec
    lateinit var codec_secondaryHitSound:ICodec
    lateinit var codec_secondaryShotSound:ICodec
    /**
     * The 3D model of the projectile, the only field using the Tanks3DSResource codec.
     */
    lateinit var codec_shell:ICodec
    lateinit var codec_shellTexture:ICodec
    lateinit var codec_smokeTexture:ICodec
    lateinit var codec_startAimingSound:ICodec
    lateinit var codec_targetLockSound:ICodec
    lateinit var codec_targetLostSound:ICodec
    lateinit var codec_tracerTexture:ICodec
    lateinit var codec_trailTexture:ICodec

    /**
     * Fills all 26 fields by asking the protocol for a codec keyed by the field's class, passing
     * false as the second argument in every case. Several fields share a type: 13 use
     * SoundResource and 9 use TextureResource. Their codecs are still kept in separate fields so
     * that each line matches one line in decode and encode.
     */
    override fun init(protocol: IProtocol) {
        codec_antennaDownSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false));
        codec_antennaUpSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false));
        codec_electroTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false));
                // Both explosion fields use MultiframeTextureResource instead of TextureResource.
                // Changing a field's type here also changes the cast it needs in decode.
                codec_explosionElectroTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false));
                codec_explosionTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false));
                codec_fireTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false));
                codec_flameTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false));
                codec_hitMarkerTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false));
                codec_lightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false));
                codec_lightningTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false));
                codec_powerShotFarSound1 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false));
                codec_powerShotFarSound2 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false));
                codec_powerShotFarSound3 = protocol.getCodec(TypeCodecInfo(SoundResource::class, false));
                codec_primaryHitSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false));
                codec_primaryShellFlightSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false));
                codec_primaryShotSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false));
                codec_secondaryHitSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false));
                codec_secondaryShotSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false));
                codec_shell = protocol.getCodec(TypeCodecInfo(Tanks3DSResource::class, false));
                codec_shellTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false));
                codec_smokeTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false));
                codec_startAimingSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false));
                codec_targetLockSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false));
                codec_targetLostSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false));
                codec_tracerTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false));
                codec_trailTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false));
                    }

    /**
     * Reads exactly the fields encode writes, in the same order, starting at the buffer's current
     * read position. Adding, removing or moving a field in only one of the two methods shifts
     * every later read onto the wrong bytes.
     */
    override fun decode(protocolBuffer: ProtocolBuffer):Any {
        // A new object is created on each call, so decoded results never share state with one
        // another.
        val result = GaussSFXCC()
        // Each value is cast to the field's type with as. If a child codec returns something else,
        // a ClassCastException is thrown and the remaining fields are left unread in the buffer.
        result.antennaDownSound = codec_antennaDownSound.decode(protocolBuffer) as SoundResource
result.antennaUpSound = codec_antennaUpSound.decode(protocolBuffer) as SoundResource
result.electroTexture = codec_electroTexture.decode(protocolBuffer) as TextureResource
result.explosionElectroTexture = codec_explosionElectroTexture.decode(protocolBuffer) as MultiframeTextureResource
result.explosionTexture = codec_explosionTexture.decode(protocolBuffer) as MultiframeTextureResource
result.fireTexture = codec_fireTexture.decode(protocolBuffer) as TextureResource
result.flameTexture = codec_flameTexture.decode(protocolBuffer) as TextureResource
result.hitMarkerTexture = codec_hitMarkerTexture.decode(protocolBuffer) as TextureResource
// Lies between hitMarkerTexture and lightningTexture in both decode and encode. The fields are
// listed alphabetically throughout, so a new field must go in the same place in all three methods.
result.lightingSFXEntity = codec_lightingSFXEntity.decode(protocolBuffer) as LightingSFXEntity
result.lightningTexture = codec_lightningTexture.decode(protocolBuffer) as TextureResource
result.powerShotFarSound1 = codec_powerShotFarSound1.decode(protocolBuffer) as SoundResource
result.powerShotFarSound2 = codec_powerShotFarSound2.decode(protocolBuffer) as SoundResource
result.powerShotFarSound3 = codec_powerShotFarSound3.decode(protocolBuffer) as SoundResource
result.primaryHitSound = codec_primaryHitSound.decode(protocolBuffer) as SoundResource
result.primaryShellFlightSound = codec_primaryShellFlightSound.decode(protocolBuffer) as SoundResource
result.primaryShotSound = codec_primaryShotSound.decode(protocolBuffer) as SoundResource
result.secondaryHitSound = codec_secondaryHitSound.decode(protocolBuffer) as SoundResource
result.secondaryShotSound = codec_secondaryShotSound.decode(protocolBuffer) as SoundResource
// The shell model is read after the last secondary sound and before shellTexture, which mirrors
// the order in encode.
result.shell = codec_shell.decode(protocolBuffer) as Tanks3DSResource
result.shellTexture = codec_shellTexture.decode(protocolBuffer) as TextureResource
result.smokeTexture = codec_smokeTexture.decode(protocolBuffer) as TextureResource
result.startAimingSound = codec_startAimingSound.decode(protocolBuffer) as SoundResource
result.targetLockSound = codec_targetLockSound.decode(protocolBuffer) as SoundResource
result.targetLostSound = codec_targetLostSound.decode(protocolBuffer) as SoundResource
result.tracerTexture = codec_tracerTexture.decode(protocolBuffer) as TextureResource
result.trailTexture = codec_trailTexture.decode(protocolBuffer) as TextureResource
                
        // Returned as Any to satisfy ICodec. Callers cast the result back to GaussSFXCC.
        return result
    }

    /**
     * Writes the object's 26 fields in the order that decode reads them. The child codecs decide
     * the byte layout of each value.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, o:Any?) {
        // A null object is rejected before anything is written, so the buffer is left untouched.
        // The message points to @ProtocolOptional as the way to allow an absent value.
        if (o == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        // Any object that is not a GaussSFXCC fails here with a ClassCastException, also before
        // any bytes are written.
        val objectToEncode = o as GaussSFXCC

        // Each field is passed to its child codec as it stands. How a null field value is handled
        // depends on that codec, not on this class.
        codec_antennaDownSound.encode(protocolBuffer, objectToEncode.antennaDownSound)
        codec_antennaUpSound.encode(protocolBuffer, objectToEncode.antennaUpSound)
        codec_electroTexture.encode(protocolBuffer, objectToEncode.electroTexture)
        codec_explosionElectroTexture.encode(protocolBuffer, objectToEncode.explosionElectroTexture)
        codec_explosionTexture.encode(protocolBuffer, objectToEncode.explosionTexture)
        codec_fireTexture.encode(protocolBuffer, objectToEncode.fireTexture)
        codec_flameTexture.encode(protocolBuffer, objectToEncode.flameTexture)
        codec_hitMarkerTexture.encode(protocolBuffer, objectToEncode.hitMarkerTexture)
        codec_lightingSFXEntity.encode(protocolBuffer, objectToEncode.lightingSFXEntity)
        codec_lightningTexture.encode(protocolBuffer, objectToEncode.lightningTexture)
        codec_powerShotFarSound1.encode(protocolBuffer, objectToEncode.powerShotFarSound1)
        codec_powerShotFarSound2.encode(protocolBuffer, objectToEncode.powerShotFarSound2)
        codec_powerShotFarSound3.encode(protocolBuffer, objectToEncode.powerShotFarSound3)
        codec_primaryHitSound.encode(protocolBuffer, objectToEncode.primaryHitSound)
        codec_primaryShellFlightSound.encode(protocolBuffer, objectToEncode.primaryShellFlightSound)
        codec_primaryShotSound.encode(protocolBuffer, objectToEncode.primaryShotSound)
        codec_secondaryHitSound.encode(protocolBuffer, objectToEncode.secondaryHitSound)
        codec_secondaryShotSound.encode(protocolBuffer, objectToEncode.secondaryShotSound)
        // The shell goes between secondaryShotSound and shellTexture. This position must match the
        // read in decode.
        codec_shell.encode(protocolBuffer, objectToEncode.shell)
        codec_shellTexture.encode(protocolBuffer, objectToEncode.shellTexture)
        codec_smokeTexture.encode(protocolBuffer, objectToEncode.smokeTexture)
        codec_startAimingSound.encode(protocolBuffer, objectToEncode.startAimingSound)
        codec_targetLockSound.encode(protocolBuffer, objectToEncode.targetLockSound)
        codec_targetLostSound.encode(protocolBuffer, objectToEncode.targetLostSound)
        codec_tracerTexture.encode(protocolBuffer, objectToEncode.tracerTexture)
        // trailTexture is written last, just as it is read last in decode. If a child codec throws
        // partway through, the buffer keeps the fields already written.
        codec_trailTexture.encode(protocolBuffer, objectToEncode.trailTexture)
                
    }
}
