package unnamed;

/** Where the network layer keeps cached answers; the requests here cache none. */
public class CacheStore {
}
