package app.cellinfo

import android.telephony.TelephonyManager

/** One SIM's phone state, read through that SIM's TelephonyManager. */
class TelephonyPhoneStateRepository(val telephonyManager: TelephonyManager?)
