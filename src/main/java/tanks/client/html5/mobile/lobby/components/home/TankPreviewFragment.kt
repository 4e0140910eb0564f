/*
 * Shows a 3D preview of the player's tank and garage, fed by the garage preview slice of the redux
 * store. onCreate builds the preview and its controller, and onCreateView asks the store to load
 * preview data. Each onChange passes that data to updatePreview, which sets the tank parts. The
 * first complete update also builds the garage and attaches a GL surface view. Resume and pause
 * switch controller updates on or off and keep the view angle in the companion. onDestroyView
 * drops the view and asks the store to unload the data.
 */
package tanks.client.html5.mobile.lobby.components.home

import android.opengl.GLSurfaceView
import alternativa.engine3d.gles.core.GraphicsQuality
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.minofen.redux.RState
import kotlin.math.PI
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.lobby.garage.GarageView
import tanks.client.html5.mobile.lobby.components.tankpreview.CommonTankPreview
import tanks.client.html5.mobile.lobby.components.tankpreview.TankPreviewController
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.home.GaragePreview
import tanks.client.lobby.redux.home.GaragePreviewActions

class TankPreviewFragment : ConnectedFragment<TankPreviewFragment.State>(
    { store, _ -> State(
        garagePreview = store.state.garagePreview,
        graphicsQuality = store.state.settings.graphicsSettings.quality)
    }
) {

    companion object {
        /**
         * Lives in the companion, so one angle is shared by every instance and kept when a
         * fragment is recreated.
         */
        @Deprecated("")
        var viewAngle = PI.toFloat() / 4.0f
    }

    lateinit var previewController: TankPreviewController

    lateinit var tankPreview: CommonTankPreview
    var tankView: GarageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The preview is always built at NORMAL quality; the quality in State is not read here.
        val graphicsQuality = GraphicsQuality.NORMAL
        tankPreview = CommonTankPreview(graphicsQuality)
        previewController = TankPreviewController(tankPreview)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Preview data is not read here; it arrives later through onChange once the store holds
        // it.
        store.dispatch(GaragePreviewActions.Load)
        val view = inflater.inflate(R.layout.tank_preview_layout, container, false)
        return view
    }

    override fun onChange(state: State, oldState: State?) {
        updatePreview(state.garagePreview)
    }

    private fun updatePreview(preview: GaragePreview) {
        // Nothing is drawn until params, weapon, armor and paint are all non-null; the drone alone
        // may be null.
        val params = preview.params ?: return
        val weaponResource3DS = preview.weaponResource3DS ?: return
        val armorResource3DS = preview.armorResource3DS ?: return
        val paint = preview.paint ?: return

        tankPreview.setTankParts(armorResource3DS, weaponResource3DS, paint, preview.droneResource3DS)

        // The garage and surface view are created once per view lifetime; onDestroyView clears
        // tankView so a new view gets a new GarageView.
        if (tankView == null) {
            tankPreview.setupGarage(params.garageBox, params.skyboxFrontSide)
            createTankView()
        }
    }

    private fun createTankView() {
        val context = requireContext()
        val view =
            GarageView(context).apply {
                setRenderer(tankPreview.renderer)
                // Keeps the GL context across onPause so textures need not be reloaded on resume.
                preserveEGLContextOnPause = true
                renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
                previewController = this@TankPreviewFragment.previewController
            }
        tankView = view
        // requireView throws if the fragment has no view yet, so this must run after onCreateView.
        requireView().findViewById<ViewGroup>(R.id.renderView).addView(view)
        tankPreview.renderer.glSurfaceView = view
    }

    override fun onResume() {
        super.onResume()

        tankView?.onResume()
        // Restores the angle saved by the last onPause, so rotation survives leaving and
        // returning.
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
        tankView = null
        store.dispatch(GaragePreviewActions.Unload)
    }

    data class State(
        val garagePreview: GaragePreview,
        val graphicsQuality: GraphicsQuality
    ) : RState
}
