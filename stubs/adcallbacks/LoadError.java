// Stand-in for an ad SDK's load error.
package adcallbacks;

public final class LoadError {
    public final String message;

    public LoadError(String message) {
        this.message = message;
    }
}
