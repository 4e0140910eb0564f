/*
 * Carries the setup data for a facility: its 3DS model, texture, team, owner id, position,
 * rotation, local center, and light and shadow flags. The values can be given all at once through
 * the secondary constructor. They can also be set one by one after the no-arg constructor runs.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.facilities.facillity.common

import alternativa.math.Vector3
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

open class CommonFacilityCC() {
/**
 * Each lateinit field throws UninitializedPropertyAccessException if it is read before it is set,
 * so an instance made with the no-arg constructor must be filled in first.
 */
lateinit var facilityObject : Tanks3DSResource
lateinit var facilityTeam : BattleTeam
lateinit var facilityTexture : TextureResource
lateinit var localCenter : Vector3
/**
 * ownerId and the two flags are plain values that default to 0 and false instead.
 */
var ownerId : Long = 0
lateinit var position : Vector3
lateinit var rotation : Vector3
var useLight : Boolean = false
var useShadows : Boolean = false
	constructor(
			facilityObject : Tanks3DSResource,
			facilityTeam : BattleTeam,
			facilityTexture : TextureResource,
			localCenter : Vector3,
			ownerId : Long,
			position : Vector3,
			rotation : Vector3,
			useLight : Boolean,
			useShadows : Boolean
	) : this() {
		this.facilityObject = facilityObject
		this.facilityTeam = facilityTeam
		this.facilityTexture = facilityTexture
		this.localCenter = localCenter
		this.ownerId = ownerId
		this.position = position
		this.rotation = rotation
		this.useLight = useLight
		this.useShadows = useShadows
	}
	/**
	 * Reads every lateinit field, so it also throws on a partly filled instance.
	 */
	override fun toString() : String = "CommonFacilityCC [" + "facilityObject = " + facilityObject + " " + "facilityTeam = " + facilityTeam + " " + "facilityTexture = " + facilityTexture + " " + "localCenter = " + localCenter + " " + "ownerId = " + ownerId + " " + "position = " + position + " " + "rotation = " + rotation + " " + "useLight = " + useLight + " " + "useShadows = " + useShadows + " " + "]"
}
