/*
 * Serializes CollisionGeometry as three lists (boxes, planes and triangles), each handled by a
 * list codec built in init around the codec for its element type. decode reads the lists in the
 * same order that encode writes them, so the three calls in each method must stay aligned.
 */
package _codec.projects.tanks.multiplatform.resources.map.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.resources.map.types.CollisionBox
import projects.tanks.multiplatform.resources.map.types.CollisionGeometry
import projects.tanks.multiplatform.resources.map.types.CollisionPlane
import projects.tanks.multiplatform.resources.map.types.CollisionTriangle

class CodecCollisionGeometry: ICodec {
    lateinit var codec_boxes: ICodec

    lateinit var codec_planes: ICodec

    lateinit var codec_triangles: ICodec


    /**
     * Each list codec is requested with a ListCodecInfo that wraps the element's TypeCodecInfo,
     * and false is passed for both the element and the list.
     */
    override fun init(protocol: IProtocol) {
        codec_boxes = protocol.getCodec(ListCodecInfo(TypeCodecInfo(CollisionBox::class, false), false))
        codec_planes = protocol.getCodec(ListCodecInfo(TypeCodecInfo(CollisionPlane::class, false), false))
        codec_triangles = protocol.getCodec(ListCodecInfo(TypeCodecInfo(CollisionTriangle::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = CollisionGeometry()
        // Boxes come first in the buffer, then planes, then triangles.
        result.boxes = codec_boxes.decode(protocolBuffer) as List<CollisionBox>
        result.planes = codec_planes.decode(protocolBuffer) as List<CollisionPlane>
        result.triangles = codec_triangles.decode(protocolBuffer) as List<CollisionTriangle>
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, objectForEncoding: Any?) {
        // Null geometry throws, and a value of any other type fails at the cast below.
        if (objectForEncoding == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        } else {
            val castedObject = objectForEncoding as CollisionGeometry
            codec_boxes.encode(protocolBuffer, castedObject.boxes)
            codec_planes.encode(protocolBuffer, castedObject.planes)
            codec_triangles.encode(protocolBuffer, castedObject.triangles)
        }
    }

}
