package dalmeza.com.dalmeza.mediarouter.providers;

/**
 * Receives a numeric event code with a payload whose type depends on the code.
 */
public interface EventListener {
    public void onEvent(int event, Object data);
}
