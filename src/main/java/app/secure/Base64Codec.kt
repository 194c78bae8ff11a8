package app.secure

import android.util.Base64

/** Base64 through the platform's codec. */
class Base64Codec {
    fun decode(text: String): ByteArray = Base64.decode(text, Base64.DEFAULT)
}
