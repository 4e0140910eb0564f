/*
 * Shows the horizontal aim assist preferences from an XML resource and keeps each text field's
 * summary equal to its stored text. create passes a background colour through the fragment
 * arguments, which onViewCreated then applies. The change listener is registered only between
 * onResume and onPause, so summaries refresh while the screen is visible, and the preferences stop
 * holding the fragment afterwards.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.aimassist

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.example.tanksserviceskt.R

class AimAssistSettingsFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {
    companion object {
        const val BACKGROUND_COLOR_KEY = "AimAssistSettingsFragment.backgroundColor"
        fun create(backgroundColor: Int): AimAssistSettingsFragment = AimAssistSettingsFragment().apply {
            arguments = Bundle(1).apply {
                putInt(BACKGROUND_COLOR_KEY, backgroundColor)
            }
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.prefs_horizontal_aim_assist)
        with(preferenceScreen) {
            // Only direct children of the screen are visited, so text fields nested inside a
            // category get no initial summary.
            for (i in 0 until preferenceCount) {
                setupSummary(getPreference(i))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments at all the colour is left unchanged; if arguments exist without the
        // key, getInt yields 0.
        view.setBackgroundColor(arguments?.getInt(BACKGROUND_COLOR_KEY) ?: return)
    }

    override fun onResume() {
        super.onResume()
        preferenceScreen.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        preferenceScreen.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
    }

    private fun setupSummary(preference: Preference) {
        when (preference) {
            is EditTextPreference -> preference.summary = preference.text
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        // Keys with no matching preference on this screen are ignored.
        setupSummary(findPreference(key) ?: return)
    }
}
