/*
 * When an InitStatusEffectDescriptionsMessage arrives, indexes the received descriptions by status
 * enum. It then renders each displayed status's name into a GL texture: bold text in the status
 * colour with a black shadow, then a black outline drawn over it. Callers look up descriptions and
 * label textures by enum. Both getters use getValue, so they throw for statuses missing from the
 * message, and, for textures, for statuses filtered out by needToShow. destroyComponent disposes
 * the textures and clears the registry that produced them.
 */
package alternativa.tanks.models.status

import alternativa.ServiceDelegate
import alternativa.engine3d.objects.text.FontTexturesRegistry
import alternativa.tanks.display.usertitle.status.StatusEffectEnum
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.resources.textures.GLTexture
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import projects.tanks.multiplatform.battlefield.models.battle.status.StatusEffectDescription
import tanks.material.paint.TextureResourcesRegistry

class StatusEffectDescriptionComponent : EntityComponent() {
    companion object {
        private val POSITIVE_STATUSES_TO_SHOW: Set<StatusEffectEnum> = setOf(
                StatusEffectEnum.FIRST_AID,
                StatusEffectEnum.DOUBLE_ARMOR,
                StatusEffectEnum.DOUBLE_DAMAGE,
                StatusEffectEnum.NITRO,
                StatusEffectEnum.MINE,
                StatusEffectEnum.POLARIZATION_PALADIN,
                StatusEffectEnum.POLARIZATION_FIRST_AID,
                StatusEffectEnum.SUPERCHARGE
                )

        /** Суммарный отступ текста от краёв текстуры */
        private const val MARGIN = 5
        /**
         * Despite the name, this is a lower bound on texture height: max() raises shorter labels
         * to this many pixels.
         */
        private const val MAX_HEIGHT = 45
        /** Размытие тени текста */
        private const val SHADOW_WIDTH = 3.0f
        /** Ширина штриха обводки */
        private const val STROKE_WIDTH = 1.3f
    }

    lateinit var descriptions: Map<StatusEffectEnum, StatusEffectDescription>
    lateinit var textures: Map<StatusEffectEnum, GLTexture>

    private val context: Context by ServiceDelegate()
    private val fontTexturesRegistry by lazy { FontTexturesRegistry(context) }

    val textureResourcesRegistry = TextureResourcesRegistry()

    override fun initComponent() {
        entity.on(InitStatusEffectDescriptionsMessage::class) { initStatusEffectDescriptions(it) }
    }

    fun initStatusEffectDescriptions(m: InitStatusEffectDescriptionsMessage) {
        val effectDescriptionList = m.effectDescriptions
        // If two descriptions map to the same enum, associateBy keeps the later one.
        val effectDescriptions = effectDescriptionList.associateBy { StatusEffectEnum.byId(it.id) }
        descriptions = effectDescriptions

        val openSansBoldPaint = TextPaint(fontTexturesRegistry.openSansBoldPaint)
        openSansBoldPaint.textSize = 30f
        openSansBoldPaint.setShadowLayer(SHADOW_WIDTH, 0f, 0f, Color.BLACK)

        val strokePaint = Paint(openSansBoldPaint).apply {
            style = Paint.Style.STROKE
            strokeWidth = STROKE_WIDTH
            color = Color.BLACK
            clearShadowLayer()
        }

        // needToShow reads descriptions, so descriptions must be assigned before this filter runs.
        val statusesToShow: Map<StatusEffectEnum, StatusEffectDescription> = effectDescriptions.filter{ needToShow(it.key) }
        textures = statusesToShow.map { (status, description) ->
            openSansBoldPaint.color = status.color
            status to getStatusEffectTexture(description.name, openSansBoldPaint, strokePaint)
        }.toMap()

    }

    fun getEffectDescription(statusEffectEnum: StatusEffectEnum): StatusEffectDescription {
        return descriptions.getValue(statusEffectEnum)
    }

    fun getEffectTextTexture(statusEffectEnum: StatusEffectEnum): GLTexture {
        return textures.getValue(statusEffectEnum)
    }

    fun needToShow(statusEffectEnum: StatusEffectEnum): Boolean {
        // Non-positive statuses are shown except SUICIDE. Positive statuses are shown only if
        // listed in POSITIVE_STATUSES_TO_SHOW.
        return !(descriptions.getValue(statusEffectEnum).positive || statusEffectEnum === StatusEffectEnum.SUICIDE)
                || POSITIVE_STATUSES_TO_SHOW.contains(statusEffectEnum)
    }

    private fun getStatusEffectTexture(text: String, fillPaint: TextPaint, strokePaint: Paint): GLTexture {
        val bounds = Rect()
        fillPaint.getTextBounds(text, 0, text.length, bounds)
        // Example: bounds of 100x22 and a descent of 7 give width 105 and height max(45, 27+7) =
        // 45. The baseline is then y = 45 - 2.5 - 7 = 35.5.
        val width = bounds.width() + MARGIN
        var height = bounds.height() + MARGIN
        height = Math.max(MAX_HEIGHT, height + fillPaint.descent().toInt())
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val y = height - MARGIN.toFloat() / 2 - fillPaint.descent()
        canvas.drawText(text, MARGIN.toFloat() / 2, y, fillPaint)
        // The outline is drawn second so it sits over the fill, and strokePaint has no shadow.
        canvas.drawText(text, MARGIN.toFloat() / 2, y, strokePaint)
        return textureResourcesRegistry.get({ bitmap }, false)
    }

    override fun destroyComponent() {
        // Requires the init message to have been handled, since textures is lateinit.
        textures.values.forEach(GLTexture::dispose)
        textureResourcesRegistry.clear()
    }
}
