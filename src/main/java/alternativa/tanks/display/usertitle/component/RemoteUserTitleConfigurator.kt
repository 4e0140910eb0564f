/*
 * Builds the title shown above a remote tank from the local player's team, the local damage
 * property and the remote user's name, rank and premium flag. Each incoming message stores its
 * piece of state and reruns configure(), which sends a ConfigureUserTitleMessage only once the
 * local team is known and the rank is above zero. Visibility is reported through
 * TitleVisibilityLockMessage with bit 2, the value UserTitleComponent uses for its DISTANCE lock.
 * While the tank is in battle, a per-tick check hides enemy titles that are 10000 units or more
 * from the camera.
 */
package alternativa.tanks.display.usertitle.component

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RankChanged
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.messages.SetUserInfo
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.display.usertitle.ProgressBarSkin
import alternativa.tanks.display.usertitle.messages.ConfigureRemoteUserTitleMessage
import alternativa.tanks.display.usertitle.messages.ConfigureUserTitleMessage
import alternativa.tanks.display.usertitle.messages.TitleVisibilityLockMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.ChangeNotifier
import alternativa.utils.changeNotifier

import projects.tanks.multiplatform.battlefield.models.user.resistance.TankResistance
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import projects.tanks.multiplatform.battleservice.model.statistics.UserInfo
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

import tanks.client.lobby.redux.battle.hud.TeamRelation

class RemoteUserTitleConfigurator : EntityComponent(), TickFunction {

    override val tickGroup: TickGroup = TickGroup.EFFECTS
    private lateinit var tankComponent: TankComponent
    private lateinit var turretSkin: CommonTurretSkinComponent
    private lateinit var userTitleComponent: UserTitleComponent

    private var localTankTeam: BattleTeam? = null
    /**
     * Must be set by init() before configure() passes its guard, because getConfiguration() reads
     * it through getResistance() and an unset lateinit property throws.
     */
    private lateinit var resistances: Array<TankResistance>
    private var resistanceToLocalDamage: ItemProperty? = null

    private var inLocalTankTeam = false
    private var userName: String = ""
    private var userRank = 0
    private var hasPremium = false
    /**
     * Assigning it runs configure() through the delegate, so a ForceShowHealthBar message can add
     * or remove the health bar on an enemy title.
     */
    private var forceShowHealthBar: Boolean by ChangeNotifier(false, { configure() })

    /**
     * The callback sends lock bit 2 with lock = !visible, so true releases the distance lock and
     * false sets it.
     */
    private var visible: Boolean by changeNotifier(true) { entity.send(TitleVisibilityLockMessage(2, !it)) }

    fun init(resistances: Array<TankResistance>) {
        this.resistances = resistances
    }

    override fun initComponent() {
        tankComponent = entity.getComponent(TankComponent::class)
        turretSkin = entity.getComponent(CommonTurretSkinComponent::class)
        userTitleComponent = entity.getComponent(UserTitleComponent::class)
        entity.on(ConfigureRemoteUserTitleMessage::class, 0, false) { configureRemoteUserTitle(it) }
        entity.on(AddToBattleMessage::class, 0, false) { addToBattle(it) }
        entity.on(RemoveFromBattleMessage::class, 0, false) { removeFromBattle(it) }
        entity.on(SetUserInfo::class, 0, false) { setUserInfo(it.userInfo) }
        entity.on(RankChanged::class, 0, false) { setRank(it.newRank) }
        entity.on(ForceShowHealthBar::class, 0, false) { forceShowHealthBar = it.force }
    }

    override fun startComponent() {
        // The title follows the turret root, raised by 135 along z (see titlePositionProvider).
        userTitleComponent.defaultPositionProvider = { titlePositionProvider(it) }
    }


    private fun configureRemoteUserTitle(m: ConfigureRemoteUserTitleMessage) {
        localTankTeam = m.localTankTeam
        resistanceToLocalDamage = m.resistanceToLocalDamage
        configure()
    }

    private fun addToBattle(m: AddToBattleMessage) {
        configure()
        world.addTickFunction(this)
    }

    private fun removeFromBattle(m: RemoveFromBattleMessage) {
        world.removeTickFunction(this)
    }

    /**
     * Both the local team and a rank above zero are required, so until SetUserInfo and
     * ConfigureRemoteUserTitleMessage have both arrived, the title is only hidden and nothing is
     * sent. Allies become visible at once. Enemies are set hidden here and left to
     * adjustEnemyTitleVisibility() to show when they are close enough.
     */
    private fun configure() {
        if (localTankTeam != null && userRank > 0) {
            inLocalTankTeam = localTankTeam?.let { isSameTeam(it, tankComponent.team) } ?: false
            visible = inLocalTankTeam
            entity.send(ConfigureUserTitleMessage(getConfiguration()))
        } else {
            visible = false
        }
    }

    /**
     * An ally always gets a green health bar and ALLY. An enemy gets a red one only when forced,
     * and ENEMY. The weapon bar flag is always false here.
     */
    private fun getConfiguration() = UserTitleConfiguration(
            userName,
            userRank,
            getResistance(),
            inLocalTankTeam || forceShowHealthBar,
            false,
            if (inLocalTankTeam) ProgressBarSkin.HEALTHBAR_GREEN else ProgressBarSkin.HEALTHBAR_RED,
            if (inLocalTankTeam) TeamRelation.ALLY else TeamRelation.ENEMY,
            hasPremium)

    private fun titlePositionProvider(v: Vector3) {
        turretSkin.root.getPosition(v)
        v.z += 135f
    }

    private fun getResistance(): Int {
        // Matches the damage property from ConfigureRemoteUserTitleMessage against this tank's
        // resistances. With no match the title shows 0.
        val resistance = resistances.find { it.resistanceProperty == resistanceToLocalDamage }
        return resistance?.resistanceInPercent?.toInt() ?: 0
    }

    private fun setUserInfo(userInfo: UserInfo) {
        userName = userInfo.uid
        userRank = userInfo.rank.toInt()
        hasPremium = userInfo.hasPremium
        configure()
    }

    private fun setRank(userRank: Int) {
        this.userRank = userRank
        configure()
    }

    override fun tick(time: Int, deltaMillis: Int) {
        adjustEnemyTitleVisibility()
    }

    private fun adjustEnemyTitleVisibility() {
        // Скрываем дальние индикаторы общего здоровья у противников
        if (localTankTeam == null || userRank <= 0 || inLocalTankTeam) return
        val distance = turretSkin.root.position.distance(world.camera.getPosition())
        // Example: at 12000 units the title is hidden (distance lock on), and at 9000 it is shown
        // again.
        if (distance >= 10000.0f) visible = false
        else if (distance < 10000.0f) visible = true
    }
}
