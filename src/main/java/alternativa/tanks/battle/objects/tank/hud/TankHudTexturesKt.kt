/*
 * Wraps a bitmap-producing function in a BitmapTextureResource so HUD providers can become GL
 * textures, with repeat and transparency off by default.
 */
@file:JvmName("TankHudTexturesKt")

package alternativa.tanks.battle.objects.tank.hud

import alternativa.utils.resources.textures.BitmapTextureResource
import alternativa.utils.resources.textures.GLTexture
import android.graphics.Bitmap

fun (() -> Bitmap).getTexture(repeat: Boolean = false, transparent: Boolean = false): GLTexture =
    BitmapTextureResource(this, repeat, transparent = transparent)
