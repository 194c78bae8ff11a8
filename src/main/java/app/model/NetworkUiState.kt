/*
 * A network snapshot that serves as a ViewState and is made Parcelable by hand. writeToParcel
 * writes its five fields in a fixed order, and CREATOR reads them back in that same order.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import ui.fragment.ViewState

/**
 * The state of the network at a single point in time.
 */
data class NetworkUiState(
    var networkTypeInt: Int,
    var networkConnectionType: NetworkConnectionType,
    var networkConnectionTypeInt: Int,
    var wifiSsid: String,
    var networkName: String,
) : Parcelable, ViewState {

    /**
     * Placeholder state for when no network has been read yet: -1 codes, NONE and empty names.
     */
    constructor() : this(-1, NetworkConnectionType.NONE, -1, "", "")

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(networkTypeInt)
            // The enum is stored by its name, so reading it back with valueOf depends on the
            // constant names staying the same.
            writeString(networkConnectionType.name)
            writeInt(networkConnectionTypeInt)
            writeString(wifiSsid)
            writeString(networkName)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NetworkUiState> = object : Parcelable.Creator<NetworkUiState> {
            // Reads must mirror the order in writeToParcel exactly, and a null string read here
            // throws at the !! check.
            override fun createFromParcel(parcel: Parcel): NetworkUiState {
                return NetworkUiState(
                    parcel.readInt(),
                    NetworkConnectionType.valueOf(parcel.readString()!!),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<NetworkUiState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
