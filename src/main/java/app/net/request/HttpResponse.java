/*
 * Plain holder for one HTTP outcome; code -1 and "Prepare connection" remain until a status is
 * read.
 */
package app.net.request;

public class HttpResponse {
    public byte[] body;
    public int code = -1;
    public String message = "Prepare connection";
    public int contentLength = 0;
    public String content = "";
}
