/*
 * Registers the library's service implementations with the OSGi container when the bundle starts.
 * start first creates the battle info, premium, clock and internal control settings services with
 * no arguments. It then builds chassis control settings backed by shared preferences, using an
 * Android Context injected through a ServiceDelegate.
 */
package projects.tanks.clients.html5.libraries.tanksservices

import alternativa.ServiceDelegate
import alternativa.osgi.OSGi
import alternativa.osgi.bundle.IBundleActivator
import android.content.Context
import projects.tanks.clients.html5.libraries.tanksservices.service.battle.BattleInfoService
import projects.tanks.clients.html5.libraries.tanksservices.service.battle.BattleInfoServiceImpl
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettingsWithConstImpl
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.chassis.ChassisControlSettings
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.chassis.SharedPrefsChassisControlSettings
import projects.tanks.clients.html5.libraries.tanksservices.service.premium.PremiumService
import projects.tanks.clients.html5.libraries.tanksservices.service.premium.PremiumServiceImpl
import projects.tanks.clients.html5.libraries.tanksservices.service.time.SystemClockService
import projects.tanks.clients.html5.libraries.tanksservices.service.time.SystemClockServiceImpl

class TanksServiceActivator : IBundleActivator {
    /**
     * Read through the delegate only inside start, so whatever Context the delegate supplies must
     * be available before the bundle starts.
     */
    private val context by ServiceDelegate<Context>()

    override fun start(osgi: OSGi) {
        osgi.registerService(BattleInfoService::class, BattleInfoServiceImpl())
        osgi.registerService(PremiumService::class, PremiumServiceImpl())
        osgi.registerService(SystemClockService::class, SystemClockServiceImpl())
        osgi.registerService(InternalControlSettings::class, InternalControlSettingsWithConstImpl())
        val chassisControlSettings: ChassisControlSettings = SharedPrefsChassisControlSettings(context)
        // Unlike the two-argument calls above, this one passes an explicit third argument of null,
        // and the instance is typed as the interface before registration.
        osgi.registerService(ChassisControlSettings::class, chassisControlSettings, null)
    }
}
