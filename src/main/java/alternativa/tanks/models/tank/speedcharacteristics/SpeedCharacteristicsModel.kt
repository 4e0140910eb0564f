/*
 * Keeps one SpeedSpecification per tank object and forwards changes to the tank's battle entity.
 * objectLoaded builds the first specification from the init parameters. setSpecification later
 * changes that same object in place, so objectLoaded must run first. onTankEntityCreated stores
 * the entity that receives the SpecificationMessage. The Config object, added through
 * collectTankConfig, gives that entity its SpeedCharacteristicsComponent.
 */
package alternativa.tanks.models.tank.speedcharacteristics

import alternativa.client.model.ObjectLoadListener
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.objects.tank.chassis.SpeedSpecification
import alternativa.tanks.battle.objects.tank.chassis.component.SpeedCharacteristicsComponent
import alternativa.tanks.battle.objects.tank.chassis.message.SpecificationMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.TankConfigProvider
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import projects.tanks.multiplatform.battlefield.models.user.speedcharacteristics.SpeedCharacteristicsModelBase

class SpeedCharacteristicsModel : SpeedCharacteristicsModelBase(), ObjectLoadListener, TankConfigProvider, TankEntityCreationListener {

    /**
     * One message instance is reused for every send; its specification and flag are overwritten
     * before each send rather than allocating a new message.
     */
    val specificationMessage = SpecificationMessage(SpeedSpecification(), false)

    override fun objectLoaded() {
        val speedCharacteristicsCC = initParam
        // Id 0 marks the initial specification; speed and acceleration go through toClientScale
        // while turn and turret rotation speeds are stored as received.
        putData(SpeedSpecification::class, SpeedSpecification(0,
                speedCharacteristicsCC.currentSpeed.toClientScale(),
                speedCharacteristicsCC.currentTurnSpeed,
                speedCharacteristicsCC.currentTurretRotationSpeed,
                speedCharacteristicsCC.currentAcceleration.toClientScale()))
    }

    override fun collectTankConfig(configCollector: EntityConfigCollector, isLocal: Boolean) {
        configCollector.addConfig(SpeedCharacteristicsModel.Config)
    }

    override fun setSpecification(maxSpeed: Float, maxTurnSpeed: Float, maxTurretRotationSpeed: Float, acceleration: Float, specificationId: Short, immediately: Boolean) {
        // This is the object stored by objectLoaded, changed in place rather than replaced.
        val speedSpecification = getMandatoryData(SpeedSpecification::class)
        // A specification without acceleration yet is the first one and is applied at once
        val setImmediately = speedSpecification.acceleration == 0.0f || immediately
        // The zero check above reads the old acceleration, so it must stay before this block
        // overwrites it.
        speedSpecification.apply {
            this.maxSpeed = maxSpeed.toClientScale()
            this.maxTurnSpeed = maxTurnSpeed
            this.maxTurretRotationSpeed = maxTurretRotationSpeed
            this.acceleration = acceleration.toClientScale()
            this.id = specificationId.toInt()
        }
        // Until onTankEntityCreated has stored an entity, the new values are only kept in the
        // stored specification and no message is sent.
        getData(BattleEntity::class)?.setSpecification(speedSpecification, setImmediately)
    }

    /**
     * A private extension, so the send goes to the entity while the model's reused message field
     * is filled first.
     */
    private fun BattleEntity.setSpecification(specification: SpeedSpecification, setImmediately: Boolean) {
        specificationMessage.specification = specification
        specificationMessage.setImmediately = setImmediately
        send(specificationMessage)
    }

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        putData(BattleEntity::class, tank)
    }

    /**
     * Handed to the config collector; invoking it gives the entity a SpeedCharacteristicsComponent
     * with an empty initializer block.
     */
    object Config : (BattleEntity) -> Unit {
        override fun invoke(entity: BattleEntity) {
            entity.createComponent(SpeedCharacteristicsComponent::class) {}
        }
    }

}
