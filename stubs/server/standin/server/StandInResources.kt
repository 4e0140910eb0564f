// Stand-in game server (not the product's server): the resources it hands out, each with
// placeholder files valid for its type (solid-colour images, a 4x4 texture in each compression, a short silent WAV sound)
// and the meta.info that lists them.
package standin.server

import alternativa.engine3d.loaders.format3ds.Parser3DS.Companion.CHUNK_FACES
import alternativa.engine3d.loaders.format3ds.Parser3DS.Companion.CHUNK_MAIN
import alternativa.engine3d.loaders.format3ds.Parser3DS.Companion.CHUNK_MAPPINGCOORDS
import alternativa.engine3d.loaders.format3ds.Parser3DS.Companion.CHUNK_OBJECT
import alternativa.engine3d.loaders.format3ds.Parser3DS.Companion.CHUNK_SCENE
import alternativa.engine3d.loaders.format3ds.Parser3DS.Companion.CHUNK_TRIMESH
import alternativa.engine3d.loaders.format3ds.Parser3DS.Companion.CHUNK_VERTICES
import alternativa.resources.ResourceInfo
import alternativa.resources.loader.impl.ResourceFileCache
import alternativa.resources.loader.impl.ResourceURL
import alternativa.resources.resource.ResourceType
import alternativa.resources.types.ImageResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO

class StandInResource(val id: Long, val type: Int, val version: Long, val color: Int, val lazy: Boolean, given: Map<String, ByteArray>? = null) {
    /** The resource as an image the client loads when it shows it. */
    fun image() = ImageResource(ResourceInfo(type, 0, id, version, true), NoResourceData)

    /** What the client's resource objects are made from: the resource's id, version and whether it loads lazily. */
    fun info() = ResourceInfo(type, 0, id, version, lazy)

    /** The resource as a sound, cached where the client caches its sound files. */
    fun sound() = SoundResource(info(), NoResourceData, ResourceFileCache(File(System.getProperty("java.io.tmpdir"))))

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
    ResourceType.TEXTURE -> ktxFiles(color)
    ResourceType.MULTIFRAME_TEXTURE -> mapOf(
        "frame.json" to "{\"fps\":1,\"frameWidth\":4,\"frameHeight\":4,\"imageWidth\":4,\"imageHeight\":4,\"numFrames\":1}".toByteArray()
    ) + ktxFiles(color)
    ResourceType.SOUND -> mapOf("sound.swf" to silentWav())
    Tanks3DSResource.TYPE -> mapOf("object.3ds" to model3ds()) + lightmaps(color)
    else -> emptyMap()
}

private fun png(color: Int): ByteArray {
    val image = BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)
    for (x in 0 until 16) for (y in 0 until 16) image.setRGB(x, y, color)
    return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}

/** A tenth of a second of silence: 16-bit mono PCM at 22 050 Hz in a WAV file. */
private fun silentWav(): ByteArray = ByteBuffer.allocate(44 + 4410).order(ByteOrder.LITTLE_ENDIAN).apply {
    put("RIFF".toByteArray()).putInt(36 + 4410).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
        .putInt(22050).putInt(44100).putShort(2).putShort(16).put("data".toByteArray()).putInt(4410)
}.array()

private fun svg(color: Int) = ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"16\" height=\"16\">" +
        "<rect width=\"16\" height=\"16\" fill=\"#%06x\"/></svg>").format(color and 0xFFFFFF).toByteArray()

/** A 3DS file of two one-triangle meshes with texture coordinates: a tank part ("hull") and the point a turret is mounted at ("mount"). */
private fun model3ds(): ByteArray {
    fun le(size: Int, fill: ByteBuffer.() -> Unit) = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN).apply(fill).array()
    fun chunk(id: Int, vararg parts: ByteArray): ByteArray =
        le(6 + parts.sumOf { it.size }) { putShort(id.toShort()).putInt(capacity()); parts.forEach { put(it) } }
    fun mesh(name: String, z: Float) = chunk(CHUNK_OBJECT, (name + "\u0000").toByteArray(), chunk(CHUNK_TRIMESH,
        chunk(CHUNK_VERTICES, le(2 + 36) { putShort(3); floatArrayOf(-100f, -100f, z, 100f, -100f, z, 0f, 100f, z).forEach { putFloat(it) } }),
        chunk(CHUNK_MAPPINGCOORDS, le(2 + 24) { putShort(3); floatArrayOf(0f, 0f, 1f, 0f, 0.5f, 1f).forEach { putFloat(it) } }),
        chunk(CHUNK_FACES, le(2 + 8) { putShort(1).putShort(0).putShort(1).putShort(2).putShort(0) })))
    return chunk(CHUNK_MAIN, chunk(CHUNK_SCENE, mesh("hull", 0f), mesh("mount", 100f)))
}

/** The image in each texture compression a client may ask for (the developer settings pick one): 4x4 ETC1, DXT1 and ASTC blocks of one colour. */
private fun ktxFiles(color: Int): Map<String, ByteArray> {
    val r = (color shr 16) and 0xFF
    val g = (color shr 8) and 0xFF
    val b = color and 0xFF
    val etc1 = ByteBuffer.allocate(8).put((r and 0xF0 or (r shr 4)).toByte()).put((g and 0xF0 or (g shr 4)).toByte()).put((b and 0xF0 or (b shr 4)).toByte())
    val rgb565 = ((r shr 3) shl 11) or ((g shr 2) shl 5) or (b shr 3)
    val dxt1 = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putShort(rgb565.toShort()).putShort(rgb565.toShort())
    val astc = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putLong(-0x204L) // a void-extent block: one colour, RGBA below
    intArrayOf(r, g, b, 0xFF).forEach { astc.putShort((it * 0x101).toShort()) }
    return mapOf("image.jpg-etc1.ktx" to ktx(0x8D64, etc1.array()), "image.jpg-dxt.ktx" to ktx(0x83F0, dxt1.array()), "image.jpg-astc.ktx" to ktx(0x93B0, astc.array()))
}

/** A 3DS model's lightmap of one colour, in each texture compression. */
internal fun lightmaps(color: Int) = ktxFiles(color).mapKeys { it.key.replace("image.jpg", "lightmap") }

/** A KTX 1 file holding one compressed 4x4 block of the given GL internal format (no mipmaps). */
private fun ktx(format: Int, block: ByteArray): ByteArray {
    val buffer = ByteBuffer.allocate(64 + 4 + block.size).order(ByteOrder.LITTLE_ENDIAN)
    buffer.put(byteArrayOf(0xAB.toByte(), 'K'.code.toByte(), 'T'.code.toByte(), 'X'.code.toByte(), ' '.code.toByte(),
        '1'.code.toByte(), '1'.code.toByte(), 0xBB.toByte(), '\r'.code.toByte(), '\n'.code.toByte(), 0x1A, '\n'.code.toByte()))
    for (value in intArrayOf(0x04030201, 0, 1, 0, format, 0x1907, 4, 4, 0, 0, 1, 1, 0)) buffer.putInt(value)
    return buffer.putInt(block.size).put(block).array()
}
