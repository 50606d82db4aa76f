/*
 * Runs shell commands through a Shizuku remote process, created by the reflected method below.
 */
package com.example.noshake

import rikka.shizuku.Shizuku

internal object ShizukuExecutor {
    /**
     * Sent with Shizuku.requestPermission; the result listener in NoShakeApp ignores the code.
     */
    const val PERMISSION_REQUEST_CODE = 1

    /**
     * Shizuku.newProcess is private in api 13.1.5, so it is reached by reflection. Its
     * ShizukuRemoteProcess is a java.lang.Process.
     */
    private val newProcess = Shizuku::class.java.getDeclaredMethod(
        "newProcess", Array<String>::class.java, Array<String>::class.java, String::class.java
    ).apply { isAccessible = true }

    suspend fun run(command: String): CommandResult {
        return executeProcess {
            // The receiver is null because the method is static. env and dir stay null, and sh -c
            // lets one string chain commands with &&.
            newProcess.invoke(null, arrayOf("sh", "-c", command), null, null) as Process
        }
    }
}
