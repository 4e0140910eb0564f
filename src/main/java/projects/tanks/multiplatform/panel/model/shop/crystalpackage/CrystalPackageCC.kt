/*
 * Carries one crystal count, zero by default, in the form the crystal package model registers its
 * codec for.
 */
package projects.tanks.multiplatform.panel.model.shop.crystalpackage

class CrystalPackageCC {

	
	var crystals : Int = 0
	
	constructor(){}
	constructor(crystals : Int){
		 this.crystals = crystals
	}
	
	override fun toString() : String {
		var s = "CrystalPackageCC ["
		s += "crystals = " + this.crystals + " "
		return s + "]"
	}

}
