package app.data

/** The SDK's key-value database, as a PayloadHolder holds it. */
class KeyValueDatabaseHelper
