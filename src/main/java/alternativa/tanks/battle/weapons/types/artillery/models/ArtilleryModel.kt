/*
 * Converts the server-sent artillery parameters to client units when the object loads, then builds
 * configuration lambdas that a collector applies to a tank's battle entity. collectWeaponConfig
 * always adds the shared shell and visual configs, then adds either the local ones (charging and
 * sound data, control-mode wrappers and a Redux weapon selection) or the remote one. For remote
 * tanks, the RemoteArtilleryComponent is stored as model data, so later charging and shot
 * callbacks can find it and turn them into entity messages. Most builders read Model.currentObject
 * when they run, so that object must be the artillery object at that point.
 */
package alternativa.tanks.battle.weapons.types.artillery.models

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.client.type.getInitParam
import alternativa.engine3d.loaders.format3ds.Parser3DS
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Vector3
import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.EmbededContext
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.objects.tank.DoubleTapWeaponConfig
import alternativa.tanks.battle.objects.tank.ToggleFireWeaponConfig
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.TankSkinMaterialsFactory
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellSplashImpactSource
import alternativa.tanks.battle.weapons.types.artillery.ArtilleryVisualConfig
import alternativa.tanks.battle.weapons.types.artillery.CommonArtilleryConfig
import alternativa.tanks.battle.weapons.types.artillery.CommonLocalArtilleryConfig
import alternativa.tanks.battle.weapons.types.artillery.components.ArtilleryShellData
import alternativa.tanks.battle.weapons.types.artillery.messages.CreateArtilleryShellMessage
import alternativa.tanks.battle.weapons.types.artillery.messages.StartChargeMessage
import alternativa.tanks.battle.weapons.types.artillery.models.sfx.ArtillerySfx
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.plus
import alternativa.tanks.models.tank.TankColoring
import alternativa.tanks.models.tank.remoteupdating.RemoteShellHitServerInterface
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.getTurretDescriptor
import alternativa.tanks.models.weapon.getWeaponCommonData
import alternativa.tanks.models.weapon.common.IWeaponCommonModel
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotModel
import alternativa.tanks.models.weapon.splash.Splash
import alternativa.tanks.models.weapons.charging.WeaponChargingListener
import alternativa.tanks.models.weapons.shell.ShellWeaponListener
import alternativa.tanks.services.hud.BattleHudService

import android.graphics.Bitmap

import com.minofen.redux.model.ReduxToModelGateway

import java.nio.ByteBuffer

import kotlin.math.PI

import projects.tanks.battlefield.R
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shot.discrete.ShotCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.ArtilleryCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.ArtilleryModelBase
import projects.tanks.resources.model.IObject3DS

import tanks.client.android.ui.resource.EmbeddedResources
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.client.lobby.redux.battle.Weapon

class ArtilleryModel : ArtilleryModelBase(), WeaponChargingListener, ShellWeaponListener, ObjectLoadListener, WeaponConfigProvider {

    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()
    private val materialsFactory by ServiceDelegate<TankSkinMaterialsFactory>()
    private val battleHudService by ServiceDelegate<BattleHudService>()
    private val internalControlSettings by ServiceDelegate<InternalControlSettings>()
    private val battleService by ServiceDelegate<BattleService>()

    /**
     * Rewrites the fields in place on the object returned by getInitParam: distances and speeds go
     * through toClientScale, and the angle goes from degrees to radians (for example, 90 becomes
     * about 1.5708).
     */
    override fun objectLoaded() {
        val initParam = getInitParam()
        initParam.shellRadius = toClientScale(initParam.shellRadius)
        initParam.minShellSpeed = toClientScale(initParam.minShellSpeed)
        initParam.maxShellSpeed = toClientScale(initParam.maxShellSpeed)
        initParam.initialTurretAngle = initParam.initialTurretAngle * (PI / 180f).toFloat()
    }

    /**
     * The shared shell and visual configs come first, then exactly one branch of either local or
     * remote configs.
     */
    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        configCollector.addConfig(getCommonArtilleryConfig(isLocal))
        configCollector.addConfig(getCommonVisualConfig(user))
        if (isLocal) {
            // The reload sound's buffer length in milliseconds is passed next to reloadMsec, so
            // the local config gets both durations.
            val sfxData = Model.currentObject.adapt(ArtillerySfx::class).getSfxData()
            val shotCC: ShotCC = Model.currentObject.getInitParam(DiscreteShotModel::class)
            val localWeaponData = getWeaponCommonData(Model.currentObject)
            configCollector.addConfig(
                    CommonLocalArtilleryConfig(
                            shotCC.reloadMsec,
                            sfxData.reloadSound.bufferSizeInMs,
                            getInitParam(),
                            localWeaponData,
                            sfxData
                    )
            )
            configCollector.addConfig(getLocalArtilleryModelConfig())
            // Tells the Redux store that the current weapon is artillery, and does so only for the
            // local tank.
            gateway.dispatch(TankStateAction.SetCurrentWeapon(Weapon.Artillery))
        } else {
            configCollector.addConfig(getRemoteArtilleryModelConfig())
        }
    }

    /**
     * The shell data is resolved now from the current object's 3DS resource, not when the returned
     * config is applied to an entity.
     */
    private fun getCommonArtilleryConfig(isLocal: Boolean): (BattleEntity) -> Unit {
        val shellData = getShellData(Model.currentObject.adapt(IObject3DS::class).getResource3DS())

        return CommonArtilleryConfig(
                Model.currentObject.adapt(IWeaponCommonModel::class).commonData,
                getInitParam(),
                Model.currentObject.adapt(ArtillerySfx::class).getSfxData(),
                shellData,
                getAdditionalShellConfig(isLocal)
        )
    }

    // Uses the shell objects of the turret model when present, otherwise the embedded shell mesh and texture
    private fun getShellData(resource: Tanks3DSResource): ArtilleryShellData {
        // The embedded texture is looked up before it is known whether it will be used.
        val texture = battleService.world.effectsTexturesRegistry.get(shellTexture)
        val defaultShellObjects = resource.getObjectsByName(SHELL_REGEX)
        val critShellObjects = resource.getObjectsByName(SHELL_REGEX_CRIT)

        val lightmap = resource.lightmap

        // Only exactly one object matching the name uses the turret resource's own mesh with its
        // lightmap; zero or several matches fall back to the shared embedded mesh and texture.
        val (shellObject, shellTexture) = if (defaultShellObjects.size == 1) {
            Pair(defaultShellObjects[0], lightmap)
        } else {
            Pair(shellMesh, texture)
        }

        val (shellObjectCrit, shellTextureCrit) = if (critShellObjects.size == 1) {
            Pair(critShellObjects[0], lightmap)
        } else {
            Pair(shellMesh, texture)
        }

        // These casts throw ClassCastException when a matched object is not a Mesh.
        return ArtilleryShellData(
                shellObject as Mesh,
                shellObjectCrit as Mesh,
                shellTexture,
                shellTextureCrit
        )
    }

    /**
     * The splash params, local object and hit server are read now and captured, so the returned
     * lambda does not depend on Model.currentObject when it later runs on an entity.
     */
    private fun getAdditionalShellConfig(isLocal: Boolean): (BattleEntity) -> Unit {
        val list = mutableListOf<(BattleEntity) -> Unit>()

        // The splash impact source is added only when splashParams is non-null.
        Model.currentObject.adapt(Splash::class).splashParams?.let { splashParams ->
            list.add {
                it.createComponent(RaycastShellSplashImpactSource::class) {
                    init(splashParams)
                }
            }
        }

        if (isLocal) {
            val localModel = Model.currentObject
            list.add {
                it.createComponent(ArtilleryShellModelComponent::class) {
                    init(localModel)
                }
            }
        }

        // The remote shell component is added only when the object has the
        // RemoteShellHitServerInterface model, whether the tank is local or remote.
        if (Model.currentObject.hasModel(RemoteShellHitServerInterface::class)) {
            val remoteHitServer = Model.currentObject.adapt(RemoteShellHitServerInterface::class)
            list.add {
                it.createComponent(RemoteArtilleryShellComponent::class) {
                    init(remoteHitServer)
                }
            }
        }

        // Runs the collected configs in the order they were added; with an empty list it does
        // nothing.
        return {
            list.forEach { config ->
                config.invoke(it)
            }
        }
    }

    private fun getCommonVisualConfig(user: IGameObject): (BattleEntity) -> Unit {
        val turretDescriptor = getTurretDescriptor(Model.currentObject)
        val resource3DS = Model.currentObject.adapt(IObject3DS::class).getResource3DS()
        val coloring = TankColoring(user)
        // Turret materials are built from the user's normal and dead colorings, so each user gets
        // their own materials.
        val materials = materialsFactory.createTurretMaterials(turretDescriptor, coloring.coloring, coloring.deadColoring)
        return ArtilleryVisualConfig(resource3DS, materials)
    }

    /**
     * The object is captured here because the returned lambda runs later, when Model.currentObject
     * may point elsewhere.
     */
    private fun getRemoteArtilleryModelConfig(): (BattleEntity) -> Unit {
        val modelObject = Model.currentObject
        return {
            // The object is restored so that getInitParam and putData inside target this object,
            // and the finally block pops it even when component creation throws.
            Model.currentObject = modelObject

            try {
                val remoteArtilleryComponent = it.createComponent(RemoteArtilleryComponent::class) {
                    init(getInitParam())
                }

                // Stores the component under its class, which is how the charging and shot
                // handlers below find it.
                putData(RemoteArtilleryComponent::class, remoteArtilleryComponent)
            } finally {
                Model.popObject()
            }
        }
    }

    /**
     * Both control settings are read once, when the config is built, so a change made later does
     * not alter an entity already configured.
     */
    private fun getLocalArtilleryModelConfig(): (BattleEntity) -> Unit {
        val modelObject = Model.currentObject
        val artilleryModelEntityConfig: (BattleEntity) -> Unit = { entity: BattleEntity ->
            entity.createComponent(ArtilleryModelComponent::class) {
                init(modelObject)
            }

            Model.currentObject = modelObject
            try {
                // Stores the entity for this model object, under the same set-then-pop pattern as
                // the remote config.
                putData(BattleEntity::class, entity)
            } finally {
                Model.popObject()
            }
        } + {}

        // Each enabled setting adds a wrapper with +; with both enabled the order is model config,
        // then double tap, then toggle fire.
        val withFireOnDoubleTapConfig = if (gateway.store.state.settings.controlsSettings.fireOnDoubleTap) {
            artilleryModelEntityConfig + DoubleTapWeaponConfig(
                    battleHudService,
                    gateway.store.state.settings.controlsSettings,
                    internalControlSettings
            )
        } else {
            artilleryModelEntityConfig
        }

        return if (gateway.store.state.settings.controlsSettings.autoFire) {
            withFireOnDoubleTapConfig + ToggleFireWeaponConfig(battleHudService)
        } else {
            withFireOnDoubleTapConfig
        }
    }

    /**
     * When no RemoteArtilleryComponent is stored for the current object, the safe call does
     * nothing, and the same holds for the handlers below.
     */
    override fun handleChargingStart() {
        getData(RemoteArtilleryComponent::class)?.startCharging()
    }

    override fun handleChargingFinish(durationMs: Int) {
        getData(RemoteArtilleryComponent::class)?.stopCharging(durationMs)
    }

    override fun onShot(barrelIndex: Byte, shotId: Int, direction: Vector3, muzzle: Vector3?) {
        getData(RemoteArtilleryComponent::class)?.shot(shotId, direction, muzzle)
    }

    override fun onDummyShot(barrelIndex: Byte) {
        getData(RemoteArtilleryComponent::class)?.dummyShot()
    }

    /**
     * Turns server-side charge and shot events for a remote tank into entity messages, and keeps
     * the last charge power and the buff state between calls.
     */
    class RemoteArtilleryComponent : EntityComponent() {

        lateinit var cc: ArtilleryCC

        @JvmField
        var isBuffed = false

        @JvmField
        var shotPower = 0f

        fun init(cc: ArtilleryCC) {
            this.cc = cc
        }

        /**
         * Keeps isBuffed in step with every WeaponBuffedMessage the entity receives.
         */
        override fun initComponent() {
            entity.on(WeaponBuffedMessage::class, 0, false) {
                isBuffed = it.buffed
            }
        }

        fun startCharging() {
            entity.send(StartChargeMessage)
        }

        fun stopCharging(durationMs: Int) {
            // Turns milliseconds into seconds, clamps the result to [0, chargingTime] and divides
            // by chargingTime; for example, with chargingTime 2, 1500 ms gives 0.75 and 3000 ms is
            // clamped to 1.0.
            val chargingTimeMillis = durationMs / 1000f
            shotPower = chargingTimeMillis.coerceIn(0f, cc.chargingTime) / cc.chargingTime
        }

        /**
         * Both messages carry the same power, computed once, and the shot message is sent before
         * the shell is created.
         */
        fun shot(shotId: Int, direction: Vector3, muzzle: Vector3?) {
            val shotPower = getRealShotPower()
            entity.send(ShotMessage.get(0, shotPower))
            entity.send(CreateArtilleryShellMessage.get(shotId, shotPower, direction, muzzle))
        }

        fun dummyShot() {
            // Sends only the shot message with no shell, using the same power rule as a real shot.
            entity.send(ShotMessage.get(0, getRealShotPower()))
        }

        /**
         * A buffed weapon always fires at full power (1), whatever the last charge was.
         */
        private fun getRealShotPower() = if (isBuffed) 1f else shotPower
    }

    companion object {

        /**
         * A provider, so the bitmap is produced only when the registry asks for it.
         */
        val shellTexture: () -> Bitmap = EmbeddedResources.getBitmapProvider(R.raw.artillery_shell_jpg)

        /**
         * Parsed on first access and then reused; the first parsed object must be a Mesh or the
         * cast throws.
         */
        val shellMesh: Mesh by lazy {
            Parser3DS().run {
                parse(ByteBuffer.wrap(EmbededContext.artilleryShell))
                objects[0] as Mesh
            }
        }

        /**
         * Matches the whole object name, ignoring case; the crit pattern below works the same way.
         */
        private val SHELL_REGEX = "^snb$".toRegex(RegexOption.IGNORE_CASE)

        private val SHELL_REGEX_CRIT = "^snb_y$".toRegex(RegexOption.IGNORE_CASE)

    }

}
