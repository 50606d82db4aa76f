/*
 * Holds a command's exit code and output streams.
 */
package com.example.noshake

internal data class CommandResult(
    val exitCode: Int,
    val stdout: String,
    val stderr: String
) {
    val isSuccess: Boolean
        get() {
            val text = "$stdout\n$stderr"
            // Success needs exit code zero and none of three error phrases, in any case, in either
            // stream.
            return exitCode == 0 &&
                !text.contains("Permission Denial", ignoreCase = true) &&
                !text.contains("not found", ignoreCase = true) &&
                !text.contains("Unknown command", ignoreCase = true)
        }
}
