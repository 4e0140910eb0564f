/*
 * Draws one frame with OpenGL ES by sorting material entries into ordered stage groups and then
 * running each group with its own GL state. render refreshes time, the optional low-resolution
 * target, camera matrices, fog parameters and shadows, and clears the frame. It then walks the
 * scene with this renderer, and each pipeline group draws and empties its list. The renderer
 * caches the current program, the enabled attribute count, blend factors, toggles, depth mask and
 * depth range, so it skips repeated GL calls. GL resources are created lazily through
 * prepareResource and are tracked by identity until dispose.
 */
package alternativa.engine3d.core

import alternativa.engine3d.ObservableBoolean
import alternativa.engine3d.ProgramsRegistry
import alternativa.engine3d.gles.GLCapabilities
import alternativa.engine3d.gles.core.Color
import alternativa.engine3d.gles.core.GraphicsQuality
import alternativa.engine3d.gles.core.Shadows
import alternativa.engine3d.gles.core.VertexArrayObject
import alternativa.engine3d.gles.glsl.GlslProgram
import alternativa.engine3d.gles.programs.SingleTextureDeviceCoordsProgramSources
import alternativa.engine3d.objects.MaterialEntry
import alternativa.math.Vector3
import alternativa.utils.A3D
import alternativa.utils.floatArrayListOf
import alternativa.utils.resources.GLResource
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.DepthTextureResource
import alternativa.utils.resources.textures.GLTexture
import alternativa.utils.resources.textures.GLTextureActivator
import alternativa.utils.resources.textures.RenderTargetTextureResource
import alternativa.utils.resources.textures.TextureSlot

import android.opengl.GLES20
import android.opengl.GLES20.GL_ALWAYS
import android.opengl.GLES20.GL_ARRAY_BUFFER
import android.opengl.GLES20.GL_BLEND
import android.opengl.GLES20.GL_COLOR_BUFFER_BIT
import android.opengl.GLES20.GL_DEPTH_BUFFER_BIT
import android.opengl.GLES20.GL_DEPTH_TEST
import android.opengl.GLES20.GL_ELEMENT_ARRAY_BUFFER
import android.opengl.GLES20.GL_EQUAL
import android.opengl.GLES20.GL_FLOAT
import android.opengl.GLES20.GL_FRAMEBUFFER
import android.opengl.GLES20.GL_KEEP
import android.opengl.GLES20.GL_LINES
import android.opengl.GLES20.GL_NEAREST
import android.opengl.GLES20.GL_ONE
import android.opengl.GLES20.GL_ONE_MINUS_SRC_ALPHA
import android.opengl.GLES20.GL_RENDERBUFFER
import android.opengl.GLES20.GL_REPLACE
import android.opengl.GLES20.GL_SRC_ALPHA
import android.opengl.GLES20.GL_STENCIL_BUFFER_BIT
import android.opengl.GLES20.GL_STENCIL_TEST
import android.opengl.GLES20.GL_TEXTURE0
import android.opengl.GLES20.GL_TEXTURE_2D
import android.opengl.GLES20.GL_TRIANGLES
import android.opengl.GLES20.GL_TRIANGLE_FAN
import android.opengl.GLES20.GL_UNSIGNED_SHORT
import android.opengl.GLES30.GL_DRAW_FRAMEBUFFER
import android.opengl.GLES30.GL_READ_FRAMEBUFFER
import android.util.Log

import com.obraro.mobile.shaders.sources.ShaderProgramSources

import java.util.Collections
import java.util.IdentityHashMap

/**
 * When resolutionDivisor is above 1, scene groups draw into a texture sized surface/divisor, and
 * that texture is scaled onto the back buffer near the end of the pipeline. As a
 * GLTextureActivator, it binds textures for the current program through activateTexture.
 */
class Renderer(val programsRegistry: ProgramsRegistry, private val resolutionDivisor: Int) : GLTextureActivator {

    /**
     * The body runs after all property initializers, so shadows and lighting already exist.
     * decalsEnabled may still end up false, because its setter rejects GL versions of 2 and below.
     */
    constructor(programsRegistry: ProgramsRegistry, quality: GraphicsQuality) : this(programsRegistry, quality.resolutionDivisor) {
        shadows.enabled = quality.shadowsEnabled
        lighting.enabled = quality.lightsEnabled
        decalsEnabled = quality.decalsEnabled
    }

    private val lightsGroup = TransparentRenderGroup(false)
    private val shadowGroup = ShadowsRenderGroup()
    private val depthRender = LinearDepthTextureRenderGroup()
    private val opaque = OpaqueRenderGroup()
    private val composedSprite = OpaqueRenderGroup()
    val outline = OutlineRenderGroup()
    private val skyBox = SkyBoxGroup()
    private val transparentMeshes = TransparentRenderGroup(true)
    private val decals = TransparentRenderGroup(false)
    // special case. never to the depth and always on top
    private val movementTrajectory = TransparentRenderGroup(false, true)
    private val localTank = TransparentRenderGroup(true)
    private val bonusMeshesOpaque = OpaqueRenderGroup()
    private val bonusMeshesTransparent = TransparentRenderGroup(false)
    private val effects = TransparentRenderGroup(false)
    private val flags = TransparentRenderGroup(true)
    private val userTitles = TransparentRenderGroup(false)
    private val spritesOnTop = RenderOnTopGroup()
    private val flagsMarkers = RenderOnTopGroup()
    private val hudIndicators = RenderOnTopGroup()
    private val lowResTextureGroup = LowResTextureRenderGroup()
    private val guiControls = GuiControlsGroup()
    private val debugGuiControls = GuiControlsGroup()
    /**
     * addMaterialEntry indexes this array by Stage.ordinal, so both lists must keep the same order
     * and length (22 each); for example Stage.Lights has ordinal 11, which selects lightsGroup.
     * Order also matters: depthRender reads opaque's list before opaque clears it, and the low-res
     * blit runs before the GUI groups, so GUI stays at full resolution.
     */
    private val pipeline: Array<RenderGroup> =
            arrayOf(
                    shadowGroup,
                    depthRender,
                    opaque,
                    composedSprite,
                    outline,
                    skyBox,
                    decals,
                    transparentMeshes,
                    movementTrajectory,
                    localTank,
                    bonusMeshesOpaque,
                    lightsGroup,
                    bonusMeshesTransparent,
                    effects,
                    flags,
                    userTitles,
                    spritesOnTop,
                    flagsMarkers,
                    hudIndicators,
                    lowResTextureGroup,
                    guiControls,
                    debugGuiControls
            )
    // Creating resources
    //region 
    private val resources: MutableSet<GLResource> = Collections.newSetFromMap(IdentityHashMap(1024))
    /**
     * Currently bound program. Every uniform and attribute helper dereferences it with !!, so
     * setProgram must run before them.
     */
    private var program: GlslProgram? = null
    /**
     * Count of enabled vertex attribute arrays, always indices 0 until this value.
     */
    private var buffersEnabled = 0
    /**
     * Next free texture unit for activateTexture. Each draw call resets it to 0.
     */
    private var samplerIndex = 0
    /**
     * Per-frame counters, zeroed at the end of render.
     */
    private var drawCalls = 0
    private var shadowDrawCalls = 0
    /**
     * When false, render only clears the frame. Volatile so a write from another thread is seen by
     * the render thread.
     */
    @Volatile var enabled: Boolean = true

    //endregion 
    // Parameters for shaders
    //region 
    var fogParam_x = 0f
        private set
    var fogParam_y = 0f
        private set
    //endregion 
    // OpenGL state
    //region 
    private var blendSourceFactor = GL_ONE
    private var blendDestinationFactor = 0
    /**
     * Each toggle is an ObservableBoolean whose listener calls glEnable or glDisable with the
     * given capability.
     */
    var blendEnabled by glToggle(false, GL_BLEND)
    var stencilTestEnabled by glToggle(false, GL_STENCIL_TEST)
    var depthTestEnabled by glToggle(true, GL_DEPTH_TEST)

    /**
     * Like the other cached states below, GL is called only when the value changes, so any direct
     * GL call that alters this state makes the cache stale.
     */
    var depthMask = true
        set(value) {
            if (field != value) {
                field = value
                A3D.glDepthMask(value)
            }
        }

    /**
     * Turns all four color channels on or off together. Depth-only passes turn it off.
     */
    var drawingEnabled = true
        set(value) {
            if (field != value) {
                field = value
                A3D.glColorMask(value, value, value, value)
            }
        }

    /**
     * Each depth-range setter sends the other bound unchanged, because glDepthRange takes both.
     */
    var depthRangeMin = 0f
        set(value) {
            if (field != value) {
                field = value
                A3D.glDepthRange(value, depthRangeMax)
            }
        }


    var depthRangeMax = 1f
        set(value) {
            if (field != value) {
                field = value
                A3D.glDepthRange(depthRangeMin, value)
            }
        }

    /**
     * Back-buffer viewport kept so setRenderToBackBuffer and the blit can restore it after a
     * texture target changed the GL viewport.
     */
    private var viewportX: Int = 0
    private var viewportY: Int = 0

    var viewportWidth = 1
        private set

    var viewportHeight = 1
        private set

    /**
     * Width divided by height, for example 1920x1080 gives about 1.778.
     */
    var viewportAspect = 1f
        private set

    //endregion 
    // Lights
    //region 
    val shadows = Shadows(1024)
    val lighting = alternativa.engine3d.gles.core.Lighting(shadows)
    var fogEnd = 46440f
    var fogStart = 7500f
    var fogColor = Color(0.5913581f, 0.7909676f, 0.9150943f)
    //endregion 
    val depthTexture = DepthTextureResource(1024, 1024)
    val time = Time()
    /**
     * Scratch matrix shared by renderDepth, so it is overwritten on every call.
     */
    val matrix4x4 = FloatArray(16)
    // Rendering
    //region 
    private var lowResolutionTexture: RenderTargetTextureResource? = if (this.resolutionDivisor > 1) RenderTargetTextureResource(1, 1, GLCapabilities.glVersion) else null
    /**
     * Creates every registered program up front. Programs already in resources are skipped, so
     * this only recreates them after dispose has emptied the set.
     */
    fun prepareNewContext() { programsRegistry.getPrograms().forEach { prepareResource(it) } }

    /**
     * Shadows are updated before any group runs, because ShadowsRenderGroup renders into
     * shadows.texture.
     */
    fun render(surfaceWidth: Int, surfaceHeight: Int, scene: Object3DContainer, camera: Camera3D) {
        time.update()
        lowResolutionTexture?.resize(surfaceWidth / resolutionDivisor, surfaceHeight / resolutionDivisor)
        camera.viewWidth = surfaceWidth.toFloat()
        camera.viewHeight = surfaceHeight.toFloat()
        camera.composeMatrices()
        fogParam_x = -1f / (fogEnd - fogStart)
        fogParam_y = fogEnd / (fogEnd - fogStart)
        if (shadows.enabled) {
            shadows.update(camera)
        }
        setViewport(0, 0, surfaceWidth, surfaceHeight)
        clear()
        // The default target is chosen only after the scene pass, and the pipeline then clears
        // each group right after drawing it, so every frame starts with empty lists. Groups built
        // with checkNotEmpty = false run even when empty.
        if (enabled) {
            scene.render(camera, this)
            chooseDefaultRenderTarget()
            for (group in pipeline) {
                group.renderIfNotEmpty(camera)
                group.clear()
            }
        }
        // These counters are reset after the pipeline, so they hold the current frame's totals
        // only during rendering.
        drawCalls = 0
        shadowDrawCalls = 0
    }

    /**
     * Builds the MVP from viewProjection and the object's world matrix into matrix4x4, and feeds
     * only the first 3 floats of each vertex as "vertex". drawTriangles adds to drawCalls, so one
     * call here counts in both counters.
     */
    fun renderDepth(sources: ShaderProgramSources, camera: Camera3D, object3d: Object3D, viewProjection: FloatArray, vertexBuffer: VertexBufferResource, indexBuffer: IndexBufferResource) {
        setProgram(sources)
        uniform1f("near", camera.nearClipping)
        uniform1f("far", camera.farClipping)
        multiplyMM4(viewProjection, object3d.worldMatrix, matrix4x4)
        uniform4x4f("mvp", matrix4x4)
        setVertexBuffer("vertex", vertexBuffer, 3, 0)
        shadowDrawCalls++
        drawTriangles(indexBuffer)
    }

    /**
     * Unbinds texture units 0–7, attribute arrays 0–7, buffers and the framebuffer, then disposes
     * every tracked resource. Clearing the set and the program cache makes the next
     * prepareResource or setProgram recreate and rebind them.
     */
    fun dispose() {
        Log.w(">>>", "======== Renderer dispose ========")
        for (i in 0..7) {
            A3D.glActiveTexture(GL_TEXTURE0 + i)
            A3D.glBindTexture(GL_TEXTURE_2D, 0)
        }
        for (i in 0..7) {
            A3D.glDisableVertexAttribArray(i)
        }
        A3D.glBindBuffer(GL_ARRAY_BUFFER, 0)
        A3D.glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, 0)
        A3D.glBindFramebuffer(GL_FRAMEBUFFER, 0)
        for (resource in resources) {
            resource.dispose()
        }
        resources.clear()
        program = null
        buffersEnabled = 0
    }

    /**
     * Lazy one-time creation, keyed by object identity rather than equals, since the set is backed
     * by an IdentityHashMap.
     */
    fun prepareResource(resource: GLResource) {
        if (!resources.contains(resource)) {
            resource.create()
            resources.add(resource)
        }
    }
    //endregion
    // Public API
    //region
    /**
     * Binds program, prepares it and defines this program as the current program
     * @param sources the program sources
     */
    fun setProgram(sources: ShaderProgramSources) {
        val program: GlslProgram = programsRegistry.getProgram(sources)
        prepareResource(program)
        setProgram(program)
    }

    /**
     * Adjusts enabled attribute arrays to the new program. For example, going from 4 to 2 disables
     * indices 2 and 3, and going from 2 to 5 enables 2, 3 and 4. Rebinding the same program does
     * nothing.
     */
    private fun setProgram(program: GlslProgram) {
        if (this.program != program) {
            this.program = program
            A3D.glUseProgram(program.programName)
            var i = buffersEnabled
            while (i < program.maxBuffers) {
                A3D.glEnableVertexAttribArray(i)
                ++i
            }
            i = program.maxBuffers
            while (i < buffersEnabled) {
                A3D.glDisableVertexAttribArray(i)
                ++i
            }
            buffersEnabled = program.maxBuffers
        }
    }

    private fun setBlendFactors(sourceFactor: Int, destinationFactor: Int) {
        if (blendSourceFactor != sourceFactor || blendDestinationFactor != destinationFactor) {
            blendSourceFactor = sourceFactor
            blendDestinationFactor = destinationFactor
            A3D.glBlendFunc(sourceFactor, destinationFactor)
        }
    }

    private fun setRenderToBackBuffer() {
        A3D.glBindFramebuffer(GL_FRAMEBUFFER, 0)
        A3D.glBindRenderbuffer(GL_RENDERBUFFER, 0)
        A3D.glViewport(viewportX, viewportY, viewportWidth, viewportHeight)
    }

    /**
     * Every switch to a texture target clears it, so shadow and depth passes must finish before
     * colour is drawn into the low-res target; switching back to it wipes that target.
     */
    private fun setRenderToTexture(texture: RenderTargetTextureResource) {
        prepareResource(texture)
        A3D.glBindFramebuffer(GL_FRAMEBUFFER, texture.framebuffer.buffer)
        A3D.glViewport(0, 0, texture.width, texture.height)
        clear()
    }

    private fun setRenderToDepthTexture(texture: DepthTextureResource) {
        prepareResource(texture)
        A3D.glBindFramebuffer(GL_FRAMEBUFFER, texture.framebuffer.buffer)
        A3D.glViewport(0, 0, texture.width, texture.height)
        clear()
    }

    /**
     * Uses GLES 3 framebuffer blit, stretching the whole texture over the stored viewport with
     * nearest filtering, and leaves framebuffer 0 bound for both reading and drawing.
     */
    private fun blitTextureToBackBuffer(texture: RenderTargetTextureResource) {
        if (!resources.contains(texture)) throw Exception("Texture is not prepared!")
        A3D.glBindFramebuffer(GL_READ_FRAMEBUFFER, texture.framebuffer.buffer)
        A3D.glBindFramebuffer(GL_DRAW_FRAMEBUFFER, 0)
        A3D.glBlitFramebuffer(0, 0, texture.width, texture.height, viewportX, viewportY, viewportX + viewportWidth, viewportY + viewportHeight, GL_COLOR_BUFFER_BIT, GL_NEAREST)
        A3D.glBindFramebuffer(GL_FRAMEBUFFER, 0)
    }

    private fun chooseDefaultRenderTarget() {
        if (lowResolutionTexture == null) {
            setRenderToBackBuffer()
        } else {
            setRenderToTexture(lowResolutionTexture!!)
        }
    }

    /**
     * Uniforms missing from the program are ignored. Otherwise the slot goes to unit samplerIndex,
     * and the sampler uniform at location + locationOffset is set to that unit. Several textures
     * in one draw therefore get units 0, 1, 2 and so on.
     */
    override fun activateTexture(name: String, textureSlot: TextureSlot, locationOffset: Int) {
        val location = program!!.uniformLocations[name] ?: return
        prepareResource(textureSlot)
        A3D.glActiveTexture(GL_TEXTURE0 + samplerIndex)
        A3D.glBindTexture(GL_TEXTURE_2D, textureSlot.texture)
        A3D.glUniform1i(location + locationOffset, samplerIndex++)
    }

    /**
     * Stride is the buffer's own floatsPerVertex times 4 bytes, and the offset is offsetInFloats
     * times 4. For 4 floats per vertex, "uv" at offset 2 starts at byte 8 with stride 16. A
     * missing attribute returns before the buffer is created.
     */
    fun setVertexBuffer(name: String, buffer: VertexBufferResource, floatsPerVertex: Int, offsetInFloats: Int) {
        val location = program!!.attributeLocations[name] ?: return
        prepareResource(buffer)
        A3D.glBindBuffer(GL_ARRAY_BUFFER, buffer.bufferName)
        A3D.glVertexAttribPointer(location, floatsPerVertex, GL_FLOAT, false, buffer.floatsPerVertex * 4, offsetInFloats * 4)
    }

    /**
     * All uniform helpers silently skip names the current program lacks, so one draw routine can
     * serve programs with different uniforms.
     */
    fun uniform1f(name: String, x: Float) {
        val location = program!!.uniformLocations[name] ?: return
        A3D.glUniform1f(location, x)
    }

    fun uniform3f(name: String, x: Float, y: Float, z: Float, locationOffset: Int = 0) {
        val location = program!!.uniformLocations[name] ?: return
        A3D.glUniform3f(location + locationOffset, x, y, z)
    }

    fun uniform3f(name: String, v: Vector3) {
        uniform3f(name, v.x, v.y, v.z)
    }

    /**
     * A two-argument call resolves to the overload above, because Kotlin prefers the candidate
     * that needs no default arguments.
     */
    fun uniform3f(name: String, v: Vector3, locationOffset: Int = 0) {
        uniform3f(name, v.x, v.y, v.z, locationOffset)
    }

    fun uniform4f(name: String, x: Float, y: Float, z: Float, w: Float, locationOffset: Int = 0) {
        val location = program!!.uniformLocations[name] ?: return
        A3D.glUniform4f(location + locationOffset, x, y, z, w)
    }

    fun uniform2f(name: String, x: Float, y: Float, locationOffset: Int = 0) {
        val location = program!!.uniformLocations[name] ?: return
        A3D.glUniform2f(location + locationOffset, x, y)
    }

    fun uniform2f(name: String, x: Int, y: Int) = uniform2f(name, x.toFloat(), y.toFloat())

    /**
     * Uploads a single matrix read from offset 0 of the array.
     */
    fun uniform3x3f(name: String, matrix: FloatArray, transpose: Boolean = false) {
        val location = program!!.uniformLocations[name] ?: return
        A3D.glUniformMatrix3fv(location, 1, transpose, matrix, 0)
    }

    fun uniform4x4f(name: String, matrix: FloatArray, transpose: Boolean = false) {
        val location = program!!.uniformLocations[name] ?: return
        A3D.glUniformMatrix4fv(location, 1, transpose, matrix, 0)
    }

    /**
     * The stencil write mask is forced to 0xFF first so glClear resets every stencil bit.
     */
    private fun clear(red: Float = 0f, green: Float = 0f, blue: Float = 0f, alpha: Float = 0f, depth: Float = 1f, stencil: Int = 0) {
        A3D.glClearColor(red, green, blue, alpha)
        A3D.glClearDepthf(depth)
        setStencilMask(0xFF)
        A3D.glClearStencil(stencil)
        A3D.glClear(GL_COLOR_BUFFER_BIT or GL_DEPTH_BUFFER_BIT or GL_STENCIL_BUFFER_BIT)
    }

    /**
     * Indices are read as unsigned 16-bit values, so a mesh can address at most 65536 vertices.
     * Resetting samplerIndex lets the next draw reuse units from 0.
     */
    fun drawTriangles(indexBuffer: IndexBufferResource) {
        prepareResource(indexBuffer)
        A3D.glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, indexBuffer.bufferName)
        A3D.glDrawElements(GL_TRIANGLES, indexBuffer.indexCount, GL_UNSIGNED_SHORT, 0)
        drawCalls++
        samplerIndex = 0
    }

    /**
     * bindBuffers is called once, on creation, while the program selected by bindVAO is current.
     */
    private fun prepareVAO(vao: VertexArrayObject) {
        if (!resources.contains(vao)) {
            vao.create()
            vao.bindBuffers(this)
            resources.add(vao)
        }
    }

    fun bindVAO(program: ShaderProgramSources, vao: VertexArrayObject) {
        setProgram(program)
        prepareVAO(vao)
        A3D.glBindVertexArray(vao.index)
    }

    /**
     * Expects bindVAO first. Unbinding afterwards keeps later element-buffer binds from changing
     * the VAO's state.
     */
    fun drawVAO(vao: VertexArrayObject) {
        A3D.glDrawElements(GL_TRIANGLES, vao.indicesCount, GL_UNSIGNED_SHORT, 0)
        A3D.glBindVertexArray(0)
        drawCalls++
        samplerIndex = 0
    }

    private fun clearStencil() {
        setStencilMask(0xFF)
        A3D.glClearStencil(0)
        A3D.glClear(GL_STENCIL_BUFFER_BIT)
    }

    /**
     * The reference value is compared through a fixed 0xFF mask, while mask sets which stencil
     * bits may be written.
     */
    private fun setStencilFunc(value: Int, func: Int, testFail: Int, depthFail: Int, bothPassed: Int, mask: Int) {
        A3D.glStencilFunc(func, value, 0xFF)
        A3D.glStencilOp(testFail, depthFail, bothPassed)
        setStencilMask(mask)
    }

    private fun setStencilMask(mask: Int) {
        A3D.glStencilMask(mask)
    }

    /**
     * Unlike drawTriangles, this does not add to drawCalls.
     */
    fun drawLines(indexBuffer: IndexBufferResource) {
        prepareResource(indexBuffer)
        A3D.glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, indexBuffer.bufferName)
        A3D.glDrawElements(GL_LINES, indexBuffer.indexCount, GL_UNSIGNED_SHORT, 0)
        samplerIndex = 0
    }
    //endregion 
    // Classes
    //region 
    enum class Stage {
        Shadows, DepthRender, Opaque, ComposedSprite, Outline, SkyBox, Decals, TransparentMeshes, MovementTrajectory, LocalTank, BonusMeshesOpaque, Lights, BonusMeshesTransparent, Effects, Flags, UserTitles, SpritesOnTop, FlagsMarkers, HudIndicators, LowResTexture, GuiControls, DebugGuiControls
    }

    /**
     * renderIfNotEmpty skips empty groups unless checkNotEmpty is false, which groups that work
     * from other data use.
     */
    abstract inner class RenderGroup(private val checkNotEmpty: Boolean = true) {
        val renderList: ArrayList<MaterialEntry> = ArrayList(1024)

        fun add(entry: MaterialEntry) { renderList.add(entry) }

        fun clear() { renderList.clear() }

        fun renderIfNotEmpty(camera: Camera3D) { if (!checkNotEmpty || !renderList.isEmpty()) render(camera) }

        abstract fun render(camera: Camera3D)
    }

    /**
     * Switches to the back buffer itself, so GUI is drawn at full resolution after the low-res
     * blit. It uses alpha blending without depth test or writes, then restores the defaults other
     * groups expect.
     */
    inner class GuiControlsGroup : RenderGroup() {
        override fun render(camera: Camera3D) {
            setRenderToBackBuffer()
            blendEnabled = true
            depthTestEnabled = false
            depthMask = false
            setBlendFactors(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA)
            for (i in 0 until renderList.size) renderList[i].draw(this@Renderer, camera)
            depthMask = true
            depthTestEnabled = true
            blendEnabled = false
        }
    }

    inner class LowResTextureRenderGroup : RenderGroup(false) {
        /**
         * Each row holds clip-space x, y followed by u, v, covering the whole screen as a triangle
         * fan.
         */
        private val quadVertices = VertexBufferResource(4, floatArrayListOf(
                -1f, -1f, 0f, 0f,
                1f, -1f, 1f, 0f,
                1f, 1f, 1f, 1f,
                -1f, 1f, 0f, 1f
        ))

        override fun render(camera: Camera3D) {
            val lowResTexture = lowResolutionTexture ?: return
            // GLES 3 uses a blit; GLES 2 draws a textured quad instead.
            if (GLCapabilities.glVersion > 2) {
                blitTextureToBackBuffer(lowResTexture)
            } else {
                renderTextureToBackBuffer(lowResTexture)
            }
        }

        /**
         * The program must be set before setVertexBuffer, because attribute locations come from
         * the current program. glDrawArrays is called directly, so samplerIndex is reset here and
         * drawCalls is not counted.
         */
        private fun renderTextureToBackBuffer(texture: GLTexture) {
            setProgram(SingleTextureDeviceCoordsProgramSources.get())
            setRenderToBackBuffer()
            prepareResource(quadVertices)
            setVertexBuffer("pos", quadVertices, 2, 0)
            setVertexBuffer("uv", quadVertices, 2, 2)
            texture.attach(this@Renderer, "texture")
            GLES20.glDrawArrays(GL_TRIANGLE_FAN, 0, 4)
            samplerIndex = 0
        }
    }

    /**
     * Alpha-blended with the depth test off, so entries always appear on top. The depth mask is
     * left as it is.
     */
    inner class RenderOnTopGroup : RenderGroup() {
        override fun render(camera: Camera3D) {
            blendEnabled = true
            depthTestEnabled = false
            setBlendFactors(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA)
            for (i in 0 until renderList.size) renderList[i].draw(this@Renderer, camera)
            depthTestEnabled = true
            blendEnabled = false
        }
    }

    /**
     * Blend mode is picked per entry: additive objects use SRC_ALPHA/ONE, and others use standard
     * alpha blending. Afterwards the depth test, depth writes and blending go back to their
     * defaults.
     */
    inner class TransparentRenderGroup(private val writeToDepth: Boolean,
                                       private val onTop: Boolean = false) : RenderGroup() {

        override fun render(camera: Camera3D) {
            depthTestEnabled = !onTop
            depthMask = writeToDepth
            blendEnabled = true
            for (i in 0 until renderList.size) {
                val entry = renderList[i]
                if (entry.object3d.additiveBlendMode) {
                    setBlendFactors(GL_SRC_ALPHA, GL_ONE)
                } else {
                    setBlendFactors(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA)
                }
                entry.draw(this@Renderer, camera)
            }
            blendEnabled = false
            depthMask = true
            depthTestEnabled = true
        }
    }

    /**
     * Pass one draws originalMeshes with colour and depth writes off, writing stencil 1 wherever
     * they cover, even where depth fails. Pass two draws the outline entries only where stencil is
     * still 0, with depth testing off. originalMeshes is emptied only here, and this method runs
     * only when renderList has entries.
     */
    inner class OutlineRenderGroup : RenderGroup() {
        val originalMeshes = ArrayList<MaterialEntry>()

        override fun render(camera: Camera3D) {
            stencilTestEnabled = true
            clearStencil()
            setStencilFunc(1, GL_ALWAYS, GL_KEEP, GL_REPLACE, GL_REPLACE, 0xFF)
            drawingEnabled = false
            depthMask = false
            for (i in 0 until originalMeshes.size) {
                originalMeshes[i].draw(this@Renderer, camera)
            }
            drawingEnabled = true
            depthMask = true
            setStencilFunc(0, GL_EQUAL, GL_KEEP, GL_KEEP, GL_KEEP, 0x00)
            depthTestEnabled = false
            for (i in 0 until renderList.size) renderList[i].draw(this@Renderer, camera)
            depthTestEnabled = true
            stencilTestEnabled = false
            originalMeshes.clear()
        }
    }

    /**
     * Draws with whatever default state earlier groups restored: depth test and writes on,
     * blending off.
     */
    inner class OpaqueRenderGroup : RenderGroup() {
        override fun render(camera: Camera3D) { for (i in 0 until renderList.size) renderList[i].draw(this@Renderer, camera) }
    }

    /**
     * Mapping skybox depth into [0.999, 1] places it behind nearly everything. Because it draws
     * after opaque, the depth test hides it behind that geometry.
     */
    inner class SkyBoxGroup : RenderGroup() {
        override fun render(camera: Camera3D) {
            depthRangeMin = 0.999f
            for (i in 0 until renderList.size) renderList[i].draw(this@Renderer, camera)
            depthRangeMin = 0f
        }
    }

    /**
     * Runs even with an empty list, because it draws opaque's entries into depthTexture, and only
     * when decals are enabled. Returning to the default target clears it before opaque draws.
     */
    inner class LinearDepthTextureRenderGroup : RenderGroup(false) {
        override fun render(camera: Camera3D) {
            if (decalsEnabled) {
                setRenderToDepthTexture(depthTexture)
                drawingEnabled = false
                val opaqueList = opaque.renderList
                for (i in 0 until opaqueList.size) opaqueList[i].renderLinearDepth(this@Renderer, camera)
                drawingEnabled = true
                chooseDefaultRenderTarget()
            }
        }
    }

    /**
     * Draws shadow casters into shadows.texture with colour writes off, then returns to the
     * default target, which is cleared on entry.
     */
    inner class ShadowsRenderGroup : RenderGroup() {
        override fun render(camera: Camera3D) {
            if (!shadows.enabled) {
                return
            }
            setRenderToDepthTexture(shadows.texture)
            drawingEnabled = false
            for (i in 0 until renderList.size) renderList[i].castShadow(this@Renderer, camera)
            drawingEnabled = true
            chooseDefaultRenderTarget()
        }
    }
    //endregion 
    // Other
    //region 
    var decalsEnabled: Boolean = false
        set(value) { field = value && GLCapabilities.glVersion > 2 }

    private fun glToggle(initialValue: Boolean, option: Int): ObservableBoolean {
        return ObservableBoolean(initialValue, object : ObservableBoolean.ChangeListener {
            override fun onChange(value: Boolean) {
                if (value) {
                    A3D.glEnable(option)
                } else {
                    A3D.glDisable(option)
                }
            }
        })
    }

    /**
     * Stores the rectangle for later restores and computes viewportAspect; a height of 0 makes the
     * aspect infinite.
     */
    private fun setViewport(x: Int, y: Int, width: Int, height: Int) {
        viewportX = x
        viewportY = y
        viewportHeight = height
        viewportWidth = width
        viewportAspect = width / height.toFloat()
        A3D.glViewport(x, y, width, height)
    }

    /**
     * Entries stay in the group until its pass runs in render, which then clears them.
     */
    fun addMaterialEntry(stage: Stage, entry: MaterialEntry) { pipeline[stage.ordinal].add(entry) }
    //endregion 
}
