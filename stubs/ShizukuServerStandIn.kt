/*
 * Stand-in for the Shizuku server (tests only; the Shizuku app is a host program that can't run here): it grants
 * permission when asked and runs newProcess's command for real. Members that nothing calls throw.
 */
package shizuku.standin

import android.os.Bundle
import android.os.IBinder
import android.os.ParcelFileDescriptor
import java.io.File
import moe.shizuku.server.IRemoteProcess
import moe.shizuku.server.IShizukuApplication
import moe.shizuku.server.IShizukuService
import moe.shizuku.server.IShizukuServiceConnection
import rikka.shizuku.ShizukuApiConstants

class ShizukuServerStandIn : IShizukuService.Stub() {
    private var application: IShizukuApplication? = null
    private var granted = false
    val commands = mutableListOf<List<String>>()

    override fun attachApplication(application: IShizukuApplication, args: Bundle?) {
        this.application = application
        application.bindApplication(Bundle().apply {
            putInt(ShizukuApiConstants.BIND_APPLICATION_SERVER_VERSION, ShizukuApiConstants.SERVER_VERSION)
            // The uid is always 0 here; the real server reports the uid it runs as.
            putInt(ShizukuApiConstants.BIND_APPLICATION_SERVER_UID, 0)
            putBoolean(ShizukuApiConstants.BIND_APPLICATION_PERMISSION_GRANTED, granted)
        })
    }

    override fun checkSelfPermission() = granted

    override fun requestPermission(requestCode: Int) {
        // The real server asks the user before granting; here every request is granted at once.
        granted = true
        application!!.dispatchRequestPermissionResult(requestCode, Bundle().apply {
            putBoolean(ShizukuApiConstants.REQUEST_PERMISSION_REPLY_ALLOWED, true)
        })
    }

    override fun newProcess(cmd: Array<String>, env: Array<String>?, dir: String?): IRemoteProcess {
        commands += cmd.toList()
        val stdout = File.createTempFile("shizuku", ".out").apply { deleteOnExit() }
        val stderr = File.createTempFile("shizuku", ".err").apply { deleteOnExit() }
        // The command runs to completion before newProcess returns, unlike the real server, whose
        // process is still running when it is handed back.
        val exitCode = ProcessBuilder(*cmd).redirectOutput(stdout).redirectError(stderr).start().waitFor()
        return object : IRemoteProcess.Stub() {
            override fun getInputStream() = ParcelFileDescriptor.open(stdout, ParcelFileDescriptor.MODE_READ_ONLY)
            override fun getErrorStream() = ParcelFileDescriptor.open(stderr, ParcelFileDescriptor.MODE_READ_ONLY)
            override fun waitFor() = exitCode
            override fun exitValue(): Int = unused()
            override fun alive(): Boolean = unused()
            override fun destroy(): Unit = unused()
            override fun getOutputStream(): ParcelFileDescriptor = unused()
            override fun waitForTimeout(timeout: Long, unit: String?): Boolean = unused()
        }
    }

    private fun unused(): Nothing = throw UnsupportedOperationException("not called by NoShake")
    override fun getVersion(): Int = unused()
    override fun getUid(): Int = unused()
    override fun checkPermission(permission: String?): Int = unused()
    override fun getSELinuxContext(): String = unused()
    override fun getSystemProperty(name: String?, defaultValue: String?): String = unused()
    override fun setSystemProperty(name: String?, value: String?): Unit = unused()
    override fun addUserService(conn: IShizukuServiceConnection?, args: Bundle?): Int = unused()
    override fun removeUserService(conn: IShizukuServiceConnection?, args: Bundle?): Int = unused()
    override fun shouldShowRequestPermissionRationale(): Boolean = unused()
    override fun exit(): Unit = unused()
    override fun attachUserService(binder: IBinder?, options: Bundle?): Unit = unused()
    override fun dispatchPackageChanged(intent: android.content.Intent?): Unit = unused()
    override fun isHidden(uid: Int): Boolean = unused()
    override fun dispatchPermissionConfirmationResult(requestUid: Int, requestPid: Int, requestCode: Int, data: Bundle?): Unit = unused()
    override fun getFlagsForUid(uid: Int, mask: Int): Int = unused()
    override fun updateFlagsForUid(uid: Int, mask: Int, value: Int): Unit = unused()
}
