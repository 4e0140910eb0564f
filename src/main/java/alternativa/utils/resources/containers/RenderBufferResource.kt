package alternativa.utils.resources.containers

import alternativa.utils.A3D
import alternativa.utils.resources.GLResource

/**
 * Render-буфер, для рендера не на экран, хранится на видюхе
 */
class RenderBufferResource : GLResource() {
    /**
     * Указатель на render-буфер
     */
    var buffer = 0

    /**
     * Allocates a renderbuffer name only; storage and size are not set here.
     */
    override fun create() {
        buffer = A3D.genRenderbuffer()
    }

    override fun dispose() {
        A3D.deleteRenderbuffer(buffer)
    }
}
