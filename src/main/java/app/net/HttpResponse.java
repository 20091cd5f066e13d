package app.net;

/**
 * success is true for a 2xx status; body is the content of a successful answer, else null.
 */
public class HttpResponse {
    public boolean success;
    public int status;
    public byte[] body;
}
