/*
 * Creates a depth texture of fixed size and attaches it as the depth attachment of its own
 * framebuffer, for off-screen depth rendering. create must run before the texture or
 * framebuffer.buffer is used, and dispose deletes both.
 */
package alternativa.utils.resources.textures

import alternativa.utils.A3D
import alternativa.utils.resources.containers.FrameBufferResource
import android.opengl.GLES20

/**
 * Текстура глубины со своим фреймбуфером, хранится на видюхе
 */
class DepthTextureResource(

    /**
     * Ширина текстуры
     */
    override val width: Int,

    /**
     * Высота текстуры
     */
    override val height: Int
) : TextureSlot() {

    override var repeat = false
        private set

    override var transparent = false
        private set

    val framebuffer = FrameBufferResource()

    override fun create() {
        framebuffer.create()
        texture = A3D.genTexture()
        A3D.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
        // Null data allocates storage without uploading; GLES 2.0 depth textures need the
        // OES_depth_texture extension.
        A3D.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_DEPTH_COMPONENT, width, height, 0, GLES20.GL_DEPTH_COMPONENT, GLES20.GL_UNSIGNED_INT, null)
        // Nearest filtering without mipmaps keeps the texture complete with only level 0.
        A3D.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST)
        A3D.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST)
        A3D.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        A3D.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        A3D.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer.buffer)
        A3D.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_TEXTURE_2D, texture, 0)
        // Unbinds so that later draws go to the default framebuffer again.
        A3D.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }

    override fun dispose() {
        framebuffer.dispose()
        A3D.deleteTexture(texture)
    }
}
