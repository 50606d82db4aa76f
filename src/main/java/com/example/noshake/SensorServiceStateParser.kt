package com.example.noshake

/** Parses the output of `dumpsys sensorservice`. */
object SensorServiceStateParser {
    private val restrictedPattern = Regex("""(?im)^\s*Mode\s*:\s*RESTRICTED\s*:\s*(\S+)\s*$""")
    private val normalPattern = Regex("""(?im)^\s*Mode\s*:\s*NORMAL\s*$""")

    /**
     * The last RESTRICTED line decides the state; a restriction to our own package
     * means every other app is blocked. Returns null when no mode line is found.
     */
    fun parse(output: String, selfPackage: String): SensorServiceState? {
        // Last match wins when several RESTRICTED lines appear. Matching ignores case.
        val restriction = restrictedPattern.findAll(output).lastOrNull()?.groupValues?.get(1)?.trim()
        return when {
            restriction == selfPackage -> SensorServiceState(ProtectionMode.AllBlocked, null)
            restriction != null -> SensorServiceState(ProtectionMode.SingleAllowed, restriction)
            // A RESTRICTED line outranks any NORMAL line, wherever each appears.
            normalPattern.containsMatchIn(output) -> SensorServiceState(ProtectionMode.AllEnabled, null)
            else -> null
        }
    }
}
