/*
 * Keeps only the status set by ResponseBase and ignores any result data.
 */
package app.gateway.response;

public class PlainResponse extends ResponseBase {

    public static PlainResponse parse(String msg) {
        PlainResponse res = new PlainResponse();
        res.onMessage(msg);
        return res;
    }

    @Override
    protected void parseData(Object data) {
        // NOTE: Nothing to parse..
    }
}
