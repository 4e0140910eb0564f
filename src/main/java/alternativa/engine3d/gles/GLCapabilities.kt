package alternativa.engine3d.gles

import alternativa.utils.TextureCompressionType
import android.opengl.GLES20

/**
 * What the device's OpenGL ES offers, read from the current GL context. Values are read again
 * until a context answers, then kept.
 */
object GLCapabilities {
    private var versionString: String? = null
        get() {
            if (field == null) field = GLES20.glGetString(GLES20.GL_VERSION)
            return field
        }

    val rendererString: String get() = GLES20.glGetString(GLES20.GL_RENDERER) ?: ""
    val vendor: String get() = GLES20.glGetString(GLES20.GL_VENDOR) ?: ""
    val language: String get() = GLES20.glGetString(GLES20.GL_SHADING_LANGUAGE_VERSION) ?: ""

    val glExtensions: Collection<String>
        get() = (GLES20.glGetString(GLES20.GL_EXTENSIONS) ?: "").split(' ').filter { it.isNotEmpty() }

    /**
     * The major version, from a GL_VERSION such as "OpenGL ES 3.2 ..."; 2 when no context answers.
     */
    val glVersion: Int
        get() = versionString?.let { Regex("OpenGL ES (\\d+)").find(it)?.groupValues?.get(1)?.toIntOrNull() } ?: 2

    /** Sampler arrays indexed in the fragment shader need GLSL ES 3. */
    val useSamplerArrays: Boolean get() = glVersion >= 3

    val maxSamplerArraySize: Int
        get() {
            val params = IntArray(1)
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, params, 0)
            return params[0]
        }

    @get:JvmName("textureCompressionTypeValue")
    val textureCompressionType: TextureCompressionType get() = getTextureCompressionType()

    /**
     * ASTC where the device decodes it, else DXT (S3TC) where it does, else ETC1, which every
     * OpenGL ES 2 device reads.
     */
    fun getTextureCompressionType(): TextureCompressionType {
        val extensions = glExtensions
        return when {
            extensions.contains("GL_KHR_texture_compression_astc_ldr") -> TextureCompressionType.Astc
            extensions.any { it.contains("texture_compression_s3tc") || it.contains("texture_compression_dxt") } -> TextureCompressionType.DXT
            else -> TextureCompressionType.ETC1
        }
    }
}
