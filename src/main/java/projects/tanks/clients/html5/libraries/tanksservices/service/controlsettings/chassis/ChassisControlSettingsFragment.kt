/*
 * Shows the chassis control preferences from an XML resource and keeps each text-entry
 * preference's summary equal to its stored text. create passes a background colour through the
 * fragment arguments, and onViewCreated applies it to the view. onCreate fills every summary once
 * by walking the preference tree. While resumed, the fragment listens for preference changes and
 * refreshes the summary of the changed key.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.chassis

import android.content.SharedPreferences
import android.os.Bundle
import android.preference.EditTextPreference
import android.preference.Preference
import android.preference.PreferenceFragment
import android.preference.PreferenceGroup
import android.view.View

import com.example.tanksserviceskt.R

class ChassisControlSettingsFragment : PreferenceFragment(), SharedPreferences.OnSharedPreferenceChangeListener {
    companion object {
        const val BACKGROUND_COLOR_KEY = "ChassisControlSettingsFragment.backgroundColor"


        /**
         * A fragment built with the plain constructor has no arguments, so onViewCreated leaves
         * its background unchanged.
         */
        fun create(backgroundColor: Int) : ChassisControlSettingsFragment {
            val result = ChassisControlSettingsFragment()
            val args = Bundle(1)
            args.putInt(BACKGROUND_COLOR_KEY, backgroundColor)
            result.arguments = args
            return result
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.prefs_chassis_control)
        val preferenceScreen = preferenceScreen
        setupSummaries(preferenceScreen)
    }

    /**
     * Recurses depth-first so preferences nested in categories or sub-screens also get summaries;
     * only leaves reach setupSummary.
     */
    private fun setupSummaries(preference: Preference) {

        if (preference is PreferenceGroup) {
            val group: PreferenceGroup = preference
            val preferenceCount: Int = group.preferenceCount
            var i = 0
            while (i < preferenceCount) {
                setupSummaries(group.getPreference(i))
                ++i
            }
        } else {
            setupSummary(preference)
        }
    }

    private fun setupSummary(preference: Preference) {
        // Other preference kinds keep the summary given in the resource.
        if (preference is EditTextPreference) {
            val editTextPref = preference
            editTextPref.summary = editTextPref.text
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        if (args != null) {
            view.setBackgroundColor(args.getInt(BACKGROUND_COLOR_KEY))
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause, so summaries are refreshed by this listener only while the fragment
        // is resumed.
        preferenceScreen.sharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        preferenceScreen.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
    }


    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences,
        key: String
    ) {

        // Keys that are not on this screen return null and are ignored.
        val pref: Preference? = findPreference(key)
        if (pref != null) {
            setupSummary(pref)
        }
    }



}
