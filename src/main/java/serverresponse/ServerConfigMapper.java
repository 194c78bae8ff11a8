package serverresponse;

/**
 * The server-response test's server-config mapper; only its type is used, as one of the
 * dependency pairs that app.storage.ServiceBundle holds.
 */
public final class ServerConfigMapper {
}
