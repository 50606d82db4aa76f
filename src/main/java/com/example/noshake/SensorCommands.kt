/*
 * Builds shell command strings that read or change sensorservice restrictions, optionally wrapped
 * for adb shell.
 */
package com.example.noshake

object SensorCommands {
    fun dumpState(): String = "dumpsys sensorservice"

    fun blockAll(selfPackage: String): String =
        "dumpsys sensorservice enable && dumpsys sensorservice restrict ${selfPackage.shellQuote()}"

    fun allowOnly(packageName: String): String =
        "dumpsys sensorservice enable && dumpsys sensorservice restrict ${packageName.shellQuote()}"

    fun enableAll(): String = "dumpsys sensorservice enable"

    fun toAdbShell(command: String): String = "adb shell \"${command.replace("\"", "\\\"")}\""

    /**
     * Single-quotes the value; each embedded ' becomes '\'' so the shell reads it literally.
     */
    private fun String.shellQuote(): String =
        "'${replace("'", "'\\''")}'"
}
