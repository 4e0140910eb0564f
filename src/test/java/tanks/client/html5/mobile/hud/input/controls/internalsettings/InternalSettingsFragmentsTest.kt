/*
 * Drives three HUD settings fragments hosted in a FragmentActivity and checks what reaches the
 * shared InternalControlSettings. Each test fills EditTexts, taps the apply button, then idles the
 * main looper, so the task posted to the "spaces" handler runs before the asserts. Input with a
 * letter or an empty field must leave the settings as they were. A valid apply still lands when
 * the fragment is removed before that task runs.
 */
package tanks.client.html5.mobile.hud.input.controls.internalsettings

import alternativa.handler.PlatformHandler
import alternativa.osgi.OSGi
import alternativa.osgi.service.storage.StorageService
import alternativa.osgi.service.storage.StorageServiceImpl
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import projects.tanks.battlefield.hud.R
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettingsWithConstImpl
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.camera.HorizontalSegment

// The battle HUD's internal settings: the "spaces" handler runs on the main looper here.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InternalSettingsFragmentsTest {
    /**
     * The same instance is registered in OSGi and read by the asserts, so the fragments' changes
     * show up here.
     */
    private lateinit var settings: InternalControlSettings
    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        // All three services are in OSGi before the activity or any fragment exists.
        OSGi.instance.registerService(StorageService::class, StorageServiceImpl(RuntimeEnvironment.getApplication()))
        settings = InternalControlSettingsWithConstImpl()
        OSGi.instance.registerService(InternalControlSettings::class, settings)
        // Bound to the main looper, the "spaces" handler's tasks wait until runSpaces idles that
        // looper.
        OSGi.instance.registerService(PlatformHandler::class, PlatformHandler(Handler(Looper.getMainLooper())), "spaces")
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    /** Hosts the fragment, types the texts into the fields by id and taps the apply button. */
    private fun apply(fragment: Fragment, button: Int, vararg texts: Pair<Int, String>) {
        // commitNow attaches the fragment at once, so requireView below already has the inflated
        // view.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()
        texts.forEach { (id, text) -> view.findViewById<EditText>(id).setText(text) }
        view.findViewById<View>(button).performClick()
    }

    private fun runSpaces() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun cameraSegmentsWithALetterStayAsTheyWere() {
        // A copy, so the comparison is with the segments as they were even if the list itself were
        // changed in place.
        val before = ArrayList(settings.camera.segments)
        apply(HorizontalCameraSettingFragment(), R.id.applyHcsButton, R.id.segments to "1,x", R.id.segCoefficient to "1,2")
        runSpaces()
        assertEquals(before, settings.camera.segments)
        // Spaces after a comma are accepted, and the i-th number pairs with the i-th coefficient:
        // "1, 3" with "1.1,2" gives (1, 1.1) and (3, 2).
        apply(HorizontalCameraSettingFragment(), R.id.applyHcsButton, R.id.segments to "1, 3", R.id.segCoefficient to "1.1,2")
        runSpaces()
        assertEquals(listOf(HorizontalSegment(1f, 1.1f), HorizontalSegment(3f, 2f)), settings.camera.segments)
    }

    @Test
    fun shootingWithAnEmptyFieldChangesNothing() {
        val shooting = settings.shooting
        apply(ShootingSettingsFragment(), R.id.applyShootingButton,
                R.id.minShootTime to "150", R.id.maxShootTime to "", R.id.distanceBetweenShoot to "0.2")
        runSpaces()
        // With the max field empty, min stays at 100 instead of 150 and the distance at 0.11
        // instead of 0.2, so no field is applied alone.
        assertEquals(listOf(100, 500, 0.11f), listOf(shooting.minTimeMs, shooting.maxTimeMs, shooting.maxDistanceBetweenTouch))
    }

    @Test
    fun turretAppliesBothFieldsOrNeither() {
        val turret = settings.turret
        val offset = turret.offsetLengthForCameraMove
        val fragment = TurretSettingsFragment()
        apply(fragment, R.id.applyChassisButton, R.id.offsetForDedzoneEdit to "20", R.id.delayForCameraMoveMsEdit to "x")
        runSpaces()
        // The letter in the delay field also keeps the valid offset of 20 out, and the delay stays
        // at 200.
        assertEquals(listOf(offset, 200L), listOf(turret.offsetLengthForCameraMove, turret.delayForCameraMoveMs))
        // Applied, then the battle's view goes before the "spaces" handler runs the task.
        fragment.requireView().findViewById<EditText>(R.id.delayForCameraMoveMsEdit).setText("300")
        fragment.requireView().findViewById<View>(R.id.applyChassisButton).performClick()
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        runSpaces()
        // The task posted by the second tap still writes 300 after the fragment is gone.
        assertEquals(300L, turret.delayForCameraMoveMs)
    }
}
