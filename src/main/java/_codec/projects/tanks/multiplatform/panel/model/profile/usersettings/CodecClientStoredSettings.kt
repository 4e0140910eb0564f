/*
 * Converts a ClientStoredSettings object to and from a protocol buffer by passing its one Boolean
 * field to a codec fetched from the protocol. init must run before encode or decode, because both
 * use the lateinit codec field it fills.
 */
package _codec.projects.tanks.multiplatform.panel.model.profile.usersettings

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.profile.usersettings.ClientStoredSettings

class CodecClientStoredSettings : ICodec {
    /**
     * Set only by init; using encode or decode before then throws because the field is still
     * uninitialized.
     */
    lateinit var codec_showDamageEnabled: ICodec

    override fun init(protocol: IProtocol) {
        this.codec_showDamageEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun encode(protocolBuffer: ProtocolBuffer, protocolObject: Any?) {
        // A null object is refused with an exception instead of being written.
        if (protocolObject == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val clientStoredSettings = protocolObject as ClientStoredSettings
        this.codec_showDamageEnabled.encode(protocolBuffer, clientStoredSettings.showDamageEnabled)
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val clientStoredSettings = ClientStoredSettings()
        // The cast to Boolean assumes the fetched codec yields a Boolean.
        clientStoredSettings.showDamageEnabled = this.codec_showDamageEnabled.decode(protocolBuffer) as Boolean
        return clientStoredSettings
    }
}
