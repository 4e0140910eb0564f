/*
 * Carries one user's profile state: currency, ratings, rank with its bounds, gear scores split by
 * weapon, hull, drone and resistance, identifiers and permission flags. UserPropertiesModelBase
 * registers the protocol codec for this class as its model's constructor codec, so these fields
 * are the data that model is created with. An instance is filled either field by field after the
 * empty constructor or all at once by the full constructor. toString renders every field into one
 * line.
 */
package projects.tanks.multiplatform.panel.model.profile.userproperties

import projects.tanks.multiplatform.users.model.userbattlestatistics.rank.RankBounds

class UserPropertiesCC
{
    var canUseGroup: Boolean = false
    var crystals: Int = 0
    var crystalsRating: Int = 0
    var droneGearScore: Int = 0
    var eventPassEndTime: Long = 0
    var gearScore: Int = 0
    var goldsTakenRating: Int = 0
    var hasSpectatorPermissions: Boolean = false
    var hullGearScore: Int = 0
    var id: Long = 0
    var rank: Int = 0
    // rankBounds, uid and userProfileUrl are lateinit: after the empty constructor they stay unset
    // until assigned, and reading any of them before then throws
    // UninitializedPropertyAccessException.
    lateinit var rankBounds: RankBounds
    var registrationTimestamp: Int = 0
    var resistanceGearScore: Int = 0
    var score: Int = 0
    var scoreRating: Int = 0
    lateinit var uid: String
    lateinit var userProfileUrl: String
    var userRating: Int = 0
    var weaponGearScore: Int = 0

    // Leaves every primitive field at its default of false or zero and leaves the three lateinit
    // fields unset.
    constructor()

    // Takes one argument per field, in the same alphabetical order as the declarations, and copies
    // each into its field, so an instance built this way has every lateinit field set.
    constructor(
        canUseGroup: Boolean,
        crystals: Int,
        crystalsRating: Int,
        droneGearScore: Int,
        eventPassEndTime: Long,
        gearScore: Int,
        goldsTakenRating: Int,
        hasSpectatorPermissions: Boolean,
        hullGearScore: Int,
        id: Long,
        rank: Int,
        rankBounds: RankBounds,
        registrationTimestamp: Int,
        resistanceGearScore: Int,
        score: Int,
        scoreRating: Int,
        uid: String,
        userProfileUrl: String,
        userRating: Int,
        weaponGearScore: Int
    ) {
        this.canUseGroup = canUseGroup
        this.crystals = crystals
        this.crystalsRating = crystalsRating
        this.droneGearScore = droneGearScore
        this.eventPassEndTime = eventPassEndTime
        this.gearScore = gearScore
        this.goldsTakenRating = goldsTakenRating
        this.hasSpectatorPermissions = hasSpectatorPermissions
        this.hullGearScore = hullGearScore
        this.id = id
        this.rank = rank
        this.rankBounds = rankBounds
        this.registrationTimestamp = registrationTimestamp
        this.resistanceGearScore = resistanceGearScore
        this.score = score
        this.scoreRating = scoreRating
        this.uid = uid
        this.userProfileUrl = userProfileUrl
        this.userRating = userRating
        this.weaponGearScore = weaponGearScore
    }

    // Concatenates each field as "name = value" followed by a space, producing for example
    // "UserPropertiesCC [canUseGroup = false crystals = 0 ... weaponGearScore = 0 ]" with a space
    // before the closing bracket; because it reads the lateinit fields, it throws if any of them
    // is still unset.
    override fun toString(): String
        = ("UserPropertiesCC ["
            + "canUseGroup = " + canUseGroup + " "
            + "crystals = " + crystals + " "
            + "crystalsRating = " + crystalsRating + " "
            + "droneGearScore = " + droneGearScore + " "
            + "eventPassEndTime = " + eventPassEndTime + " "
            + "gearScore = " + gearScore + " "
            + "goldsTakenRating = " + goldsTakenRating + " "
            + "hasSpectatorPermissions = " + hasSpectatorPermissions + " "
            + "hullGearScore = " + hullGearScore + " "
            + "id = " + id + " "
            + "rank = " + rank + " "
            + "rankBounds = " + rankBounds + " "
            + "registrationTimestamp = " + registrationTimestamp + " "
            + "resistanceGearScore = " + resistanceGearScore + " "
            + "score = " + score + " "
            + "scoreRating = " + scoreRating + " "
            + "uid = " + uid + " "
            + "userProfileUrl = " + userProfileUrl + " "
            + "userRating = " + userRating + " "
            + "weaponGearScore = " + weaponGearScore + " "+ "]")
}
