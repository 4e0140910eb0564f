/*
 * Connects GLSurfaceView's GL-thread callbacks to a Renderer. Surface creation prepares the
 * renderer when a different GL10 object arrives and sets culling, blending and depth state.
 * Surface change stores the size, and each draw renders the current scene root and camera. The
 * scene and camera are swapped under the same monitor as onDrawFrame, so a frame never sees a
 * half-updated pair.
 */
package alternativa.engine3d.android

import alternativa.AlternativaLogger
import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.core.Renderer
import alternativa.utils.A3D
import alternativa.utils.tracer.TraceSection
import alternativa.utils.tracer.Tracer
import android.opengl.GLES30
import android.opengl.GLSurfaceView
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class GLSurfaceViewRenderer(
	val renderer: Renderer,
	private var sceneRoot: Object3DContainer? = null,
	private var camera: Camera3D? = null
) : GLSurfaceView.Renderer {

	private var currentGLContext: GL10? = null

	@Volatile
	var frameCompleteListener: FrameCompleteListener? = null

	/**
	 * Stays 1x1 until onSurfaceChanged reports the real size.
	 */
	private var surfaceWidth = 1
	private var surfaceHeight = 1

	@Volatile
	var glSurfaceView: GLSurfaceView? = null

	private var isFirstFrame = true

	override fun onSurfaceCreated(glContext: GL10, eglConfig: EGLConfig) {
		// prepareNewContext runs only when the context object differs from the last one seen, not
		// on every surface creation.
		if (currentGLContext != glContext) {
			currentGLContext = glContext
			renderer.prepareNewContext()
		}
		A3D.glEnable(GLES30.GL_CULL_FACE)
		A3D.glCullFace(GLES30.GL_BACK)
		A3D.glDisable(GLES30.GL_BLEND)
		A3D.glEnable(GLES30.GL_DEPTH_TEST)
	}

	override fun onSurfaceChanged(glContext: GL10?, width: Int, height: Int) {
		surfaceWidth = width
		surfaceHeight = height
	}

	@Synchronized
	fun setRootContainerAndCamera(sceneRoot: Object3DContainer, camera: Camera3D) {
		this.sceneRoot = sceneRoot
		this.camera = camera
	}

	fun requestRender() {
		glSurfaceView?.requestRender()
	}

	@Synchronized
	override fun onDrawFrame(glContext: GL10?) {
		drawFrame()
	}

	private fun drawFrame() {
		Tracer.beginSection(RendererTraceSection.RENDER)
		try {
			this.render()
		} catch (t: Throwable) {
			AlternativaLogger.error(this, t)
		}
		// Because every Throwable from render is caught and logged, this always closes the section
		// opened above.
		Tracer.endSection()
	}

	private fun render() {
		// Frames are skipped until both the camera and the scene root are set.
		val camera: Camera3D = camera ?: return
		val sceneRoot: Object3DContainer = sceneRoot ?: return

		renderer.render(surfaceWidth, surfaceHeight, sceneRoot, camera)
		// The very first frame is rendered twice
		if (isFirstFrame) {
			isFirstFrame = false
			renderer.render(surfaceWidth, surfaceHeight, sceneRoot, camera)
		}

		// Runs only after a frame was actually rendered, never on the early returns above.
		frameCompleteListener?.onFrameComplete()
	}

	interface FrameCompleteListener {
		fun onFrameComplete()
	}

	internal enum class RendererTraceSection : TraceSection {
		RENDER
	}

}
