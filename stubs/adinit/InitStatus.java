// Stand-in for an ad SDK's initialization status.
package adinit;

public final class InitStatus {
    public final boolean ready;

    public InitStatus(boolean ready) {
        this.ready = ready;
    }
}
