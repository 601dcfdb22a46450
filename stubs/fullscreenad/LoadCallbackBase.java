// Stand-in for an ad SDK's load callback.
package fullscreenad;

import adcallbacks.LoadError;

public abstract class LoadCallbackBase {
    public abstract void onLoaded(Object ad);

    public abstract void onLoadFailed(LoadError loadError);
}
