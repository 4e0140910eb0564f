/*
 * Renders a player's rank icon, name and optional resistance value into a 512x38 bitmap once,
 * uploads it through the TextureResourcesRegistry and shows it as a sprite. The companion invoke
 * draws the label, wraps the finished bitmap in a factory lambda, gets a texture for that lambda
 * and builds the bar; release hands the same lambda back to the registry and drops the material.
 * Drawing state is shared: one companion Matrix is reset for each image, and one TextPaint is
 * changed by drawResist, which therefore runs last.
 */
package alternativa.tanks.display.usertitle.title.usernamebar

import alternativa.engine3d.objects.Sprite3D
import alternativa.tanks.display.resistance.ResistanceShieldIcon
import alternativa.tanks.display.usertitle.component.UserTitleConfiguration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import tanks.client.android.ui.resource.RanksBitmaps
import tanks.client.lobby.redux.battle.hud.TeamRelation
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial

/**
 * Makes the bar with an user name.
 */
class UserNameBar private constructor(
        val sourceBitmapFactory : () -> Bitmap, val textureResourcesRegistry: TextureResourcesRegistry,
        userNameMaterial : SpriteMaterial, width : Float, height : Float) : Sprite3D(width, height, userNameMaterial) {
    init {
        perspectiveScale = false
    }

    fun release() {
        textureResourcesRegistry.release(sourceBitmapFactory)
        material = null
    }

    companion object {

        operator fun invoke(config : UserTitleConfiguration, textureResourcesRegistry: TextureResourcesRegistry) : UserNameBar {
            val bitmapSource = createUserLabel(config)
            val glTexture = textureResourcesRegistry.get(bitmapSource, smooth = false)
            return UserNameBar(bitmapSource, textureResourcesRegistry, SpriteMaterial(glTexture), imageWidth.toFloat(), imageHeight.toFloat())
        }

        private fun createUserLabel( config: UserTitleConfiguration): () -> Bitmap {

            val teamColor = config.healthBarSkin.color
            val userName = config.userName
            val userRank = config.userRank
            var rank: Bitmap
            val yOffsetRank: Float

            if (config.hasPremium) {
                rank = RanksBitmaps.getSmallRankWithPremium(userRank)
                yOffsetRank = -3f
            } else {
                rank = RanksBitmaps.getSmallRank(userRank)
                yOffsetRank = 0f
            }

            val paint = TextPaint()
            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            // Sets full alpha on a colour given without it, e.g. 0x00FF0000 becomes 0xFFFF0000.
            paint.color = teamColor + 0xff000000.toInt()
            paint.textSize = 24f
            paint.style = Paint.Style.FILL
            paint.setShadowLayer(2f, 0f, 0f, 0xff000000.toInt())


            val nameTextBounds = Rect()
            paint.getTextBounds(userName, 0, userName.length, nameTextBounds)

            val rankWidth = rank.width

            // Centres the name in the 512-pixel width: a 100-pixel name spans x 206 to 306.
            val startTextX = (512 - nameTextBounds.width()) / 2f
            val endTextX = (nameTextBounds.width() + 512) / 2f

            val bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(0, PorterDuff.Mode.CLEAR)
            // Translation is in pre-scale units, so after doubling, the rank ends 2 pixels left of
            // the name: start 206 and rank width 16 give 86, drawn from 172 to 204; premium ranks
            // are lifted 6 pixels.
            matrix.setTranslate((startTextX - 2) / 2f - rankWidth, yOffsetRank)
            matrix.postScale(2f, 2f)
            canvas.drawBitmap(rank, matrix, paint)
            // Uses the bounds height plus 2 as the baseline, so the name sits near the top edge.
            val heightText = nameTextBounds.height() + 2
            // Each repeated draw composites the shadow layer again, deepening the dark halo around
            // the name.
            canvas.drawText(userName, startTextX, heightText.toFloat(), paint)
            canvas.drawText(userName, startTextX, heightText.toFloat(), paint)
            canvas.drawText(userName, startTextX, heightText.toFloat(), paint)
            canvas.drawText(userName, startTextX, heightText.toFloat(), paint)
            canvas.drawText(userName, startTextX, heightText.toFloat(), paint)
            if (config.resistance > 0) {
                drawResist(config.resistance, canvas, 8 + endTextX, heightText.toFloat(), config.teamRelation, paint)
            }


            // The returned lambda always yields this one bitmap; its instance is what the registry
            // receives in get and later in release.
            return { bitmap }
        }

        const val imageWidth = 512
        const val imageHeight = 38
        val matrix = Matrix()

        private fun drawResist(resist: Int, canvas: Canvas, textRight: Float, yPosition: Float, team: TeamRelation, paint: TextPaint) {
            paint.textSize = 20f
            val shieldBitmap = ResistanceShieldIcon.getBitmap(team)
            // After doubling, the shield starts 3 pixels right of textRight, and the digits start
            // 5 pixels right of it.
            matrix.setTranslate((3 + textRight) / 2f, 1.5f)
            matrix.postScale(2f, 2f)
            canvas.drawBitmap(shieldBitmap, matrix, paint)
            val resistanceString = resist.toString()
            paint.color = 0xffffff00.toInt()
            val f = textRight + 5f
            canvas.drawText(resistanceString, f, yPosition, paint)
            canvas.drawText(resistanceString, f, yPosition, paint)
            canvas.drawText(resistanceString, f, yPosition, paint)
            canvas.drawText(resistanceString, f, yPosition, paint)
            canvas.drawText(resistanceString, f, yPosition, paint)
        }
    }
}
