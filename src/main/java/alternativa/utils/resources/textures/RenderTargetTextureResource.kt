/*
 * Provides an offscreen render target: a framebuffer whose color attachment is an RGBA texture and
 * whose depth attachment is a renderbuffer. create allocates and wires the GL objects, then
 * unbinds the framebuffer and renderbuffer. resize reallocates storage for both attachments in
 * place, and dispose releases all three objects. Before create, resize only changes the stored
 * width and height, which create then uses.
 */
package alternativa.utils.resources.textures

import alternativa.utils.A3D
import alternativa.utils.resources.containers.FrameBufferResource
import alternativa.utils.resources.containers.RenderBufferResource
import android.opengl.GLES20
import android.opengl.GLES30

class RenderTargetTextureResource(
    width: Int,
    height: Int,
    private val glesVersion: Int
) : TextureSlot() {
    override var width: Int = width
        private set
    override var height: Int = height
        private set
    override var repeat: Boolean = false
        private set
    override var transparent: Boolean = false
        private set

    /**
     * Guards resize from touching GL objects before create or after dispose.
     */
    private var isCreated = false
    val framebuffer: FrameBufferResource = FrameBufferResource()
    private val depthBuffer: RenderBufferResource = RenderBufferResource()

    override fun create() {
        framebuffer.create()
        // The framebuffer is bound first so the attachment calls below apply to it.
        A3D.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer.buffer)

        texture = A3D.genTexture()
        A3D.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
        // Null data allocates level-0 storage without initializing it; the content comes from
        // rendering.
        A3D.glTexImage2D(
            GLES20.GL_TEXTURE_2D,
            0,
            GLES20.GL_RGBA,
            width,
            height,
            0,
            GLES20.GL_RGBA,
            GLES20.GL_UNSIGNED_BYTE,
            null
        )
        A3D.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_MIN_FILTER,
            GLES20.GL_NEAREST
        )
        A3D.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_MAG_FILTER,
            GLES20.GL_NEAREST
        )
        A3D.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_WRAP_S,
            GLES20.GL_CLAMP_TO_EDGE
        )
        A3D.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_WRAP_T,
            GLES20.GL_CLAMP_TO_EDGE
        )

        A3D.glFramebufferTexture2D(
            GLES20.GL_FRAMEBUFFER,
            GLES20.GL_COLOR_ATTACHMENT0,
            GLES20.GL_TEXTURE_2D,
            texture,
            0
        )

        depthBuffer.create()
        A3D.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, depthBuffer.buffer)
        // Below GLES 3 the depth buffer holds 16-bit depth only; from 3 up it holds 24-bit depth
        // with 8-bit stencil, attached at the combined attachment point.
        if (glesVersion < 3) {
            A3D.glRenderbufferStorage(
                GLES20.GL_RENDERBUFFER,
                GLES20.GL_DEPTH_COMPONENT16,
                width,
                height
            )
            A3D.glFramebufferRenderbuffer(
                GLES20.GL_FRAMEBUFFER,
                GLES20.GL_DEPTH_ATTACHMENT,
                GLES20.GL_RENDERBUFFER,
                depthBuffer.buffer
            )
        } else {
            A3D.glRenderbufferStorage(
                GLES20.GL_RENDERBUFFER,
                GLES30.GL_DEPTH24_STENCIL8,
                width,
                height
            )
            A3D.glFramebufferRenderbuffer(
                GLES20.GL_FRAMEBUFFER,
                GLES30.GL_DEPTH_STENCIL_ATTACHMENT,
                GLES20.GL_RENDERBUFFER,
                depthBuffer.buffer
            )
        }
        // Unbinding leaves the default framebuffer current; the color texture stays bound to
        // GL_TEXTURE_2D.
        A3D.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0)
        A3D.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        isCreated = true
    }

    fun resize(width: Int, height: Int) {
        // An unchanged size is a no-op, so calling this every frame does no GL work.
        if (this.width != width || this.height != height) {
            this.width = width
            this.height = height

            if (isCreated) {
                A3D.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
                // The framebuffer attachments refer to this same texture and renderbuffer, so only
                // storage is reallocated and nothing is reattached; old contents are lost.
                A3D.glTexImage2D(
                    GLES20.GL_TEXTURE_2D,
                    0,
                    GLES20.GL_RGBA,
                    width,
                    height,
                    0,
                    GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE,
                    null
                )
                A3D.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, depthBuffer.buffer)
                A3D.glRenderbufferStorage(
                    GLES20.GL_RENDERBUFFER,
                    if (glesVersion < 3) GLES20.GL_DEPTH_COMPONENT16 else GLES30.GL_DEPTH24_STENCIL8,
                    width,
                    height
                )
                A3D.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0)
            }
        }
    }

    override fun dispose() {
        // Cleared first so that a later resize only records the size until create runs again.
        isCreated = false
        framebuffer.dispose()
        depthBuffer.dispose()
        A3D.deleteTexture(texture)
    }
}
