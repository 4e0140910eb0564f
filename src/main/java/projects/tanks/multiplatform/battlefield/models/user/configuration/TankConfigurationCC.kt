/*
 * Holds the four ids that make up a tank's configuration, each defaulting to 0, and prints them as
 * one line.
 */
package projects.tanks.multiplatform.battlefield.models.user.configuration

class TankConfigurationCC (
        var coloringId: Long = 0,
        var droneId: Long = 0,
        var hullId: Long = 0,
        var weaponId: Long = 0) {
    /**
     * Yields for example "TankConfigurationCC [coloringId = 1 droneId = 0 hullId = 2 weaponId = 3
     * ]", with a space after every field.
     */
    override fun toString(): String{
        var res = "TankConfigurationCC [";
        res += "coloringId = " + coloringId + " ";
        res += "droneId = " + droneId + " ";
        res += "hullId = " + hullId + " ";
        res += "weaponId = " + weaponId + " ";
        res += "]";
        return res;
    }
}
