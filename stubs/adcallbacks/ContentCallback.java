// Stand-in for an ad SDK's full-screen content callback.
package adcallbacks;

public abstract class ContentCallback {
    public void onShown() {}

    public void onDismissed() {}

    public void onFailedToShow(ShowError showError) {}
}
