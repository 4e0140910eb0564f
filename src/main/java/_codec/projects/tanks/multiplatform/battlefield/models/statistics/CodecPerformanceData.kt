/*
 * Serializes PerformanceData as a fixed sequence: bestFps, gpu, loadTime, medianFps, samples,
 * settings, worstFps. The integers are written directly, and the two strings are delegated to
 * codecs fetched from the protocol. init must run before decode or encode, because those string
 * codecs are lateinit fields. Decode reads in exactly the order encode writes.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.statistics

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.statistics.PerformanceData

class CodecPerformanceData: ICodec {
    /**
     * Both string codecs are requested with the same TypeCodecInfo (String, false), so neither
     * string gets special handling in this class.
     */
    lateinit var codec_gpu: ICodec
    lateinit var codec_settings: ICodec


    override fun init(protocol: IProtocol) {
    this.codec_gpu = protocol.getCodec(TypeCodecInfo(String::class, false))
    this.codec_settings = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val data = PerformanceData()
        data.bestFps = protocolBuffer.buffer.readInt()
    
        data.gpu = codec_gpu.decode(protocolBuffer) as String
    
        data.loadTime = protocolBuffer.buffer.readInt()
    
        data.medianFps = protocolBuffer.buffer.readInt()
    
        data.samples = protocolBuffer.buffer.readInt()
    
        data.settings = codec_settings.decode(protocolBuffer) as String
    
        data.worstFps = protocolBuffer.buffer.readInt()
    
        return data
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if(value == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }

        val data = value as PerformanceData
        protocolBuffer.buffer.writeInt(data.bestFps)


        // The number of bytes codec_gpu writes depends on the string. That means loadTime has no
        // fixed offset, and a reader cannot jump straight to the later ints.
        this.codec_gpu.encode(protocolBuffer, data.gpu)

        protocolBuffer.buffer.writeInt(data.loadTime)

        protocolBuffer.buffer.writeInt(data.medianFps)

        protocolBuffer.buffer.writeInt(data.samples)

        this.codec_settings.encode(protocolBuffer, data.settings)

        protocolBuffer.buffer.writeInt(data.worstFps)

    }
}
