/*
 * Holds the container type as this model's construction data; the no-argument constructor leaves
 * it unset until assigned.
 */
package projects.tanks.multiplatform.garage.models.item.container.type

class ContainerTypeCC {
    lateinit var type: ContainerTypeEnum

    constructor()

    constructor(type: ContainerTypeEnum) {
        this.type = type
    }

    override fun toString(): String {
        return "ContainerTypeCC [type = " + type + " ]"
    }
}
