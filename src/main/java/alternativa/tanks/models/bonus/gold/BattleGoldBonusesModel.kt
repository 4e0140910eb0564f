/*
 * Shows crystals being collected: a sprite flying to the player's turret plus a 3D pickup sound.
 * On load it takes a texture from a registry owned by this model instance and stores the sprite
 * material. On unload it releases that texture. A goldTaken event reads the stored material, so it
 * depends on objectLoaded having run first.
 */
package alternativa.tanks.models.bonus.gold

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.type.IGameObject
import alternativa.client.type.isNull
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.sfx.BonusCrystalsEffectUtils
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.battlebonuses.crystal.BattleGoldBonusesModelBase
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial

/**
 * Отображает кристалы, которые подбирает пользователь
 */
class BattleGoldBonusesModel : BattleGoldBonusesModelBase(), ObjectLoadListener, ObjectUnloadListener {
    override fun objectLoaded() {
        // Takes the texture from the registry by the sprite data key; objectUnloaded releases the
        // same key, and the two calls must stay paired.
        val textureResource = goldTexturesRegistry.get(initParam.sprite.data)
        val material = SpriteMaterial(textureResource)
        putData(SpriteMaterial::class, material)
    }

    override fun objectUnloaded() {
        goldTexturesRegistry.release(initParam.sprite.data)
    }

    override fun goldTaken(user: IGameObject) {
        // Null users are ignored, so no effect or sound plays for them.
        if (!user.isNull()) {
            showBonusPickupNotification(user)
        }
    }

    private fun showBonusPickupNotification(user: IGameObject) {
        // When no target position can be found for the user, neither the effect nor the sound
        // plays.
        BonusCrystalsEffectUtils.getTargetPosition(user)?.also {
            showEffectTakingGold(it)
            playPickupSound(it)
        }
    }

    private fun showEffectTakingGold(turretMeshPosition: Vector3) {
        val material = getMandatoryData(SpriteMaterial::class)
        // DELAY is passed through unchanged; its meaning is set by the helper.
        BonusCrystalsEffectUtils.drawEffectForCatcherPosition(turretMeshPosition, DELAY, material)
    }

    private fun playPickupSound(turretMeshPosition: Vector3) {
        // The sound is positional, placed at the turret so it is heard from where the crystal was
        // caught.
        val sound = battleService.world.audio.createSound3D(initParam.sound.audioData)
        sound.setPosition(turretMeshPosition)
        sound.play()
    }

    private val goldTexturesRegistry = TextureResourcesRegistry()
    private val battleService by ServiceDelegate<BattleService>()
    private val DELAY = 800
}
