package alternativa.tanks.models.weapon

import alternativa.ServiceDelegate
import alternativa.client.type.IGameObject
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretVisualConfig
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.TankSkinMaterialsFactory
import alternativa.tanks.battle.objects.tank.tankskin.turret.TurretDescriptor
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.tank.TankColoring
import alternativa.tanks.models.tank.TankPartsCache
import alternativa.tanks.models.weapon.common.IWeaponCommonModel
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.common.WeaponSound
import projects.tanks.resources.model.IObject3DS

/**
 * Both services are resolved through ServiceDelegate on access, not held by this file.
 */
val tankPartsCache: TankPartsCache by ServiceDelegate(TankPartsCache::class, null)

val materialsFactory: TankSkinMaterialsFactory by ServiceDelegate(TankSkinMaterialsFactory::class, null)

/**
 * The descriptor is looked up by the weapon's 3DS resource, so weapons sharing a model share it.
 */
fun getTurretDescriptor(weaponObject: IGameObject): TurretDescriptor =
    tankPartsCache.getTurretDescriptor(weaponObject.adapt(IObject3DS::class).resource3DS)

fun getWeaponCommonData(weaponObject: IGameObject): WeaponCommonData =
    weaponObject.adapt(IWeaponCommonModel::class).commonData

fun getTurretRotationSound(weaponObject: IGameObject): AudioData =
    weaponObject.adapt(WeaponSound::class).turretRotationSound

/**
 * Builds new turret materials on every call, from the user's normal and dead colorings.
 */
fun getCommonTurretVisualConfig(user: IGameObject, weapon: IGameObject): (BattleEntity) -> Unit {
    val coloring = TankColoring(user)
    val turretDescriptor = getTurretDescriptor(weapon)
    val model = weapon.adapt(IObject3DS::class).resource3DS
    val turretMaterials = materialsFactory.createTurretMaterials(turretDescriptor, coloring.coloring, coloring.deadColoring)
    return CommonTurretVisualConfig(model, turretMaterials)
}

val IGameObject.turretDescriptor: TurretDescriptor
    @JvmName("turretDescriptorOf") get() = getTurretDescriptor(this)

val IGameObject.weaponCommonData: WeaponCommonData
    @JvmName("weaponCommonDataOf") get() = getWeaponCommonData(this)

val IGameObject.turretRotationSound: AudioData
    @JvmName("turretRotationSoundOf") get() = getTurretRotationSound(this)

@JvmName("commonTurretVisualConfigOf")
fun IGameObject.getCommonTurretVisualConfig(weapon: IGameObject): (BattleEntity) -> Unit =
    getCommonTurretVisualConfig(this, weapon)
