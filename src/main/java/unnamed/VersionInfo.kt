package unnamed

/**
 * The "verion" object of the PubgM download config (PubgmData). Nothing reads its fields, so
 * Gson keeps none of them.
 */
class VersionInfo
