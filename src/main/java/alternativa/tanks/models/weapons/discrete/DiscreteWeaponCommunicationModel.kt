/*
 * Connects a discrete weapon's tank entity with the server in both directions. At configuration
 * time, each tank gets a component that turns local DummyShotMessage and AimedShotMessage events
 * into server calls. These calls go through the model's own tryToDummyShoot and tryToShoot,
 * stamped with the world's physics time. Incoming shots arrive at shoot, which sends a
 * DiscreteHitMessage to the shooter's entity. It then sends one tank-hit message per recorded hit
 * on each target still on the field. On non-local tanks, an extra component reacts to that
 * DiscreteHitMessage by sending a ShotMessage for barrel 0.
 */
package alternativa.tanks.models.weapons.discrete

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.components.discrete.AimedShotMessage
import alternativa.tanks.battle.weapons.components.discrete.DiscreteHitMessage
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.getTankEntity
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.remote.HitMessageHelper
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.discrete.DiscreteWeaponCommunicationModelBase
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.discrete.TargetHit

class DiscreteWeaponCommunicationModel : DiscreteWeaponCommunicationModelBase(), DiscreteWeapon, WeaponConfigProvider {

    private val battleService by ServiceDelegate(BattleService::class)

    private val tanksOnField
        get() = battleService.world.getBaseGameMode().tanksOnField

    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {

        // Adapted once at collection time; the created component keeps this reference as its
        // callback for all later shots.
        val weapon = Model.getCurrentObject().adapt(DiscreteWeapon::class)

        configCollector.addConfig {

            // Клиентский компонент, посылающий команду на выстрел.
            it.createComponent<DiscreteWeaponCommunicationComponent> {
                init(weapon)
            }

            // Компонент, транслирующий выстрелы удаленных игроков.
            if (!isLocal) {
                // Only remote tanks get this, so a local tank's own DiscreteHitMessage produces no
                // ShotMessage here.
                it.createComponent<RemoteDiscreteWeaponShotComponent>()
            }
        }
    }

    /**
     * Hit points arrive in each target's local space and are converted to world space before the
     * hit messages go out.
     */
    override fun shoot(shooter: IGameObject, direction: Vector3, targets: List<TargetHit>) {

        val tankEntity = shooter.getTankEntity()

        // Sent before any hit messages, so listeners on the shooter see the shot first.
        tankEntity.send(DiscreteHitMessage(direction, targets))

        targets.forEach {

            // A target no longer among tanksOnField is skipped, and the loop continues with the
            // next hit record.
            val target = tanksOnField.getTank(it.target.id) ?: return@forEach

            // Writes the world point back into localHitPoint itself, so the TargetHit holds world
            // coordinates afterwards.
            BattleUtils.transformLocalPointToWorld(target, it.localHitPoint, it.localHitPoint)

            // One message per counted hit, all with the same point and direction; for example,
            // numberHits 3 sends three, and 0 sends none.
            repeat(it.numberHits.toInt()) { _ ->
                HitMessageHelper.sendTankHitMessage(tankEntity, target, it.localHitPoint, it.direction)
            }
        }
    }

    class DiscreteWeaponCommunicationComponent : EntityComponent() {

        /**
         * Must be set through init before the handlers in initComponent fire, or reading it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var callback: DiscreteWeapon

        fun init(callback: DiscreteWeapon) {
            this.callback = callback
        }

        override fun initComponent() {
            // Холостой выстрел: сообщаем серверу направление ствола.
            entity.on(DummyShotMessage::class, 0, false) {
                // The direction is taken from the gun parameters of the barrel named in the
                // message.
                callback.tryToDummyShoot(world.physicsTime, entity.getComponent(GunParamsCalculator::class).getBarrelParams(it.barrelIndex).direction)
            }

            // Прицельный выстрел: отправляем серверу направление и цели.
            entity.on(AimedShotMessage::class, 0, false) {
                callback.tryToShoot(world.physicsTime, it.direction, it.targets)
            }
        }

    }

    /**
     * Компонент, транслирующий выстрелы удаленных игроков.
     */
    class RemoteDiscreteWeaponShotComponent : EntityComponent() {

        override fun initComponent() {

            entity.on(DiscreteHitMessage::class, 0, false) {
                // Удаленный игрок выстрелил, отправляем сущности сообщение о выстреле.
                entity.send(ShotMessage.get(0))
            }
        }
    }

    override fun tryToShoot(clientTime: Int, direction: Vector3, targets: List<BattleEntity>) {
        // The target entities are turned into positions by BattleUtils before the server call.
        server.tryToShoot(clientTime, direction, BattleUtils.getTargetsPositions(targets))
    }

    override fun tryToDummyShoot(clientTime: Int, direction: Vector3) {
        server.tryToDummyShoot(clientTime, direction)
    }
}
