/*
 * Converts a HullCommonCC bean to and from the protocol buffer. It mixes seven resource or entity
 * fields handled by nested codecs with a float mass and an int icon index written directly. init
 * looks up the nested codecs from the protocol by class. decode and encode then walk the same nine
 * properties in alphabetical order, so each nested codec consumes exactly the bytes its
 * counterpart produced.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.armor.common

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

import projects.tanks.multiplatform.battlefield.models.tankparts.armor.common.HullCommonCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

class CodecHullCommonCC : ICodec {

    /**
     * Each nested codec is lateinit and assigned in init. The three sound fields and the three
     * texture fields each get their own lookup even though they share a class.
     */
    lateinit var codec_criticalDeathSound :  ICodec

    lateinit var codec_deadColoring :  ICodec

    lateinit var codec_deathSound :  ICodec

    lateinit var codec_lightingSFXEntity :  ICodec

    lateinit var codec_stunEffectTexture :  ICodec

    lateinit var codec_stunSound :  ICodec

    lateinit var codec_ultimateHudIndicator :  ICodec

    /**
     * Must run before decode or encode. Each lookup passes the property's declared class with
     * false as the second argument.
     */
    override fun init(protocol : IProtocol) {
        codec_criticalDeathSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false ));
        codec_deadColoring = protocol.getCodec(TypeCodecInfo(TextureResource::class, false ));
        codec_deathSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false ));
        codec_lightingSFXEntity = protocol.getCodec(TypeCodecInfo(LightingSFXEntity::class, false ));
        codec_stunEffectTexture = protocol.getCodec(TypeCodecInfo(TextureResource::class, false ));
        codec_stunSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false ));
        codec_ultimateHudIndicator = protocol.getCodec(TypeCodecInfo(TextureResource::class, false ));
    }

    /**
     * Delegated reads come first for four properties, then mass is read as a raw float between
     * lightingSFXEntity and stunEffectTexture, and the int comes last. A nested codec that reads
     * more or fewer bytes than its encoder wrote misaligns everything after it.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val modelBean = HullCommonCC();
        modelBean.criticalDeathSound = (codec_criticalDeathSound.decode(protocolBuffer)) as SoundResource;
        modelBean.deadColoring = (codec_deadColoring.decode(protocolBuffer)) as TextureResource;
        modelBean.deathSound = (codec_deathSound.decode(protocolBuffer)) as SoundResource;
        modelBean.lightingSFXEntity = (codec_lightingSFXEntity.decode(protocolBuffer)) as LightingSFXEntity;
        modelBean.mass = protocolBuffer.buffer.readFloat();
        modelBean.stunEffectTexture = (codec_stunEffectTexture.decode(protocolBuffer)) as TextureResource;
        modelBean.stunSound = (codec_stunSound.decode(protocolBuffer)) as SoundResource;
        modelBean.ultimateHudIndicator = (codec_ultimateHudIndicator.decode(protocolBuffer)) as TextureResource;
        modelBean.ultimateIconIndex = protocolBuffer.buffer.readInt();
        return modelBean
    }

    /**
     * Rejects null before any bytes are written, then writes in the same order decode reads.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, bean: Any?) {
        if (bean == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val modelBean = bean as HullCommonCC;
        codec_criticalDeathSound.encode(protocolBuffer, modelBean.criticalDeathSound);
        codec_deadColoring.encode(protocolBuffer, modelBean.deadColoring);
        codec_deathSound.encode(protocolBuffer, modelBean.deathSound);
        codec_lightingSFXEntity.encode(protocolBuffer, modelBean.lightingSFXEntity);
        protocolBuffer.buffer.writeFloat(modelBean.mass);
        codec_stunEffectTexture.encode(protocolBuffer, modelBean.stunEffectTexture);
        codec_stunSound.encode(protocolBuffer, modelBean.stunSound);
        codec_ultimateHudIndicator.encode(protocolBuffer, modelBean.ultimateHudIndicator);
        protocolBuffer.buffer.writeInt(modelBean.ultimateIconIndex);
    }
}
