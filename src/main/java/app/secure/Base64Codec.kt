package app.secure

import app.util.CodecUtils

/** Base64 through the platform's codec, as CodecUtils does it. */
class Base64Codec : SecureCodec by CodecUtils
