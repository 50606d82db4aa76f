/*
 * Runs commands through su -c; the root check runs id.
 */
package com.example.noshake

internal object RootExecutor {
    suspend fun isRootAvailable(): Boolean {
        val result = run("id")
        // Root requires exit code 0 and uid=0 in either output.
        return result.exitCode == 0 && (result.stdout.contains("uid=0") || result.stderr.contains("uid=0"))
    }

    suspend fun run(command: String): CommandResult {
        return executeProcess {
            Runtime.getRuntime().exec(arrayOf("su", "-c", command))
        }
    }
}
