/*
 * Plain immutable holder: the constructor sets body, statusCode and authHeader once, and the final
 * fields never change after that.
 */
package dalmeza.com.dalmeza.image;

/**
 * One HTTP reply as MediaUtils.fetchWithAuth reads it: the body, the status code (negative when
 * there was no reply) and the WWW-Authenticate header, if any.
 */
public class HttpResponse {
    public final String body;
    public final int statusCode;
    public final String authHeader;

    public HttpResponse(String body, int statusCode, String authHeader) {
        this.body = body;
        this.statusCode = statusCode;
        this.authHeader = authHeader;
    }
}
