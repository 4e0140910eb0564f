/*
 * Holds the tutorial's textures, each created on first access from an image in the app's assets.
 * Each lazy delegate wraps a provider lambda in a BitmapTextureResource. The lambda opens and
 * decodes the asset only when invoked, and it reads the context stored by init, so init must run
 * before any provider is called.
 */
package alternativa.tanks.battle.tutorial

import alternativa.tanks.entity.EntityComponent
import alternativa.utils.resources.textures.BitmapTextureResource
import alternativa.utils.resources.textures.GLTexture
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

class TutorialDataCache : EntityComponent() {
    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context
    }

    val smallArrowTexture: GLTexture by lazyTexture("tutorial/arrow.png", transparent = true)
    val fingerTexture: GLTexture by lazyTexture("tutorial/finger.png")
    val leftRightArrows: GLTexture by lazyTexture("tutorial/left_right_arrows.png")
    val rightAngleArrow: GLTexture by lazyTexture("tutorial/right_angle_arrow.webp")

    private fun lazyTexture(path: String, transparent: Boolean = false): Lazy<GLTexture> =
            lazy {
                BitmapTextureResource(
                        getBitmapProvider(path),
                        transparent = transparent
                )
            }

    private fun getBitmapProvider(assetPath: String): () -> Bitmap {
        return {
            // use closes the asset stream even if decoding throws.
            context.assets.open(assetPath).use {
                BitmapFactory.decodeStream(it)
            }
        }
    }
}
