/*
 * Uploads a bitmap as a 2D GL texture. The constructor calls bitmapFactory once to learn width and
 * height, and keeps the bitmap only through a soft reference. create sets the filtering and wrap
 * parameters. It then uploads the cached bitmap, or a freshly built one if the garbage collector
 * has reclaimed it, and builds mipmaps when they are requested. dispose deletes the texture and
 * drops the cached bitmap, so a later create must call the factory again.
 */
package alternativa.utils.resources.textures

import alternativa.utils.A3D
import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLUtils
import java.lang.ref.SoftReference

/**
 * Битмапная текстура, хранящаяся на видеокарте
 */
class BitmapTextureResource(

        /**
         * функция, возвращающая массив цветов пикселей
         */
        val bitmapFactory: () -> Bitmap,

        /**
         * Повторение текстуры, отключаем для спрайтовых текстур в атласе
         */
        override val repeat: Boolean = false,

        /**
         * Сглаживание текстуры
         */
        val smooth: Boolean = true,

        /**
         * Мип-мэппинг для этой текстуры
         */
        val mipMapping: Boolean = true,

        /**
         * Сообщает о том, что текстура содержит прозрачность
         */
        override val transparent: Boolean = false

) : TextureSlot() {

    override val width: Int
    override val height: Int

    /**
     * Ссылка на массив цветов
     */
    private val bitmap: SoftReference<Bitmap>

    /**
     * The factory runs eagerly, so its cost and any exception happen at construction.
     */
    init {
        val bitmap = bitmapFactory()
        this.width = bitmap.width
        this.height = bitmap.height
        this.bitmap = SoftReference(bitmap)
    }

    override fun create() {
        texture = A3D.genTexture()
        A3D.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
        if (smooth) {
            A3D.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        } else {
            A3D.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST)
        }
        if (repeat) {
            A3D.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT)
            A3D.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT)
        } else {
            A3D.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
            A3D.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        }
        if (mipMapping) {
            A3D.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR)
        } else {
            // Without mipmaps, minification uses nearest even when smooth is true, because smooth
            // picks only the magnification filter.
            A3D.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST)
        }
        val bitmap1 = bitmap.get()
        if (bitmap1 == null) {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, bitmapFactory(), 0)
        } else {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, bitmap1, 0)
        }
        // Mipmaps are derived from level 0, so they must be generated after the upload.
        if (mipMapping) {
            A3D.glGenerateMipmap(GLES20.GL_TEXTURE_2D)
        }
    }

    override fun dispose() {
        A3D.deleteTexture(texture)
        bitmap.clear()
    }
}
