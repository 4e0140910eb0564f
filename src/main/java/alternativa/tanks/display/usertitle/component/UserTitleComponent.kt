/*
 * Runs a tank's floating title: a container with an optional name bar, health bar and weapon bar,
 * plus one row of status icons above and one below. ConfigureUserTitleMessage rebuilds the bars,
 * and health and status messages update them. The container enters the world and the tick list on
 * AddToBattleMessage and leaves both on RemoveFromBattleMessage. Each tick advances timed icons
 * and fades alpha toward a target chosen by a lock mask of hiding reasons. It then places the
 * container with the newest pushed position provider or the default one, and stacks the elements
 * along the camera's up axis.
 */
package alternativa.tanks.display.usertitle.component

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.math.moveValueTowards
import alternativa.tanks.pop
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.messages.SetHealthMessage
import alternativa.tanks.battle.weapons.components.WeaponStatus
import alternativa.tanks.display.usertitle.ProgressBarSkin
import alternativa.tanks.display.usertitle.messages.ConfigureUserTitleMessage
import alternativa.tanks.display.usertitle.messages.PopTitlePositionProviderMessage
import alternativa.tanks.display.usertitle.messages.PushTitlePositionProviderMessage
import alternativa.tanks.display.usertitle.messages.TitleVisibilityLockMessage
import alternativa.tanks.display.usertitle.status.AddStatusEffectMessage
import alternativa.tanks.display.usertitle.status.RemoveAllStatusEffectsMessage
import alternativa.tanks.display.usertitle.status.RemoveStatusEffectMessage
import alternativa.tanks.display.usertitle.status.StatusEffectEnum
import alternativa.tanks.display.usertitle.title.progressbar.UserTitleProgressBar
import alternativa.tanks.display.usertitle.title.suppliesbar.SuppliesBar
import alternativa.tanks.display.usertitle.title.usernamebar.UserNameBar
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.status.StatusEffectDescriptionComponent
import alternativa.tanks.utils.LockMask
import projects.tanks.battlefield.R
import projects.tanks.multiplatform.battlefield.models.status.StatusEffectLifeType
import tanks.client.android.ui.resource.EmbeddedResources
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial

/**
 * Equal to the 500 ms span used as the fade divisor in updateAlpha().
 */
const val SHOW_HIDE_TIME_MS = 500.0f

/**
 * Shared scratch vector that updatePosition() fills from a provider and then copies into the
 * container, so its contents only matter during that call.
 */
val v = Vector3()

/**
 * Placeholder default that leaves the vector as it is.
 */
val positionProviderStub: (Vector3) -> Unit = { }

class UserTitleComponent : EntityComponent(), TickFunction {

    /**
     * Bit flags combined in visibilityLock. DISTANCE has the value RemoteUserTitleConfigurator
     * sends as 2.
     */
    object VisibilityLock {
        const val NOT_ACTIVE = 1
        const val DISTANCE = 2
    }

    /**
     * Starts fully transparent, so the title only appears once the lock callback raises
     * targetAlpha and updateAlpha() fades it in.
     */
    private val titleContainer = Object3DContainer().apply {
        alpha = 0f
    }

    private lateinit var healthComponent: HealthComponent
    private var weaponStatus: WeaponStatus? = null
    private var statusEffectDescriptionComponent: StatusEffectDescriptionComponent? = null
    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1
    /**
     * Last applied configuration, which configure() compares against to skip rebuilds.
     */
    private var configuration: UserTitleConfiguration? = null
    private var userNameBar: UserNameBar? = null
    private var healthBar: UserTitleProgressBar? = null
    private var weaponBar: UserTitleProgressBar? = null
    private var bottomStatusBar: SuppliesBar? = null
    private var topStatusBar: SuppliesBar? = null
    /**
     * Used only while positionProviders is empty. RemoteUserTitleConfigurator assigns it in its
     * startComponent().
     */
    var defaultPositionProvider: (Vector3) -> Unit = positionProviderStub
    /**
     * Acts as a stack, and the last pushed provider wins in updatePosition().
     */
    private val positionProviders = arrayListOf<(Vector3) -> Unit>()
    /**
     * Icons for effects whose description is not positive, drawn above the name bar.
     * bottomIndicators holds the positive ones, drawn below the health bar.
     */
    private var topIndicators: Map<StatusEffectEnum, UserTitleIcon> = emptyMap()
    private var bottomIndicators: Map<StatusEffectEnum, UserTitleIcon> = emptyMap()

    /**
     * Checking equality keeps an unchanged configuration from tearing down and recreating every
     * bar.
     */
    internal fun configure(m: ConfigureUserTitleMessage) {
        if (configuration != m.configuration) {
            updateTitle(m.configuration)
        }
    }

    /**
     * Every bar is dropped and rebuilt rather than updated in place, and only the name bar is also
     * released. A new health bar takes its fill from current health, so it is right before the
     * next SetHealthMessage.
     */
    private fun updateTitle(configuration: UserTitleConfiguration) {
        this.configuration = configuration

        // user name bar
        userNameBar?.let {
            titleContainer.removeChild(it)
            it.release()
            userNameBar = null
        }
        // An empty name leaves no name bar, and alignElements() then skips it and bases the scale
        // on the health bar alone.
        if (configuration.userName.isNotEmpty()) {
            val userNameBar = UserNameBar(configuration, texturesRegistry)
            userNameBar.renderStage = Renderer.Stage.UserTitles
            titleContainer.addChild(userNameBar)
            this.userNameBar = userNameBar
        }

        // health bar
        healthBar?.let {
            titleContainer.removeChild(it)
            healthBar = null
        }
        if (configuration.showHealthBar) {
            val skin = configuration.healthBarSkin
            val healthBar = UserTitleProgressBar(skin.color, skin.bgColor)
            healthBar.renderStage = Renderer.Stage.UserTitles
            titleContainer.addChild(healthBar)
            healthBar.progress = healthComponent.health / healthComponent.maxHealth
            this.healthBar = healthBar
        }

        // weapon bar
        weaponBar?.let {
            titleContainer.removeChild(it)
            weaponBar = null
        }
        if (configuration.showWeaponBar) {
            val weaponBar = UserTitleProgressBar(ProgressBarSkin.WEAPONBAR.color, ProgressBarSkin.WEAPONBAR.bgColor)
            weaponBar.renderStage = Renderer.Stage.UserTitles
            titleContainer.addChild(weaponBar)
            this.weaponBar = weaponBar
        }
    }

    private fun MutableList<Object3D>.addNotNull(item: Object3D?) {
        if (item != null) add(item)
    }

    /**
     * Stacks elements upward from the container origin: bottom icons, health bar, name bar, top
     * icons. Each step is scaled by baseWidth, so spacing follows the bars' screen scale. Example
     * with baseWidth 0.5: the bottom icons sit at 5*0.5 = 2.5 and the health bar at 2.5 +
     * (30+12)*0.5 = 23.5. The top icons sit 2.5 above the offset reached after the name bar. With
     * neither name nor health bar, baseWidth is 0 and everything sits at the origin.
     */
    private fun alignElements() {
        val camera = world.camera

        // the health bar's scale takes precedence over the user name bar's
        var baseWidth = userNameBar?.screenSpaceZ ?: 0f
        healthBar?.let { baseWidth = it.screenSpaceZ }

        // cameraOffset is a companion vector shared by all titles and is reset here on each call.
        cameraOffset.init(camera.upAxis, COMMON_OFFSET_Z * baseWidth)
        bottomStatusBar?.let {
            it.position.init(cameraOffset)
            cameraOffset += camera.upAxis * ((BOTTOM_STATUS_ICONS_OFFSET_Z + GAP) * baseWidth)
            it.align(camera)
        }

        healthBar?.let {
            it.position.init(cameraOffset)
            cameraOffset += camera.upAxis * ((it.height + GAP) * baseWidth)
        }

        userNameBar?.let {
            it.position.init(cameraOffset)
            cameraOffset += camera.upAxis * ((it.height + GAP) * baseWidth)
        }

        topStatusBar?.let {
            it.position.init(cameraOffset)
            it.position += camera.upAxis * (TOP_STATUS_ICONS_OFFSET_Z * baseWidth)
            it.align(camera)
        }
    }

    internal fun pushPositionProvider(m: PushTitlePositionProviderMessage) {
        positionProviders.add(m.positionProvider)
    }

    /**
     * Removes the most recently pushed provider whatever the message carries.
     */
    internal fun popPositionProvider(m: PopTitlePositionProviderMessage) {
        positionProviders.pop()
    }

    private var targetAlpha = 0f
    private var currentAlpha = 0f

    /**
     * Built with the NOT_ACTIVE bit. The callback only sets the goal, and updateAlpha() moves
     * toward it over later ticks.
     */
    private val visibilityLock = LockMask(VisibilityLock.NOT_ACTIVE) { isLocked: Boolean ->
        targetAlpha = if (isLocked) 0f else 1f
    }

    private val texturesRegistry = TextureResourcesRegistry()

    override fun initComponent() {
        healthComponent = entity.getComponent()
        weaponStatus = entity.getComponentOrNull()
        // Effect descriptions come from the game mode entity. Without them no icons are built, and
        // status-effect add and remove messages do nothing.
        statusEffectDescriptionComponent = getGameModeEntity(entity.world).getComponentOrNull()

        entity.on { m: ConfigureUserTitleMessage -> configure(m) }
        entity.on { m: PushTitlePositionProviderMessage -> pushPositionProvider(m) }
        entity.on { m: PopTitlePositionProviderMessage -> popPositionProvider(m) }
        entity.on { m: AddToBattleMessage -> addToBattle(m) }
        entity.on { m: RemoveFromBattleMessage -> removeFromBattle(m) }
        entity.on { m: AddStatusEffectMessage ->
            if (m.statusEffectEnum != StatusEffectEnum.OVERDRIVE_ACTIVE) {
                statusEffectDescriptionComponent?.let {
                    val icon = getIndicator(it, m.statusEffectEnum)
                    icon?.show(m.duration)
                }
            }
        }
        entity.on { m: RemoveStatusEffectMessage ->
            statusEffectDescriptionComponent?.let {
                val icon = getIndicator(it, m.statusEffectEnum)
                icon?.hide()
            }
        }
        entity.on { _: RemoveAllStatusEffectsMessage ->
            topIndicators.values.forEach { it.hide() }
            bottomIndicators.values.forEach { it.hide() }
        }
        entity.on { m: TitleVisibilityLockMessage -> changeVisibility(m) }
        entity.on { m: ClientTankStateMessage -> onClientTankState(m) }
        entity.on { m: SetHealthMessage ->
            healthBar?.let {
                it.progress = m.health / healthComponent.maxHealth
            }
        }
    }

    /**
     * Relies on statusEffectDescriptionComponent having been looked up in initComponent().
     */
    override fun startComponent() {
        statusEffectDescriptionComponent?.let {
            initIndicators(it)
        }
    }

    /**
     * Positive effects live in bottomIndicators and the rest in topIndicators. An effect with no
     * icon gives null, and callers skip it.
     */
    private fun getIndicator(
        component: StatusEffectDescriptionComponent,
        statusEffectEnum: StatusEffectEnum,
    ) = if (getDescription(component, statusEffectEnum).positive) {
        bottomIndicators[statusEffectEnum]
    } else {
        topIndicators[statusEffectEnum]
    }

    private fun getDescription(component: StatusEffectDescriptionComponent, effect: StatusEffectEnum) =
        component.getEffectDescription(effect)


    /**
     * Creates an icon for every effectIcons key and orders them by enum ordinal, an order toMap
     * keeps. It splits them by the positive flag and wraps each group in a SuppliesBar with
     * 50-wide icons inside the container.
     */
    private fun initIndicators(statusEffectDescriptionComponent: StatusEffectDescriptionComponent) {
        val indicators = effectIcons
            .map { it.key to createEffectIcon(statusEffectDescriptionComponent, texturesRegistry, it.key) }
            .sortedBy { it.first.ordinal }
        topIndicators = indicators.filter { !getDescription(statusEffectDescriptionComponent, it.first).positive }
            .toMap()
        bottomIndicators = indicators.filter { getDescription(statusEffectDescriptionComponent, it.first).positive }
            .toMap()
        topStatusBar = SuppliesBar(topIndicators.values.toList(), effectIconWidth).also {
            titleContainer.addChild(it)
        }
        bottomStatusBar = SuppliesBar(bottomIndicators.values.toList(), effectIconWidth).also {
            titleContainer.addChild(it)
        }
    }

    /**
     * Releases the texture of each icon bitmap from texturesRegistry, then the name bar's
     * resources.
     */
    override fun destroyComponent() {
        effectIcons.values.forEach { texturesRegistry.release(it) }
        userNameBar?.release()
    }

    /**
     * Runs the default provider straight into the container position and copies the result out.
     * Pushed providers are not consulted here.
     */
    fun getWorldPosition(position: Vector3) {
        titleContainer.position
            .also {
                defaultPositionProvider(it)
                position.init(it)
            }
    }

    internal fun addToBattle(m: AddToBattleMessage) {
        world.addTickFunction(this)
        world.addObject(titleContainer)
    }

    internal fun removeFromBattle(m: RemoveFromBattleMessage) {
        world.removeTickFunction(this)
        world.removeObject(titleContainer)
    }

    internal fun changeVisibility(m: TitleVisibilityLockMessage) {
        visibilityLock.change(m.bits, m.lock)
    }

    internal fun onClientTankState(m: ClientTankStateMessage) {
        // Any state other than ACTIVE sets the NOT_ACTIVE lock, and ACTIVE clears it.
        visibilityLock.change(VisibilityLock.NOT_ACTIVE, m.state != ClientTankState.ACTIVE)
    }

    override fun tick(time: Int, deltaMillis: Int) {
        updateTitleIcons(time, deltaMillis)
        updateAlpha(deltaMillis)
        updatePosition()
        updateBars()
    }

    /**
     * Only visible TEMPORARY icons are advanced with time. Hidden and other icons are not touched.
     */
    private fun updateTitleIcons(time: Int, deltaMillis: Int) {
        topIndicators.values
            .filter { it.visible }
            .filter { it.statusEffectLifeType == StatusEffectLifeType.TEMPORARY }
            .forEach { it.update(time, deltaMillis) }
        bottomIndicators.values
            .filter { it.visible }
            .filter { it.statusEffectLifeType == StatusEffectLifeType.TEMPORARY }
            .forEach { it.update(time, deltaMillis) }
    }

    /**
     * Skipped once current equals target, so a settled title costs nothing. The step passed is
     * deltaMillis / 500, so a 20 ms tick gives 0.04.
     */
    private fun updateAlpha(deltaMillis: Int) {
        if (targetAlpha != currentAlpha) {
            val alpha = moveValueTowards(currentAlpha, targetAlpha, deltaMillis / 500f)
            currentAlpha = alpha
            titleContainer.alpha = alpha
        }
    }

    /**
     * The provider writes into the shared v, which becomes the container position before the
     * children are aligned against the camera.
     */
    private fun updatePosition() {
        (positionProviders.lastOrNull() ?: defaultPositionProvider)(v)
        titleContainer.setPosition(v)
        alignElements()
    }

    /**
     * The weapon bar exists only when the configuration asks for it. Without a WeaponStatus
     * component it keeps its initial fill.
     */
    private fun updateBars() {
        weaponBar?.let { bar ->
            weaponStatus?.let { status ->
                bar.progress = status.weaponStatus
            }
        }
    }

    /**
     * Each sprite uses the texture's pixel size, turns perspective scaling off, stays hidden until
     * the icon is shown and renders in the UserTitles stage. The icon carries the type from the
     * effect's description.
     */
    private fun createEffectIcon(
        description: StatusEffectDescriptionComponent,
        texturesRegistry: TextureResourcesRegistry,
        effectEnum: StatusEffectEnum
    ): UserTitleIcon {
        val texture = texturesRegistry.get(effectIcons.getValue(effectEnum))
        val statusIconsSprite = Sprite3D(texture.width.toFloat(), texture.height.toFloat(), SpriteMaterial(texture))
        statusIconsSprite.perspectiveScale = false
        statusIconsSprite.visible = false
        statusIconsSprite.renderStage = Renderer.Stage.UserTitles
        return UserTitleIcon(statusIconsSprite, getDescription(description, effectEnum).type)
    }

    /**
     * Stays true during a fade-out until alpha reaches 0.
     */
    fun isVisible(): Boolean {
        return titleContainer.visible && titleContainer.alpha > 0
    }

    /**
     * The offsets and GAP are multiplied by baseWidth in alignElements().
     */
    companion object {
        const val GAP = 12
        const val COMMON_OFFSET_Z = 5
        const val BOTTOM_STATUS_ICONS_OFFSET_Z = 30
        const val TOP_STATUS_ICONS_OFFSET_Z = 5
        const val effectIconWidth = 50f
        val cameraOffset = Vector3()
        /**
         * Its keys decide which effects get icons in initIndicators, and some effects share one
         * bitmap.
         */
        val effectIcons = mapOf(
            StatusEffectEnum.FIRST_AID to EmbeddedResources.getBitmapProvider(R.raw.inventory_tankkit),
            StatusEffectEnum.NITRO to EmbeddedResources.getBitmapProvider(R.raw.inventory_tanknitro),
            StatusEffectEnum.DOUBLE_ARMOR to EmbeddedResources.getBitmapProvider(R.raw.inventory_tankda),
            StatusEffectEnum.DOUBLE_DAMAGE to EmbeddedResources.getBitmapProvider(R.raw.inventory_tankdd),
            StatusEffectEnum.OVERDRIVE_READY to EmbeddedResources.getBitmapProvider(R.raw.inventory_tankultimate),
            StatusEffectEnum.OVERDRIVE_ACTIVE to EmbeddedResources.getBitmapProvider(R.raw.inventory_overdrive_active),
            StatusEffectEnum.IMMORTALITY to EmbeddedResources.getBitmapProvider(R.raw.status_immortality),
            StatusEffectEnum.BOOSTER_ARMOR to EmbeddedResources.getBitmapProvider(R.raw.status_booster_armor),
            StatusEffectEnum.BOOSTER_DAMAGE to EmbeddedResources.getBitmapProvider(R.raw.status_booster_damage),
            StatusEffectEnum.BOOSTER_SPEED to EmbeddedResources.getBitmapProvider(R.raw.status_booster_speed),
            StatusEffectEnum.EMP to EmbeddedResources.getBitmapProvider(R.raw.status_emp),
            StatusEffectEnum.SUICIDE to EmbeddedResources.getBitmapProvider(R.raw.status_suicide),
            StatusEffectEnum.STUN to EmbeddedResources.getBitmapProvider(R.raw.status_stun),
            StatusEffectEnum.JAMMING to EmbeddedResources.getBitmapProvider(R.raw.status_jamming),
            StatusEffectEnum.JAMMING_PALADIN to EmbeddedResources.getBitmapProvider(R.raw.status_jamming),
            StatusEffectEnum.SUPERCHARGE to EmbeddedResources.getBitmapProvider(R.raw.status_supercharge),
            StatusEffectEnum.PIERCE to EmbeddedResources.getBitmapProvider(R.raw.status_pierce),
            StatusEffectEnum.PIERCE_PALADIN to EmbeddedResources.getBitmapProvider(R.raw.status_pierce),
            StatusEffectEnum.OVERHEAT to EmbeddedResources.getBitmapProvider(R.raw.status_overheat),
            StatusEffectEnum.POLARIZATION_PALADIN to EmbeddedResources.getBitmapProvider(R.raw.status_polarized),
            StatusEffectEnum.POLARIZATION_FIRST_AID to EmbeddedResources.getBitmapProvider(R.raw.status_polarized),
            StatusEffectEnum.FREEZING to EmbeddedResources.getBitmapProvider(R.raw.status_freezing),
        )
    }
}
