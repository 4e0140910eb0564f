/*
 * Constructor data holding one flag, false unless given, printed by toString.
 */
package projects.tanks.multiplatform.garage.models.garage.passtoshop

class PassToShopCC (
    var passToShopEnabled: Boolean = false
){

    override fun toString(): String{
        return "PassToShopCC [passToShopEnabled = $passToShopEnabled ]"
    }}
