package unnamed

/**
 * A download-speed update of the accelerated download, handed from the VPN side to the
 * AccStatusViewModel observers.
 */
class DownloadEntity
