/*
 * Builds one BattleBonusData per bonus object when it loads: box, texture material, pickup sound
 * and light. It stores the data on the model, and battleBonusData later reads it back. Reads
 * before objectLoaded fail because the lookup is mandatory.
 */
package alternativa.tanks.models.bonus.common

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.tanks.bonuses.BattleBonusData
import alternativa.tanks.models.bonus.bonuslight.BonusLight
import alternativa.tanks.models.bonus.bonuslight.IBonusLight
import alternativa.tanks.models.effects.common.IBonusCommonModel
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.common.BonusCommonModelBase
import tanks.material.paint.texture.SingleTextureMaterial

/**
 * Предоставляет данные общие для всех бонусов - ссылку на объект в 3D представлении, материал, звук подбора и освещение.
 */
class BonusCommonModel : BonusCommonModelBase(), ObjectLoadListener, IBonusCommonModel {
    override fun objectLoaded() {
        val bonusBox = initParam.box
        // The !! throws if the box has no first texture resource, which aborts loading.
        val bonusBoxMaterial = SingleTextureMaterial(initParam.box.firstTextureResource!!)
        val pickBonusSound = initParam.pickupSoundResource
        // The object being loaded must also adapt to IBonusLight, because its light is pulled from
        // there.
        val bonusLight: BonusLight = Model.currentObject.adapt(IBonusLight::class).bonusLight
        val battleBonusData = BattleBonusData(bonusBox, bonusBoxMaterial, pickBonusSound, bonusLight)
        putData(BattleBonusData::class, battleBonusData)
    }

    override val battleBonusData: BattleBonusData get() {
        // Fails instead of returning null when objectLoaded has not stored the data yet.
        return getMandatoryData(BattleBonusData::class)
    }
}
