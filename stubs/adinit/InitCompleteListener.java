// Stand-in for an ad SDK's initialization listener.
package adinit;

public interface InitCompleteListener {
    void onInitComplete(InitStatus initStatus);
}
