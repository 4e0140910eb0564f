package projects.tanks.multiplatform.battleservice.model.spectators

/**
 * @param id id пользователя.
 * @param inPunishersGroup состоит ли в отряде штрафников.
 * @param inSupportGroup состоит ли в отряде поддержки.
 * @param uid uid пользователя.
 */
class SpectatorInfo() {

    var id : Long = 0

    var inPunishersGroup : Boolean = false

    var inSupportGroup : Boolean = false

    /**
     * uid has no default, so an instance made with the no-arg constructor throws on any read of
     * uid until it is assigned.
     */
    lateinit var uid : String

    constructor(
        id : Long,
        inPunishersGroup : Boolean,
        inSupportGroup : Boolean,
        uid : String,
    ) : this() {
        this.id = id
        this.inPunishersGroup = inPunishersGroup
        this.inSupportGroup = inSupportGroup
        this.uid = uid
    }

    /**
     * Reads uid, so this throws if uid was never assigned.
     */
    override fun toString(): String {
        var res = "SpectatorInfo [";
        res += "id = ${id} ";
        res += "inPunishersGroup = ${inPunishersGroup} ";
        res += "inSupportGroup = ${inSupportGroup} ";
        res += "uid = ${uid} ";
        res += "]";
        return res
    }
}
