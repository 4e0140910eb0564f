/*
 * Holds the spectators' initial state as a list of SpectatorInfo; SpectatorsModelBase registers
 * its codec under the model id.
 */
package projects.tanks.multiplatform.battleservice.model.spectators

/**
 * @param spectators всё о спектаторах.
 */
class SpectatorsModelCC() {

    lateinit var spectators : List<SpectatorInfo>

    constructor(
        spectators : List<SpectatorInfo>,
    ) : this() {
        this.spectators = spectators
    }

    /**
     * Reading spectators before it is assigned throws UninitializedPropertyAccessException.
     */
    override fun toString(): String {
        var res = "SpectatorsModelCC [";
        res += "spectators = ${spectators} ";
        res += "]";
        return res
    }
}
