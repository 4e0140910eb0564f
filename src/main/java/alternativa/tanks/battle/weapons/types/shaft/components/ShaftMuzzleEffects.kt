/*
 * Spawns a pooled muzzle-flash sprite and a shot light for each ordinary shot, and skips them
 * after an aimed shot. AimedShotMessage only raises a flag; the next ShotMessage consumes it and
 * returns without effects, so the two must arrive in that order. Both effects share one
 * MuzzlePositionProvider, which reads barrel 0's current parameters on each update so the effects
 * follow the moving gun.
 */
package alternativa.tanks.battle.weapons.types.shaft.components

import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.AimedShotMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.shaft.ShaftSFXData
import alternativa.tanks.sfx.AbstractObject3DPositionProvider
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.AnimatedSpriteEffect

class ShaftMuzzleEffects : EntityComponent() {
    lateinit var gunParamsCalculator: GunParamsCalculator
    lateinit var sfxData: ShaftSFXData
    
    private var wasAimedShot: Boolean = false
    
    private val muzzlePositionProvider = MuzzlePositionProvider()
    
    /**
     * Must be called before the first ordinary shot, since createEffects reads sfxData.
     */
    fun init(sfxData: ShaftSFXData) {
        this.sfxData = sfxData
    }    
    
    override fun initComponent() {
        entity.run {
            gunParamsCalculator = getComponent(GunParamsCalculator::class)
            
            on(AimedShotMessage::class, 0, false) {
                wasAimedShot = true
            }
            
            on(ShotMessage::class, 0, false) {
                createEffects()
            }
        }
    }
    
    private fun createEffects() {
        // The flag is reset here, so only the one shot following an aimed-shot message is skipped.
        if (wasAimedShot) {
            wasAimedShot = false
            return
        }
        
        world.objectPool.getObject(AnimatedSpriteEffect::class).run {
            init(MUZZLE_FLASH_SIZE, MUZZLE_FLASH_SIZE, sfxData.muzzleFlashAnimation,
                    muzzlePositionProvider)
            world.addGraphicEffect(this)
        }
        
        world.objectPool.getObject(AnimatedLightEffect::class).run {
            init(muzzlePositionProvider, sfxData.shotLightAnimation)
            world.addGraphicEffect(this)
        }
    }
    
    /**
     * Places the object 10 units ahead of barrel 0's muzzle along the barrel direction; a muzzle
     * at (0,0,100) facing +x gives (10,0,100).
     */
    inner class MuzzlePositionProvider: AbstractObject3DPositionProvider() {
        override fun updateObjectPosition(obj: Object3D, camera: GameCamera, timeDeltaMs: Int) {
            val gunParams = gunParamsCalculator.getBarrelParams(0)
            position.init(gunParams.muzzlePosition).apply {
                x += gunParams.direction.x*10f
                y += gunParams.direction.y*10f
                z += gunParams.direction.z*10f
            }
            obj.setPosition(position)
        }
    }
    
    companion object {        
        private const val MUZZLE_FLASH_SIZE = 200f
        
        /**
         * Scratch vector shared by all instances and rewritten before each setPosition call.
         */
        private val position = Vector3()
    }
}
