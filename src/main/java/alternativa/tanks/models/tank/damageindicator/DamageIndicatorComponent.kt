/*
 * Shows a floating damage or heal number above a tank's turret when the entity receives a
 * DamageMessage. initComponent picks up the font textures and turret skin from the same entity and
 * subscribes showEffect. Each message then places a pooled DamageIndicatorEffect at the turret
 * root and adds it to the world, with text styled by getTextView.
 */
package alternativa.tanks.models.tank.damageindicator

import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.hud.FontTexturesComponent
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.damageindicator.DamageIndicatorEffect
import alternativa.tanks.sfx.damageindicator.TextInfo
import forms.ColorConstants
import projects.tanks.multiplatform.battlefield.models.user.damageindicator.DamageIndicatorType

class DamageIndicatorComponent() : EntityComponent() {
    lateinit var fontTextures: FontTexturesComponent
    lateinit var turretSkin: CommonTurretSkinComponent

    override fun initComponent() {
        fontTextures = entity.getComponent()
        turretSkin = entity.getComponent()
        entity.on(this::showEffect)
    }

    private fun showEffect(m: DamageMessage) {
        // origin is a single companion vector shared by every instance, and it is refilled with
        // the turret root position on each message.
        turretSkin.root.getPosition(origin)
        val textView = getTextView(m.damageAmount, m.indicatorType, m.critical, m.fatal)
        val effect = world.objectPool.getObject(DamageIndicatorEffect::class)
        effect.init(origin, fontTextures.fontTextures, textView)
        world.addGraphicEffect(effect)
    }

    private fun getTextView(damageAmount: Int, indicatorType: DamageIndicatorType, critical: Boolean, fatal: Boolean): TextInfo {
        val s = damageAmount.toString()
        // Fatal damage outranks critical: a fatal critical hit of 250 yields red "250" at BIG_FONT
        // with 1.6f, not orange. Critical heals use cyan big text, and other heals use green small
        // text.
        return when (indicatorType) {
            DamageIndicatorType.DAMAGE -> if (fatal) {
                TextInfo(s, ColorConstants.DAMAGE_RED, BIG_FONT, 1.6f)
            } else {
                if (critical) TextInfo(s, ColorConstants.DAMAGE_ORANGE, BIG_FONT) else TextInfo(s, ColorConstants.DAMAGE_WHITE, SMALL_FONT)
            }
            DamageIndicatorType.HEAL -> if (critical) {
                TextInfo(s, ColorConstants.DAMAGE_CYAN, BIG_FONT, 1.3f)
            } else {
                TextInfo(s, ColorConstants.DAMAGE_GREEN, SMALL_FONT)
            }
            // Debug entries ignore the amount and flags and always show "?".
            DamageIndicatorType.DEBUG_INFO -> TextInfo("?", ColorConstants.DAMAGE_WHITE, SMALL_FONT)
        }
    }

    companion object {
        @JvmField
        val origin = Vector3()

        /**
         * Font sizes passed to TextInfo for emphasised and ordinary numbers.
         */
        const val BIG_FONT = 0.038f
        const val SMALL_FONT = 0.025f
    }
}
