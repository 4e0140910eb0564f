/*
 * Shows a tank's health bar in its HUD. On the first spawn it builds the segmented bar, a
 * background and a damage-indicator container, and adds all three to the tank HUD. After that,
 * each health message updates the bar's progress and colour. Client tank state messages show or
 * hide the bar through its own show and hide messages, and dispatch the alive flag to the redux
 * gateway. Every handler that touches the bars checks `initialized`, because the bars exist only
 * after that first spawn.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.ServiceDelegate
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.gles.core.Color
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.objects.tank.hud.hpbar.HealthBar
import alternativa.tanks.battle.objects.tank.hud.hpbar.HealthBarBackground
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.SetHealthMessage
import alternativa.tanks.battle.objects.tank.messages.SpawnMessage
import alternativa.tanks.battle.scene3d.hud.segmentedprogressbar.SegmentedProgressBar
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.services.hud.params.HudRectParams

import com.minofen.redux.model.ReduxToModelGateway

import forms.ColorConstants

import tanks.client.android.ui.extension.dpToPx
import tanks.client.lobby.redux.battle.TankState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.material.paint.TextureResourcesRegistry

class HealthBarComponent : EntityComponent() {
    private val gateway: ReduxToModelGateway<TankState> by ServiceDelegate(ReduxToModelGateway::class, null)
    private lateinit var healthComponent: HealthComponent
    private lateinit var tankHudComponent: TankHudComponent
    private lateinit var animation: HealthBarAnimation
    private lateinit var healthBar: HealthBar
    private lateinit var backgroundBar: HealthBarBackground
    private lateinit var rectParams: HudRectParams
    private val damageIndicators = Object3DContainer()
    /**
     * Set once on the first spawn and never reset; it guards every use of the lateinit bars and
     * the animation.
     */
    private var initialized = false

    /**
     * Must run before the first SpawnMessage, because the spawn handler reads the lateinit
     * rectParams.
     */
    fun init(params: HudRectParams) {
        rectParams = params
    }

    override fun initComponent() {
        healthComponent = entity.getComponent(HealthComponent::class)
        tankHudComponent = entity.getComponent(TankHudComponent::class)
        val textures = tankHudComponent.textures
        val registry : TextureResourcesRegistry = world.hudTexturesRegistry
        // Fetched here rather than on spawn, so destroyComponent releases it even if the tank
        // never spawned.
        val hpBackground = registry.get(textures.hpBackground, false, true)
        entity.on(SpawnMessage::class, 0, false) {
            // Later spawns reuse the bars built the first time, so maxHealth is read only once for
            // the segment count.
            if (initialized) return@on
            initialized = true
            healthBar = HealthBar(
                    SegmentedProgressBar(
                            healthComponent.maxHealth.toInt(),
                            0,
                            1000,
                            Color(ColorConstants.GREEN),
                            dpToPx(SPACE_BETWEEN_SEGMENTS)
                    ),
                    dpToPx(BORDER),
                    rectParams
            ).apply {
                watchParams()
            }
            backgroundBar = HealthBarBackground(hpBackground, rectParams).apply { watchParams() }
            // Fetched only on spawn, which is why its release in destroyComponent is gated on
            // `initialized`.
            val hpLostAnimationTexture = registry.get(textures.hpLostTexture)
            animation = HealthBarAnimation(
                    world,
                    damageIndicators,
                    hpLostAnimationTexture,
                    healthBar.visual
            )
            tankHudComponent.add(backgroundBar.visual)
            tankHudComponent.add(damageIndicators)
            tankHudComponent.add(healthBar.visual)
        }
        entity.on(SetHealthMessage::class, 0, false) {
            if (initialized) {
                // Clamped, then truncated: 120 with max 100 gives 100, -5 gives 0, and 37.9 gives
                // 37.
                val newHealth = it.health.coerceIn(0f, healthComponent.maxHealth).toInt()
                // The animation receives each new value too, alongside the bar's progress.
                animation.currentHealth = newHealth
                healthBar.visual.progress = newHealth
                updateColor(newHealth)
            }
        }
        // Before the first spawn these messages have no effect, because setVisibility checks
        // `initialized`.
        entity.on(ShowHealthIndicator::class, 0, false) { setVisibility(true) }
        entity.on(HideHealthIndicator::class, 0, false) { setVisibility(false) }
        entity.on(ClientTankStateMessage::class, 0, false) {
            when (it.state) {
                // Sends ShowHealthIndicator to this same entity, which the handler above turns
                // into setVisibility(true).
                ClientTankState.SEMI_ACTIVE -> {
                    entity.send(ShowHealthIndicator)
                    gateway.dispatch(TankStateAction.SetIsAlive(true))
                }
                ClientTankState.DEAD_PHANTOM -> {
                    entity.send(HideHealthIndicator)
                    gateway.dispatch(TankStateAction.SetIsAlive(false))
                }
                else -> {}
            }
        }
    }

    /**
     * The background, the damage indicators and the bar always switch visibility together.
     */
    private fun setVisibility(visible: Boolean) {
        if (initialized) {
            backgroundBar.visual.visible = visible
            damageIndicators.visible = visible
            healthBar.visual.visible = visible
        }
    }

    /**
     * Unwatching needs the bars, and releasing the lost-health texture needs its fetch; both happen
     * only after a spawn.
     */
    override fun destroyComponent() {
        val textures = tankHudComponent.textures
        val registry = world.hudTexturesRegistry
        if (initialized) {
            backgroundBar.unwatchParams()
            healthBar.unwatchParams()
        }
        // Released unconditionally, because it was fetched in initComponent.
        registry.release(textures.hpBackground)
        if (initialized) registry.release(textures.hpLostTexture)
    }

    private fun updateColor(currentHealth: Int) {
        // Int divided by Float gives a float. For example, 50 of 75 gives 66.67, truncated to 66,
        // which is orange; 51 of 75 gives 68, which is green; 0 gives red.
        val percentages = currentHealth / healthComponent.maxHealth * 100.0f
        healthBar.visual.color = Color(
                when (percentages.toInt()) {
                    in 67..100 -> ColorConstants.GREEN
                    in 34..66 -> ColorConstants.ORANGE
                    else -> ColorConstants.RED
                }
        )
    }

    /**
     * Both values still feed dpToPx in the spawn handler despite the deprecation.
     */
    companion object {
        @Deprecated("")
        const val BORDER: Float = 2f
        @Deprecated("")
        const val SPACE_BETWEEN_SEGMENTS: Float = 1f
    }
}
