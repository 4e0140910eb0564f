/*
 * Sends a hardware and GPU capability report when the object loads, at most once per interval.
 * objectLoaded compares the current time with a timestamp kept in persistent storage. When the
 * interval has passed, it builds a HardwareReport from device build info, memory figures and
 * GLCapabilities. It serializes the report to JSON with Gson, passes it to server.logGpuReport and
 * then stores the new timestamp.
 */
package tanks.client.lobby.models

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.engine3d.gles.GLCapabilities
import alternativa.osgi.service.storage.StorageService
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import com.google.gson.Gson
import projects.tanks.multiplatform.tanksservices.model.gpustat.GpuReportModelBase

class GpuReportModel : GpuReportModelBase(), ObjectLoadListener {

    private val storageService by ServiceDelegate<StorageService>()
    private val context by ServiceDelegate<Context>()
    /**
     * In milliseconds, 1000*60*60*24*10 = 864,000,000, which still fits in Int and is widened when
     * compared with the Long time difference.
     */
    val REPORT_INTERVAL = 1000 * 60 * 60 * 24 * 10 //10 дней
    val KEY = "lastGpuReportTime"

    override fun objectLoaded() {
        val storage = storageService.storage
        // A missing key reads as 0, so the first load on a device always sends a report.
        val lastReportTime = storage.getLong(KEY, 0)
        val currentTime = System.currentTimeMillis()

        if (currentTime - lastReportTime > REPORT_INTERVAL) {
            val hw = GLCapabilities
            val hardwareReport = HardwareReport(
                    "${Build.MANUFACTURER} ${Build.MODEL}",
                    getSystemMemorySize(),
                    Runtime.getRuntime().maxMemory(),
                    GLReport(
                            hw.rendererString,
                            hw.vendor,
                            hw.language,
                            hw.glVersion,
                            hw.useSamplerArrays,
                            hw.maxSamplerArraySize,
                            hw.glExtensions,
                            hw.textureCompressionType.name)
            )
            val hwReport = Gson().toJson(hardwareReport)

            server.logGpuReport(hwReport)
            // The timestamp is saved only after the server call returns, so if that call throws,
            // the next load tries again.
            storage.putLong(KEY, currentTime)
        }

    }

    /**
     * Gives total device RAM in bytes from ActivityManager, unlike maxheap, which is this VM's
     * heap limit.
     */
    private fun getSystemMemorySize(): Long {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        return memoryInfo.totalMem
    }

    /**
     * Property names become the JSON keys that Gson writes.
     */
    data class HardwareReport(
            val model: String,
            val sysmem: Long,
            val maxheap: Long,
            val gpu: GLReport
    )

    data class GLReport(
        var renderer: String,
        val vendor: String,
        val language: String,
        val glVersion: Int,
        val useSamplerArrays: Boolean,
        val maxSamplerArraySize: Int,
        val extensions: Collection<String>,
        val texCompression: String
    )
}
