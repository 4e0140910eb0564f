/*
 * Carries one Long owner identifier as model constructor data, defaulting to 0 when built without
 * arguments.
 */
package projects.tanks.multiplatform.commons.models.runtime

class DataOwnerCC {
    var dataOwnerId: Long

    constructor() {
        this.dataOwnerId = 0L
    }

    constructor(dataOwnerId: Long) {
        this.dataOwnerId = dataOwnerId
    }

    override fun toString(): String {

        return "DataOwnerCC [" + "dataOwnerId = " + dataOwnerId + " ]"
    }
}
