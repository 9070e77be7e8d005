/*
 * Pairs an android.graphics.Movie with a url string; the url is fixed at construction, while the
 * public movie field can be reassigned.
 */
package unnamed;

import android.graphics.Movie;

import androidx.annotation.NonNull;

public class MovieHolder {

    private String url;

    public Movie movie;

    public MovieHolder(String url, Movie movie) {
        this.url = url;
        this.movie = movie;
    }

    public Movie getMovie() {
        return movie;
    }

    public String getUrl() {
        return url;
    }

    @NonNull
    @Override
    public String toString() {
        return "url = " + url;
    }
}
