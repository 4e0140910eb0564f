/*
 * Shows floating status-effect name titles above a tank. An AddStatusEffectMessage queues an
 * effect when the setting is on, the tank is visible and the effect is not already active. After a
 * short grouping delay, tick spawns a StatusTitleEffect for each queued effect of one polarity per
 * check, widest text first. Remove and state messages clear the queues, and the component serves
 * as the position and rising-offset source for the titles it spawns.
 */
package alternativa.tanks.display.usertitle.status

import alternativa.ServiceDelegate
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.queries.GetTankState
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.hud.FontTexturesComponent
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.display.usertitle.component.UserTitleComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import alternativa.tanks.models.status.StatusEffectDescriptionComponent
import alternativa.tanks.sfx.PositionProvider
import com.minofen.redux.model.ReduxToModelGateway
import tanks.client.lobby.redux.TOState

class StatusEffectTitleComponent: EntityComponent(), PositionProvider, RisingOffset, TickFunction {

    companion object {
        /**
         * Effects arriving within this window are shown together, and batches are spaced six
         * windows (1200 ms) apart.
         */
        const val GROUP_DELAY_MS = 200

        const val REMOTE_WITHOUT_USERTITLE_RISING_OFFSET = 40
        const val REMOTE_WITH_USERTITLE_RISING_OFFSET = 95
    }

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
    lateinit var statusEffectDescriptionComponent: StatusEffectDescriptionComponent
    lateinit private var fontTexturesComponent: FontTexturesComponent
    lateinit var weaponSkin: CommonTurretSkinComponent
    var userTitleComponent: UserTitleComponent? = null
    override var tickEnabled = false
    override val tickGroup: TickGroup = TickGroup.EFFECTS
    /**
     * Game time in ms before which tick does nothing.
     */
    var nextCheckTime = 0
    /**
     * Effects waiting to be shown by the next batch.
     */
    var scheduledStatusEffects = mutableSetOf<StatusEffectEnum>()
    /**
     * Effects currently on the tank, so a repeated add of an active effect shows no title.
     */
    var existingStatusEffects = mutableSetOf<StatusEffectEnum>()
    val getTargetState = GetTankState()
    override fun initComponent() {
        statusEffectDescriptionComponent = getGameModeEntity(world).getComponent(StatusEffectDescriptionComponent::class)
        fontTexturesComponent = entity.getComponent(FontTexturesComponent::class)
        weaponSkin = entity.getComponent(CommonTurretSkinComponent::class)
        userTitleComponent = entity.getComponentOrNull(UserTitleComponent::class)

        // Handlers depend on the components looked up above, so they are registered after them.
        entity.on(AddStatusEffectMessage::class) { event ->
            if(gateway.store.state.settings.gameSettings.showStatusName && event.withText &&
                !existingStatusEffects.contains(event.statusEffectEnum)) {
                if (statusEffectDescriptionComponent.needToShow(event.statusEffectEnum) &&
                    (event.statusEffectEnum != StatusEffectEnum.FAIL || !entity.isPossessed)) {
                    if(isVisibleState(entity.send(getTargetState).state)) {
                        tickEnabled = true
                        scheduledStatusEffects.add(event.statusEffectEnum)
                        // maxOf keeps an existing wait from being shortened: at gameTime 1000 with
                        // nextCheckTime 1900 the check stays at 1900, while with nextCheckTime 0
                        // it moves to 1200.
                        nextCheckTime = maxOf(nextCheckTime, world.gameTime + GROUP_DELAY_MS)
                    }
                }
            }
            // Recorded even when no title was queued, so the effect counts as active until
            // removed.
            existingStatusEffects.add(event.statusEffectEnum)
        }
        entity.on(RemoveStatusEffectMessage::class) { event ->
            existingStatusEffects.remove(event.statusEffectEnum)
        }
        entity.on(RemoveAllStatusEffectsMessage::class) {
            scheduledStatusEffects.clear()
            existingStatusEffects.clear()
        }
        // Leaving the ACTIVE or SEMI_ACTIVE states drops queued titles and forgets active effects,
        // so they can show again later.
        entity.on(ClientTankStateMessage::class) { msg ->
            if(!isVisibleState(msg.state)) {
                scheduledStatusEffects.clear()
                existingStatusEffects.clear()
            }
        }

        world.addTickFunction(this)
    }
    private fun isVisibleState(state: ClientTankState): Boolean = state == ClientTankState.ACTIVE || state == ClientTankState.SEMI_ACTIVE

    override fun destroyComponent() {
        world.removeTickFunction(this)
    }

    //----------------------------------------------PositionProvider - start
    override fun getPosition(position: Vector3) {
        // Without a visible user title, titles rise from the turret root instead.
        if(userTitleComponent == null || !userTitleComponent!!.isVisible()) {
            weaponSkin.root.getPosition(position)
        } else {
            userTitleComponent!!.getWorldPosition(position)
        }
    }
    //----------------------------------------------PositionProvider - end

    //----------------------------------------------RisingOffset - start
    override val risingOffset: Int get() {
        if(userTitleComponent == null || !userTitleComponent!!.isVisible()) {
            // The possessed tank gets an offset of 0; remote tanks get 40 without a title and 95
            // with one.
            if (entity.isPossessed) {
                return REMOTE_WITHOUT_USERTITLE_RISING_OFFSET - REMOTE_WITHOUT_USERTITLE_RISING_OFFSET
            }
            return REMOTE_WITHOUT_USERTITLE_RISING_OFFSET
        } else {
            return REMOTE_WITH_USERTITLE_RISING_OFFSET
        }
    }
    //----------------------------------------------RisingOffset - end

    override fun tick(time: Int, deltaMillis: Int) {
        if(time < nextCheckTime)
            return

        // Ticking stops once the queue is empty; the next queued effect turns it back on.
        if(scheduledStatusEffects.isEmpty()) {
            tickEnabled = false
            return
        }

        // Widest text textures first
        var scheduledList = scheduledStatusEffects.sortedWith(compareByDescending { statusEffectDescriptionComponent.getEffectTextTexture(it).width })
        // Negative effects go first; positive ones are shown in this batch only when no negative
        // ones are queued, otherwise they wait for the next batch.
        if(!createEffectsAndRemove(scheduledList, false)) {
            createEffectsAndRemove(scheduledList, true)
        }

        // Next batch 1200 ms later, for example time 5000 gives 6200.
        nextCheckTime = time + 3*GROUP_DELAY_MS + 3*GROUP_DELAY_MS
    }


    private fun createEffectsAndRemove(list: List<StatusEffectEnum>, positiveMark: Boolean): Boolean {
        val list = list.filter{ statusEffectDescriptionComponent.getEffectDescription(it).positive == positiveMark }
        for((i,s) in list.withIndex()) {
            // Removing from the set is allowed here because the loop walks the filtered copy.
            scheduledStatusEffects.remove(s)
            val effect = world.objectPool.getObject(StatusTitleEffect::class)
            val textTexture = statusEffectDescriptionComponent.getEffectTextTexture(s)
            // Index i gives each title its slot within the batch, and this component is passed
            // twice as both position provider and rising offset.
            effect.init(entity.isPossessed, i, this, this, textTexture)
            world.addGraphicEffect(effect)
        }
        return list.isNotEmpty()
    }
}
