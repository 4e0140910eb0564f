/*
 * Shows a paint item's details next to a live 3D tank preview drawn on an OpenGL surface view. On
 * each store change in the paint category, the fragment loads armor, weapon and paint resources
 * into the preview. It then shows the surface after a short delay unless a dialog is open, and
 * otherwise hides it. The preview's rotation angle is saved on pause and restored on resume.
 * Pending show tasks are cancelled when the surface is hidden and on destroy.
 */
package tanks.client.html5.mobile.lobby.components.garage

import alternativa.ServiceDelegate
import alternativa.engine3d.gles.core.GraphicsQuality
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import android.graphics.PixelFormat
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.lobby.garage.GarageView
import tanks.client.html5.mobile.lobby.components.tankpreview.CommonTankPreview
import tanks.client.html5.mobile.lobby.components.tankpreview.TankPreviewController
import tanks.client.lobby.redux.garage.GaragePaintFit
import tanks.client.lobby.redux.home.GaragePreviewActions
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

class GaragePaintInfoFragment : GaragePaintFragment() {
    private val uiHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")
    lateinit var tankPreview: CommonTankPreview
    lateinit var previewController: TankPreviewController
    var tankView: GarageView? = null
    var showTask: HandlerTask? = null
    val SHOW_DELAY = 100L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The preview and its controller are built in onCreate, not with the view, so they outlive
        // view recreation; createGarageView attaches them to each new surface.
        tankPreview = CommonTankPreview(GraphicsQuality.NORMAL, distanceToTank = 550f, cameraHeight = 0f)
        previewController = TankPreviewController(tankPreview)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.garage_paint_info, container, false)
        // The root stays hidden until the end of the first onChange, so no empty layout appears
        // before a paint-category state arrives.
        view.hide()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        infoButton.setOnClickListener { store.dispatch(NavigationActions.GoTo(NavigationRoot.Garage.ItemDescription())) }
        createGarageView()
    }

    private fun createGarageView() {
        val garageView = GarageView(requireContext())
        tankView = garageView
        garageView.apply {
            this.previewController = this@GaragePaintInfoFragment.previewController
            // Putting the surface on top with an RGBA format and an 8-bit alpha EGL config lets
            // transparent pixels of the render show what lies behind the surface.
            setZOrderOnTop(true)
            holder.setFormat(PixelFormat.RGBA_8888)
            setEGLConfigChooser(8, 8, 8, 8, 16, 0)
            setRenderer(tankPreview.renderer)
            setPreserveEGLContextOnPause(true)
            // Frames are drawn only when a render is requested, not continuously.
            renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
            // Starts invisible; onChange alone decides when the tank becomes visible.
            visibility = View.INVISIBLE
        }
        requireView().findViewById<ViewGroup>(R.id.paint_preview).addView(garageView)
        tankPreview.renderer.glSurfaceView = garageView
    }

    override fun onChange(state: State, oldState: State?) {
        if (state.currentCategory != ItemViewCategoryEnum.PAINT) return

        // If armor, weapon or paint is still null, nothing is loaded into the preview and the
        // surface is hidden.
        if (updateTankParts()) {
            if (state.dialogShowApplied) {
                // Cancelling first stops a task posted by an earlier change from showing the tank
                // over the dialog.
                showTask?.let(uiHandler::removeTask)
                tankView?.hide()
            } else {
                // The task reads store.state when it runs, not this state, so a dialog opened
                // during the delay still keeps the tank hidden.
                showTask = HandlerTask {
                    tankView?.visible(!store.state.dialogState.isVisible)
                }.also { uiHandler.postDelayed(it, SHOW_DELAY) }
            }
        } else {
            showTask?.let(uiHandler::removeTask)
            tankView?.hide()
        }

        fitOnPaint(oldState, state)
        view?.findViewById<TextView>(R.id.item_name)?.text = state.currentItem.fullName
        super.onChange(state, oldState)
        view?.show()
    }

    private fun updateTankParts(): Boolean {
        val garagePreview = state.garagePreview
        val armor = garagePreview.armorResource3DS ?: return false
        val weapon = garagePreview.weaponResource3DS ?: return false
        val paint = garagePreview.paintPreview ?: return false

        tankPreview.setTankParts(armor, weapon, paint)
        return true
    }

    private fun fitOnPaint(oldState: State?, state: State) {
        // On the first call oldState is null, so the fit is dispatched as long as the current item
        // is not null; after that it is dispatched only when the item changes.
        if (oldState?.currentItem != state.currentItem)
            store.dispatch(GaragePaintFit(state.currentItem))
    }

    override fun onResume() {
        super.onResume()
        tankView?.onResume()
        // Restores the angle saved in onPause, so the tank keeps its rotation across pause and
        // resume.
        previewController.viewAngle = viewAngle
        previewController.updatesEnabled = true
    }

    override fun onPause() {
        super.onPause()
        tankView?.onPause()
        viewAngle = previewController.viewAngle
        previewController.updatesEnabled = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once the reference is dropped, the null-safe calls in onChange and the lifecycle methods
        // do nothing until a new view is created.
        tankView = null
    }

    override fun onDestroy() {
        // Removed before destruction so a delayed show cannot run against a finished fragment.
        showTask?.let(uiHandler::removeTask)
        super.onDestroy()
        store.dispatch(GaragePreviewActions.ClearPreviewPaint)
    }

    companion object {
        // Угол обзора общий для всех экземпляров фрагмента
        private var viewAngle = Math.PI.div(4).toFloat()
    }
}
