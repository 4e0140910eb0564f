/*
 * Registers the application instance with Huawei Mobile Services when the process starts, before
 * any activity is created.
 */
package com.example.myapplication

import android.app.Application

import com.huawei.hms.api.HuaweiMobileServicesUtil

class MyApplication : Application() {
    companion object {
        private const val TAG = "PayDemoApplication"
    }

    override fun onCreate() {
        super.onCreate()
        HuaweiMobileServicesUtil.setApplication(this)
    }
}
