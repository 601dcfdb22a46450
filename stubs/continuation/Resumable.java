// Stand-in for coroutine internals: a suspended caller that can be resumed.
package continuation;

public interface Resumable {
    void resume(Object value);
}
