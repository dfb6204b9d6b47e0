package dalmeza.com.dalmeza.mediarouter.providers;

/**
 * Receives a numeric state code with a payload whose type depends on the code.
 */
public interface EventListener {
    public void onEvent(int state, Object data);
}
