package unnamed

/**
 * The service methods return Retrofit calls; this is the name the app's code uses for them.
 */
typealias ApiCall<T> = retrofit2.Call<T>
