/*
 * Serializes ResourceImageFrameParams as a fixed run of raw buffer values: a float fps, four ints
 * for frame and image size, then a short frame count. decode reads the fields in the same order
 * encode writes them, so the two methods must change together. init needs no nested codecs.
 */
package _codec.platform.core.general.resource.types.imageframe

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

import platform.core.general.resource.types.imageframe.ResourceImageFrameParams

class CodecResourceImageFrameParams: ICodec {
    override fun init(protocol: IProtocol) {
    }

    /**
     * All six values are read before the object is built, so a short buffer fails before any
     * object exists.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val _fps = protocolBuffer.buffer.readFloat()
        val _frameHeight = protocolBuffer.buffer.readInt()
        val _frameWidth = protocolBuffer.buffer.readInt()
        val _imageHeight = protocolBuffer.buffer.readInt()
        val _imageWidth = protocolBuffer.buffer.readInt()
        // numFrames goes over the wire as a short, so frame counts are limited to the short range.
        val _numFrames = protocolBuffer.buffer.readShort()

        val obj = ResourceImageFrameParams()
        obj.fps = _fps
        obj.frameHeight = _frameHeight
        obj.frameWidth = _frameWidth
        obj.imageHeight = _imageHeight
        obj.imageWidth = _imageWidth
        obj.numFrames = _numFrames
        return obj
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null is rejected because this codec writes no presence marker. The cast on the next line
        // turns any other wrong type into a ClassCastException.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        protocolBuffer.buffer.writeFloat((obj as ResourceImageFrameParams).fps) // fps
        protocolBuffer.buffer.writeInt(obj.frameHeight) // frameHeight
        protocolBuffer.buffer.writeInt(obj.frameWidth) // frameWidth
        protocolBuffer.buffer.writeInt(obj.imageHeight) // imageHeight
        protocolBuffer.buffer.writeInt(obj.imageWidth) // imageWidth
        protocolBuffer.buffer.writeShort(obj.numFrames) // numFrames
    }
}
