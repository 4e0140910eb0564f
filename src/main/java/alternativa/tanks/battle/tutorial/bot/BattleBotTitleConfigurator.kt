/*
 * Sets up and updates the floating title above a tutorial bot. On start it sends a title
 * configuration with a red health bar and enemy relation, and places the title 135 units above the
 * turret root. The component ticks only while its entity is in battle. Each tick compares the
 * turret-to-camera distance with 10000 and sets visibility, which sends a visibility lock message.
 */
package alternativa.tanks.battle.tutorial.bot

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.display.usertitle.ProgressBarSkin
import alternativa.tanks.display.usertitle.component.UserTitleComponent
import alternativa.tanks.display.usertitle.component.UserTitleConfiguration
import alternativa.tanks.display.usertitle.messages.ConfigureUserTitleMessage
import alternativa.tanks.display.usertitle.messages.TitleVisibilityLockMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.changeNotifier

import tanks.client.lobby.redux.battle.hud.TeamRelation

class BattleBotTitleConfigurator : EntityComponent(), TickFunction {
    override val tickGroup = TickGroup.EFFECTS

    /**
     * Assigned in initComponent; tick and titlePositionProvider read it, so both need
     * initComponent to have run first.
     */
    lateinit private var turretSkin: CommonTurretSkinComponent

    /**
     * Starts true. Setting it sends a lock message whose flag is the inverse, so hiding the title
     * sends true.
     */
    private var visible by changeNotifier(true) { value ->
        entity.send(TitleVisibilityLockMessage(2, !value))
    }

    override fun initComponent() {
        turretSkin = entity.getComponent<CommonTurretSkinComponent>()

        // Tying tick registration to battle membership stops ticks after the entity leaves the
        // battle.
        entity.on<AddToBattleMessage> {
            world.addTickFunction(this@BattleBotTitleConfigurator)
        }
        entity.on<RemoveFromBattleMessage> {
            world.removeTickFunction(this@BattleBotTitleConfigurator)
        }
    }

    override fun startComponent() {
        entity.send(ConfigureUserTitleMessage(UserTitleConfiguration(
                "", 1, 0, false, false,
                ProgressBarSkin.HEALTHBAR_RED, TeamRelation.ENEMY, false)))

        entity.getComponent<UserTitleComponent>().defaultPositionProvider = ::titlePositionProvider
    }

    /**
     * Fills the caller's vector: a turret root at z 20 yields z 155.
     */
    internal fun titlePositionProvider(v: Vector3) {
        turretSkin.root.getPosition(v)
        v.z += 135f
    }

    override fun tick(time: Int, deltaMillis: Int) {
        adjustTitleVisibility()
    }

    /**
     * Shows the title only while the camera is closer than 10000 units to the turret.
     */
    private fun adjustTitleVisibility() {
        val distance = turretSkin.root.position.distance(world.camera.position)
        // Exactly 10000 hides the title; 9999.9 shows it.
        if (distance >= 10000f) {
            visible = false
        } else if (distance < 10000f) {
            visible = true
        }
    }
}
