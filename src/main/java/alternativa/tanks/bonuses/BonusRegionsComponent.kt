/*
 * Shows ground markers for bonus drop regions. init() must run first: it builds one textured
 * material per region type, then creates a flat square mesh for each initial region whose type has
 * a material. initComponent() subscribes to show and hide messages and joins the tick loop. Those
 * messages never set alpha directly; they queue fade tasks, and each tick advances every task and
 * drops the finished ones. destroyComponent() releases every texture collected by createMaterials.
 */
package alternativa.tanks.bonuses

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.builder.GeometryBuilder
import alternativa.math.Vector3
import alternativa.math.moveValueTowards
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.texture.Texture

import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionData
import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionResource
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.BonusesType

import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.texture.SingleTextureMaterial

class BonusRegionsComponent : EntityComponent(), TickFunction {
    override val tickGroup: TickGroup = TickGroup.EFFECTS
    private val textures = mutableListOf<Texture>()
    private val regionVisuals = mutableMapOf<RegionKey, Object3D>()
    /**
     * This is lateinit, so any show message or region creation before init() throws.
     */
    private lateinit var materials: Map<BonusesType, Material>
    private val showHideTasks = mutableListOf<ShowHideTask>()
    private val texturesRegistry = TextureResourcesRegistry()

    fun init(
        bonusRegionResources: List<BonusRegionResource>,
        initialRegions: List<BonusRegionData>,
        hideInitialRegions: Boolean = false
    ) {
        createMaterials(bonusRegionResources)
        createInitialRegions(initialRegions, hideInitialRegions)
    }

    private fun createMaterials(bonusRegionResources: List<BonusRegionResource>) {
        // If a region type repeats, the map keeps the last material, but every texture still goes
        // into textures and is released later.
        materials = bonusRegionResources.associate {
            textures.add(it.dropZoneResource.data)
            val glTexture = texturesRegistry.get(
                it.dropZoneResource.data,
                transparent = true
            )
            it.regionType to SingleTextureMaterial(glTexture)
        }
    }

    private fun createInitialRegions(
        regions: List<BonusRegionData>,
        createHidden: Boolean
    ) {
        // This overrides the 0 alpha that createRegionMesh sets, so the initial regions appear at
        // once unless they are created hidden.
        val defaultAlpha = if (createHidden) 0.0f else 1.0f
        regions.asSequence()
            .filter { materials.containsKey(it.regionType) }
            .forEach {
                val regionMesh = createRegionMesh(it)
                regionMesh.alpha = defaultAlpha
                // Keys truncate coordinates, so (10.7, -3.2, 0) becomes (10, -3, 0); later
                // messages must give a position that truncates to the same key.
                regionVisuals[RegionKey(it.position)] = regionMesh
            }
    }

    override fun initComponent() {
        entity.on(::showRegion)
        entity.on(::hideRegion)
        world.addTickFunction(this)
    }

    override fun destroyComponent() {
        textures.forEach(texturesRegistry::release)
    }

    private fun showRegion(m: ShowBonusRegionMessage) {
        // Regions whose type has no material are ignored.
        if (!materials.containsKey(m.region.regionType)) return
        val regionKey = RegionKey(m.region.position)
        val regionMesh =
            regionVisuals.getOrPut(regionKey) { createRegionMesh(m.region) }
        // Dropping any pending task for this mesh keeps an older HideTask from pulling alpha back
        // down.
        showHideTasks.removeAll { it.isFor(regionMesh) }

        // A fully visible mesh needs no task.
        if (regionMesh.alpha < 1.0f) {
            val task = ShowTask(visual = regionMesh)
            showHideTasks.add(task)
        }
    }

    private fun hideRegion(m: HideBonusRegionMessage) {
        val regionKey = RegionKey(m.regionPosition)

        // Unknown positions are ignored; a hidden mesh stays in the map and the world, so a later
        // show reuses it.
        val regionMesh = regionVisuals[regionKey] ?: return
        val task = HideTask(visual = regionMesh)
        showHideTasks.add(task)
    }

    private fun createRegionMesh(bonusRegionData: BonusRegionData): Mesh {
        val material = materials.getValue(bonusRegionData.regionType)
        val mesh = Mesh(GEOMETRY).apply {
            setPosition(bonusRegionData.position)
            z += 10 // lift slightly above the map floor
            setRotation(bonusRegionData.rotation)
            setMaterialBySurfaceName("res", material)
            alpha = 0.0f
        }
        world.addObject(mesh)

        return mesh
    }

    /**
     * Data class equality and hashing let integer positions act as map keys.
     */
    data class RegionKey(val x: Int, val y: Int, val z: Int) {
        constructor(v: Vector3) : this(v.x.toInt(), v.y.toInt(), v.z.toInt())
    }

    private abstract class ShowHideTask(
        private val visual: Object3D,
        private val targetAlpha: Float,
        private val changeSpeed: Float
    ) {
        /**
         * Completion requires alpha to equal targetAlpha exactly.
         */
        fun isComplete(): Boolean = visual.alpha == targetAlpha

        fun isFor(o: Object3D): Boolean = visual === o

        fun update(dt: Float) {
            // Each step moves dt * changeSpeed, so a 16 ms tick moves 0.016 when showing and about
            // 0.0053 when hiding: roughly 1 s to appear and 3 s to vanish.
            visual.alpha = moveValueTowards(visual.alpha, targetAlpha, dt * changeSpeed)
        }
    }

    private class ShowTask(visual: Object3D) : ShowHideTask(visual, 1.0f, SHOW_SPEED)

    private class HideTask(visual: Object3D) : ShowHideTask(visual, 0.0f, HIDE_SPEED)

    override fun tick(time: Int, deltaMillis: Int) {
        if (showHideTasks.isNotEmpty()) {
            // Converts milliseconds to seconds.
            val dt = 0.001f * deltaMillis

            showHideTasks.forEach {
                it.update(dt)
            }

            // Finished tasks are removed after the loop, not inside forEach, so the list is not
            // changed while it is iterated.
            showHideTasks.removeAll(ShowHideTask::isComplete)
        }
    }

    companion object {
        /**
         * All region meshes share one 500 by 500 quad, built lazily on first use: it is centred on
         * the origin at z 0.5, with UVs from 0 to 1 across its corners.
         */
        private val GEOMETRY by lazy {
            GeometryBuilder()
                .apply {
                    val topLeft =
                        addVertex(-REGION_SIZE / 2, REGION_SIZE / 2, 0.5f, 0f, 0f)
                    val bottomLeft =
                        addVertex(-REGION_SIZE / 2, -REGION_SIZE / 2, 0.5f, 0f, 1f)
                    val bottomRight =
                        addVertex(REGION_SIZE / 2, -REGION_SIZE / 2, 0.5f, 1f, 1f)
                    val topRight =
                        addVertex(REGION_SIZE / 2, REGION_SIZE / 2, 0.5f, 1f, 0f)

                    // The surface name must match the "res" used by setMaterialBySurfaceName.
                    addSurface("res")
                        .addQuadFace(topRight, bottomRight, bottomLeft, topLeft)
                }
                .let {
                    it.build()
                }
        }

        private const val SHOW_SPEED = 1.0f
        private const val HIDE_SPEED = 0.33f
        private const val REGION_SIZE = 500f
    }

}
