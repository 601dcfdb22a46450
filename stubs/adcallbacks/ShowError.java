// Stand-in for an ad SDK's show error.
package adcallbacks;

public final class ShowError {
    public final String message;

    public ShowError(String message) {
        this.message = message;
    }
}
