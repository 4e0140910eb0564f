package alternativa.utils.resources.containers

import alternativa.utils.A3D
import alternativa.utils.resources.GLResource

/**
 * Фреймбуфер, для рендера не на экран, хранится на видюхе
 */
class FrameBufferResource : GLResource() {
    /**
     * Указатель на фреймбуфер
     */
    var buffer = 0

    /**
     * Allocates a framebuffer name only; attachments are added by whoever uses it.
     */
    override fun create() {
        buffer = A3D.genFramebuffer()
    }

    override fun dispose() {
        A3D.deleteFramebuffer(buffer)
    }
}
