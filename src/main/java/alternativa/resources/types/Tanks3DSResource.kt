/*
 * Loads a 3D model and its textures from the files of one resource and hands them out as GL
 * textures on demand. load() fills textures first, then objects and parents, then calls
 * completeLoading(); unload() resets all three and clears the registry. Textures are found by
 * stripping compression suffixes from file names and then loading the variant that matches the
 * configured compression type. The model comes from the A3D file when it is present, otherwise
 * from the 3DS file, and the parser's objects and parents are stored as parallel lists.
 */
package alternativa.resources.types

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.loaders.Parser
import alternativa.engine3d.loaders.format3ds.Parser3DS
import alternativa.engine3d.loaders.formata3d.ParserA3D
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.resources.Resource
import alternativa.resources.ResourceInfo
import alternativa.resources.loader.ResourceDataProvider
import alternativa.utils.TextureCompressionType
import alternativa.utils.resources.textures.GLTexture
import alternativa.utils.texture.Texture
import alternativa.utils.texture.TextureWithOpacity
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.stub.StubMaterial
import java.nio.Buffer
import java.nio.ByteBuffer

class Tanks3DSResource(
        resourceInfo: ResourceInfo,
        dataProvider: ResourceDataProvider) : Resource(resourceInfo, dataProvider) {

    @Volatile
    var objects: List<Object3D> = listOf()
        private set

    /**
     * Same index as objects: parents[i] is the parent of objects[i], or null.
     */
    @Volatile
    var parents: List<Object3D?> = listOf()
        private set

    /**
     * All textures contained in resource, by name.
     */
    @Volatile
    var textures = mapOf<String, Texture>()

    private val textureResourceRegistry = TextureResourcesRegistry()

    override fun unload() {
        super.unload()

        objects = emptyList()
        parents = emptyList()
        textures = emptyMap()

        textureResourceRegistry.clear()
    }

    override suspend fun load() {
        loadTextures()
        loadModel()
        completeLoading()
    }

    val lightmap: GLTexture get() = getTextureResource("lightmap", true)

    /** Returns texture or throws an exception if texture doesn't exists by given name. */
    fun getTextureResource(name: String, repeat: Boolean = false): GLTexture {
        // error() throws IllegalStateException, and the message lists the names that do exist.
        val texture = textures[name] ?: error("Resource $id has no texture with name \"$name\", exists: ${textures.keys}")
        return getTextureResource(name, texture, repeat)
    }

    fun getTextureResourceOrNull(name: String, repeat: Boolean = false): GLTexture? {
        val texture = textures[name] ?: return null
        return getTextureResource(name, texture, repeat)
    }

    private fun getTextureResource(name: String, texture: Texture, repeat: Boolean): GLTexture {
        // The registry receives true as its last argument only for names ending in ".png".
        return textureResourceRegistry.get(texture, false, repeat, name.endsWith(".png"))
    }

    /** Returns the first found texture resource. Returns null only if there is no textures in resource. */
    val firstTextureResource: GLTexture? get() {
        val firstName = textures.keys.firstOrNull()

        // associateWith keeps the insertion order of its set, so the first key follows the order
        // of the provider's file names.
        return if (firstName != null) getTextureResource(firstName, textures.getValue(firstName), false) else null
    }

    /** Returns texture of the first material of mesh by [objectIdx] index. */
    fun getTextureResourceForObject(objectIdx: Int): GLTexture? {
        // An out-of-range objectIdx throws IndexOutOfBoundsException, while a non-Mesh object
        // yields null.
        val mesh = objects[objectIdx] as? Mesh ?: return null

        if ((mesh.geometry.surfaces.isEmpty())) return null

        val material = mesh.getMaterial(0) as? StubMaterial ?: return null

        // The containsKey check means the throwing lookup is only reached for a known name.
        return if (textures.containsKey(material.diffuseMapURL)) getTextureResource(material.diffuseMapURL!!) else null
    }

    fun getObjectsByName(pattern: Regex): List<Object3D> {
        return objects.filter { obj ->
            pattern.containsMatchIn(obj.name.orEmpty())
        }
    }

    fun getObjectsByNameWithParents(pattern: Regex): List<Pair<Object3D, Object3D?>> {
        // Relies on parents being at least as long as objects, otherwise parents[idx] throws.
        val o = objects.mapIndexed { idx, obj ->
            obj to parents[idx]
        }

        return o.filter { (obj, parent) ->
            pattern.containsMatchIn(obj.name.orEmpty())
        }
    }

    private suspend fun loadModel() {
        val parser: Parser
        var modelFileName = MODEL_A3D_FILE
        // The A3D check comes first, so if both model files exist the A3D one is used.
        if (dataProvider.getFileNames().contains(MODEL_A3D_FILE)) {
            parser = ParserA3D()
        } else {
            parser = Parser3DS()
            modelFileName = MODEL_3DS_FILE
        }

        // wrap shares the data's backing array without copying and limits the view to size()
        // bytes.
        dataProvider.getResourceData(modelFileName) { fileData ->
            val buffer = ByteBuffer.wrap(fileData.data.buffer, 0, fileData.data.size())

            buildResourceData(buffer, parser)
        }
    }

    private suspend fun loadTextures() {
        val externalImageNames = dataProvider
                .getFileNames()
                .filter { it.endsWith(".ktx") || doNotUseCompressed(it) }
                .toSet()

        // All variants of one image collapse into one base name, e.g. "hull-etc1.ktx",
        // "hull-alpha-etc1.ktx" and "hull-dxt.ktx" all become "hull"; control.webp does not match
        // the regex and keeps its full name.
        val imagesWithoutExtensions = externalImageNames
                .map { it.replace(compressionSuffixRegex, "") }
                .toSet()

        val compressionType = dataProvider
                .getMandatoryOptions(TextureResourceOptions::class)
                .compressionType

        textures = imagesWithoutExtensions
                .associateWith { imageName ->
                    if (doNotUseCompressed(imageName)) {
                        // An empty suffix loads the file under its exact name, uncompressed.
                        loadTexture(imageName, "")
                    } else {
                        loadCompressedTexture(compressionType, imageName, externalImageNames)
                    }
                }
    }

    private fun doNotUseCompressed(name: String): Boolean = name.equals("control.webp", ignoreCase = true)

    private suspend fun loadCompressedTexture(compressionType: TextureCompressionType,
                                              filePath: String,
                                              allImages: Set<String>): Texture {
        return when (compressionType) {
            // With ETC1, e.g. base "hull" plus an existing "hull-alpha-etc1.ktx" loads colour and
            // alpha as two files, otherwise only "hull-etc1.ktx".
            TextureCompressionType.ETC1 -> if (allImages.contains("$filePath-alpha-etc1.ktx")) {
                loadEtc1WithAlpha(filePath)
            } else {
                loadTexture(filePath, "-etc1.ktx")
            }
            // DXT and Astc load only "<base>-dxt.ktx" or "<base>-astc.ktx"; if that file is
            // missing, loadFile fails through its !! check.
            TextureCompressionType.DXT -> loadTexture(filePath, "-dxt.ktx")
            TextureCompressionType.Astc -> loadTexture(filePath, "-astc.ktx")
        }
    }

    private suspend fun loadEtc1WithAlpha(fileName: String): TextureWithOpacity {
        val etc1FileName = "$fileName-etc1.ktx"
        val etc1FileNameAlpha = "$fileName-alpha-etc1.ktx"

        val etc1File = loadFile(etc1FileName)
        val etc1AlphaFile = loadFile(etc1FileNameAlpha)

        return TextureWithOpacity(
                ReloadableResourceByteBufferProvider(etc1File, resourceInfo, etc1FileName),
                ReloadableResourceByteBufferProvider(etc1AlphaFile, resourceInfo, etc1FileNameAlpha),
                false)
    }

    private suspend fun loadTexture(imageFileName: String, suffix: String): Texture {
        val fileName = "$imageFileName$suffix"

        // Reads the whole file into memory before the texture is built.
        val textureBuffer = loadFile(fileName)

        return Texture(
                ReloadableResourceByteBufferProvider(
                        textureBuffer,
                        resourceInfo,
                        fileName),
                false)
    }

    private suspend fun loadFile(fileName: String): ByteBuffer {
        // Copies the bytes into a new buffer and flips it so that position is 0 and limit is the
        // byte count; the !! turns a null result into a NullPointerException.
        return dataProvider.getResourceData(fileName) { fileData ->
            ByteBuffer.allocate(fileData.data.size())
                    .apply { put(fileData.data.buffer, 0, fileData.data.size()) }
                    .apply(Buffer::flip)
        }!!
    }

    private fun buildResourceData(modelData: ByteBuffer, parser: Parser) {
        // parse must run before objects and parents are read from the parser.
        parser.parse(modelData)
        objects = parser.objects
        parents = parser.parents
    }

    companion object {
        const val MODEL_3DS_FILE = "object.3ds"
        const val MODEL_A3D_FILE = "object.a3d"

        private val compressionSuffixRegex = Regex("((-alpha)?-etc[1,2]|-astc|-pvrtc[1,2]|-dxt)\\.ktx")

        val TYPE = 17
    }
}
