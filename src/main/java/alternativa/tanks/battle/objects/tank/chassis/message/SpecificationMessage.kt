package alternativa.tanks.battle.objects.tank.chassis.message

import alternativa.tanks.battle.objects.tank.chassis.SpeedSpecification
import alternativa.tanks.entity.EntityMessage

/**
 * Both fields are mutable, so one instance can be refilled.
 */
class SpecificationMessage(
    /** Спецификация скорости. */
    public var specification: SpeedSpecification,

    /** Устанавливать ли эти значения немедленно или нет. */
    public var setImmediately: Boolean
) : EntityMessage
