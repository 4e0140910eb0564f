/*
 * Data the deferred overdrive model is built with: activation and interruption sounds, a delay in
 * milliseconds, and lighting and particle effect entities. Each resource field is nullable and
 * defaults to null, delayMs defaults to 0, and toString lists all five values in declaration
 * order.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.common.deferred

import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.particle.ParticleEffectsEntity

class DeferredOverdriveCC(
	var activationSound: SoundResource? = null,
	var delayMs: Int = 0,
	var interruptionSound: SoundResource? = null,
	var lightingSFXEntity: LightingSFXEntity? = null,
	var particleEffects: ParticleEffectsEntity? = null
) {
	override fun toString(): String {
		var string = "DeferredOverdriveCC ["
		string += "activationSound = ${activationSound} "
		string += "delayMs = ${delayMs} "
		string += "interruptionSound = ${interruptionSound} "
		string += "lightingSFXEntity = ${lightingSFXEntity} "
		string += "particleEffects = ${particleEffects} "
		return "$string]"
	}
}
