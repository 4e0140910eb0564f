// Stand-in game server (not the product's server): the resources it hands out, each with
// placeholder files valid for its type (solid-colour images, a 4x4 ETC1 texture, an empty sound)
// and the meta.info that lists them.
package standin.server

import alternativa.resources.ResourceInfo
import alternativa.resources.loader.impl.ResourceURL
import alternativa.resources.resource.ResourceType
import alternativa.resources.types.ImageResource
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO

class StandInResource(val id: Long, val type: Int, val version: Long, val color: Int, val lazy: Boolean, given: Map<String, ByteArray>? = null) {
    /** The resource as an image the client loads when it shows it. */
    fun image() = ImageResource(ResourceInfo(type, 0, id, version, true), NoResourceData)

    val files: Map<String, ByteArray> by lazy { given ?: placeholderFiles(type, color) }

    val metaInfo: ByteArray by lazy {
        files.entries.joinToString(",", "[", "]") { (name, bytes) ->
            val md5 = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
            "{\"name\":\"$name\",\"size\":${bytes.size},\"md5\":\"$md5\"}"
        }.toByteArray()
    }
}

class StandInResources {
    private val byPath = ConcurrentHashMap<String, StandInResource>()
    private val nextId = AtomicInteger(1)

    /** A new resource of the given ResourceType, drawn in the given ARGB colour where it shows, or made of the given files. */
    fun add(type: Int, color: Int, lazy: Boolean = false, files: Map<String, ByteArray>? = null): StandInResource {
        val resource = StandInResource(nextId.getAndIncrement().toLong(), type, 1, color, lazy, files)
        byPath[ResourceURL.toPath(resource.id, resource.version)] = resource
        return resource
    }

    /** The bytes of "<octal path>/<file>", or null when no such resource or file exists. */
    fun file(path: String): ByteArray? {
        val parts = path.trim('/').split('/').filter { it.isNotEmpty() }
        if (parts.size != 6) return null
        val resource = byPath[parts.take(5).joinToString("/")] ?: return null
        return if (parts[5] == "meta.info") resource.metaInfo else resource.files[parts[5]]
    }
}

private fun placeholderFiles(type: Int, color: Int): Map<String, ByteArray> = when (type) {
    ResourceType.IMAGE -> mapOf("image.tnk" to png(color))
    ResourceType.SCALABLE_IMAGE -> listOf("x10", "x15", "x20", "x25", "x30").associate { "image_$it.webp" to png(color) }
    ResourceType.SVG_IMAGE -> mapOf("image.svg" to svg(color))
    ResourceType.TEXTURE -> mapOf("image.jpg-etc1.ktx" to etc1Ktx(color))
    ResourceType.MULTIFRAME_TEXTURE -> mapOf(
        "frame.json" to "{\"fps\":1,\"frameWidth\":4,\"frameHeight\":4,\"imageWidth\":4,\"imageHeight\":4,\"numFrames\":1}".toByteArray(),
        "image.jpg-etc1.ktx" to etc1Ktx(color)
    )
    ResourceType.SOUND -> mapOf("sound.swf" to ByteArray(0))
    else -> emptyMap()
}

private fun png(color: Int): ByteArray {
    val image = BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)
    for (x in 0 until 16) for (y in 0 until 16) image.setRGB(x, y, color)
    return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}

private fun svg(color: Int) = ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"16\" height=\"16\">" +
        "<rect width=\"16\" height=\"16\" fill=\"#%06x\"/></svg>").format(color and 0xFFFFFF).toByteArray()

/** A KTX 1 file holding one 4x4 ETC1 block of one colour (individual mode, no offsets). */
internal fun etc1Ktx(color: Int): ByteArray {
    val buffer = ByteBuffer.allocate(64 + 4 + 8).order(ByteOrder.LITTLE_ENDIAN)
    buffer.put(byteArrayOf(0xAB.toByte(), 'K'.code.toByte(), 'T'.code.toByte(), 'X'.code.toByte(), ' '.code.toByte(),
        '1'.code.toByte(), '1'.code.toByte(), 0xBB.toByte(), '\r'.code.toByte(), '\n'.code.toByte(), 0x1A, '\n'.code.toByte()))
    for (value in intArrayOf(0x04030201, 0, 1, 0, 0x8D64, 0x1907, 4, 4, 0, 0, 1, 1, 0)) buffer.putInt(value)
    buffer.putInt(8)
    val r = (color shr 20) and 0xF
    val g = (color shr 12) and 0xF
    val b = (color shr 4) and 0xF
    buffer.put((r shl 4 or r).toByte()).put((g shl 4 or g).toByte()).put((b shl 4 or b).toByte())
    buffer.put(0).putInt(0)
    return buffer.array()
}
