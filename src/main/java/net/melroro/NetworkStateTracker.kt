/*
 * Tracks the connection type and the mobile network type, and turns each change into a numeric
 * state code. The constructor reads both values and calls updateState once; because the fields
 * start at -1, that call sees a change unless both readings are -1. updateState compares fresh
 * readings with the stored ones and returns the stored state when both match. Otherwise it
 * computes a new code, then stores the readings and the code.
 */
package net.melroro

import app.cellinfo.CellInfoProvider
import generation.NetworkGenerations
import generation.NetworkGenerations.NetworkGeneration
import repository.NetworkStateRepository
import app.util.TelephonyInfoFactory

class NetworkStateTracker(
    val networkStateRepository: NetworkStateRepository,
    telephonyFactory: TelephonyInfoFactory
) {
    val telephony: CellInfoProvider = telephonyFactory.selectDefaultTelephonyInfo()

    var connectionType: Int = -1
    var networkType: Int = -1
    var state: Int = 0

    init {
        connectionType = networkStateRepository.currentConnectionType()
        networkType = telephony.getNetworkType()
        updateState()
        "Init currentNetworkConnectionType: $connectionType"
        "Init currentNetworkType: $networkType"
        "Init currentState: $state"
    }
    companion object {
        /**
         * Scores a move from 3G or 3.5G to the given generation: 2G gives 10, 3G or 3.5G gives 3,
         * 4G gives 6, and anything else gives 8.
         */
        fun generationScore(generation: NetworkGeneration): Int {
            return when (generation) {
                NetworkGeneration.TWO_G -> 10
                NetworkGeneration.THREE_G,
                NetworkGeneration.THREE_POINT5_G -> 3
                NetworkGeneration.FOUR_G -> 6
                else -> 8
            }
        }
    }

    fun updateState(): Int {
        val newConnectionType = networkStateRepository.currentConnectionType()
        val newNetworkType = telephony.getNetworkType()
        val oldNetworkType = networkType
        val oldConnectionType = connectionType

        if (newConnectionType == oldConnectionType && oldNetworkType == newNetworkType) {
            "Connection type has not changed. networkType: $newNetworkType"
            return state
        }

        val newState = when {
            // A connection type change takes precedence over the network type: type 1 maps to 9
            // and any other type to 13, whatever the generations.
            newConnectionType != oldConnectionType -> {
                "connectionChanged to $newConnectionType"
                if (newConnectionType == 1) 9 else 13
            }
            else -> {
                // Only a network type change reaches here, and the code depends on the old and new
                // generations; for example, 2G to 4G gives 7 and 4G to 2G gives 12.
                val oldGeneration = NetworkGenerations.getGenerationSimple(oldNetworkType)
                val newGeneration = NetworkGenerations.getGenerationSimple(newNetworkType)

                when (oldGeneration) {
                    NetworkGeneration.TWO_G -> when (newGeneration) {
                        NetworkGeneration.TWO_G -> 2
                        NetworkGeneration.THREE_G,
                        NetworkGeneration.THREE_POINT5_G -> 5
                        NetworkGeneration.FOUR_G -> 7
                        else -> 8
                    }
                    NetworkGeneration.THREE_G,
                    NetworkGeneration.THREE_POINT5_G -> generationScore(newGeneration)
                    NetworkGeneration.FOUR_G -> {
                        when (newGeneration) {
                            NetworkGeneration.TWO_G -> 12
                            NetworkGeneration.THREE_G,
                            NetworkGeneration.THREE_POINT5_G -> 11
                            // A move from 4G to 4G keeps the previous state code.
                            NetworkGeneration.FOUR_G -> state
                            else -> 8
                        }
                    }
                    else -> 8
                }
            }
        }
        // Readings are stored only when something changed, so the next call compares against them.
        connectionType = newConnectionType
        networkType = newNetworkType
        return newState.also { state = it }
    }
}
