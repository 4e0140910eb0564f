/*
 * Builds a small 3D scene of a tank standing in a garage and renders it through one camera that
 * orbits the tank. One container holds the tank, the garage meshes and a sky box, and the GL
 * surface renderer draws that container. Callers set up the garage once, replace tank parts
 * whenever they change, and call update with an angle on each frame. Changes to the scene are made
 * inside synchronized(renderer). The sky box is added later, from a task posted to the spaces
 * handler.
 */
package tanks.client.html5.mobile.lobby.components.tankpreview

import alternativa.ServiceDelegate
import alternativa.engine3d.ProgramsRegistry
import alternativa.engine3d.android.GLSurfaceViewRenderer
import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.gles.core.GraphicsQuality
import alternativa.engine3d.objects.SkyBox
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.resources.resource.ResourceLoaderService
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import alternativa.utils.resources.textures.GLTexture
import alternativa.utils.resources.textures.KtxTextureResource
import projects.tanks.resources.tank3d.Tank3D
import projects.tanks.resources.tank3d.TankPainting
import tanks.material.paint.texture.SingleTextureMaterial
import kotlin.math.cos
import kotlin.math.sin

/**
 * cameraHeight only sets the camera's starting z in init. distanceToTank is the orbit radius that
 * update uses, and setupGarage may overwrite it. lookAtZOffset raises the aim point above the
 * tank's origin.
 */
class CommonTankPreview(
    graphicsQuality: GraphicsQuality,
    cameraHeight: Float = 600f,
    private var distanceToTank: Float = 800f,
    private val lookAtZOffset: Float = 150f
) {

    /**
     * Makes setupGarage run at most once per instance, so later calls are ignored even when they
     * pass different resources.
     */
    private var isGarageInitialized = false

    private val spaceHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "spaces")

    private val resourceService: ResourceLoaderService by ServiceDelegate(ResourceLoaderService::class, null)

    val container: Object3DContainer = Object3DContainer()
    private val camera: Camera3D = Camera3D()
    /**
     * The tank is placed at a fixed offset and attached to the container while the object is being
     * built, before any of its parts are set.
     */
    private val tank = Tank3D().apply {
        setPosition(-5f, -30f, 120f)
        container.addChild(this)
    }
    private val programsRegistry = ProgramsRegistry()

    val renderer = GLSurfaceViewRenderer(Renderer(programsRegistry, graphicsQuality), container, camera)

    init {
        camera.z = cameraHeight
    }

    fun setupGarage(garageResource: Tanks3DSResource, skyBoxFront: TextureResource) {
        if (!isGarageInitialized) {
            isGarageInitialized = true
            createGarageObjects(garageResource)
            createSkyBox(skyBoxFront)

            // This garage needs its own camera and tank placement
            if (garageResource.id == 500374050L) {
                // These values replace the constructor's distance and camera height, and the
                // camera's default field of view, for this one garage only.
                distanceToTank = 500f
                camera.fov = 1.4f
                camera.z = 430f
                tank.z = 5f
            }
        }
    }

    private fun createSkyBox(skyBoxFront: TextureResource) {
        // If the texture has not finished loading when the task runs, no sky box is added and this
        // task does not post itself again.
        spaceHandler.post(HandlerTask {
            if (resourceService.isResourceLoaded(skyBoxFront)) {
                val skyBoxMaterial = SingleTextureMaterial(getSkyboxTextureResource(skyBoxFront))
                // Only one of the face arguments gets a material; the other faces are passed null.
                val skyBox = SkyBox(50000f, null, null, null, skyBoxMaterial, null, null)
                synchronized(renderer) {
                    container.addChild(skyBox)
                    return@HandlerTask
                }
            }
        })
    }

    private fun getSkyboxTextureResource(resource: TextureResource): GLTexture {
        return KtxTextureResource(resource.data.diffuse)
    }

    private fun createGarageObjects(garageResource: Tanks3DSResource) {
        // Meshes that share a texture also share one material, so each distinct texture creates
        // exactly one SingleTextureMaterial.
        val materialCache = LinkedHashMap<GLTexture, SingleTextureMaterial>()
        // Objects without a texture are left out of the scene
        val objects = garageResource.objects.map { it.clone() as Mesh }.mapIndexedNotNull { index, mesh ->
            garageResource.getTextureResourceForObject(index)?.let { textureResource ->
                val material = materialCache.getOrPut(textureResource) {
                    SingleTextureMaterial(textureResource)
                }
                mesh.setMaterial(material)
                mesh
            }
        }

        // Meshes are cloned and given materials outside the lock; only the insertion into the
        // shared container happens under it.
        synchronized(renderer) {
            objects.forEach(container::addChild)
        }
    }

    /**
     * All four parts are swapped under one lock, so any code that also locks the renderer sees
     * either all old parts or all new ones. A null drone is passed straight to setDrone.
     */
    fun setTankParts(hull: Tanks3DSResource, turret: Tanks3DSResource, painting: TankPainting<*>, drone: Tanks3DSResource? = null) {
        synchronized(renderer) {
            tank.setHull(hull)
            tank.setTurret(turret)
            tank.setPainting(painting)
            tank.setDrone(drone)
        }
    }

    /**
     * Puts the camera on a circle around the world origin, not around the tank. With the default
     * radius, angle 0 gives x=800, y=0, and π/2 gives x≈0, y=800. The camera then aims
     * lookAtZOffset above the tank, and a redraw is requested after the lock is released.
     */
    fun update(angle: Float) {
        synchronized(renderer) {
            camera.x = cos(angle) * distanceToTank
            camera.y = sin(angle) * distanceToTank
            camera.lookAt(tank.x, tank.y, tank.z + lookAtZOffset)
            tank.update()
        }

        renderer.requestRender()
    }
}
