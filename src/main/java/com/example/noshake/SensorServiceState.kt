package com.example.noshake

/** Parsed sensorservice state. */
data class SensorServiceState(
    val protectionMode: ProtectionMode,
    val allowedPackage: String?
)
