package app.connection

/** The app's store of connections, handed to the speed test view model. */
interface ConnectionRepository
