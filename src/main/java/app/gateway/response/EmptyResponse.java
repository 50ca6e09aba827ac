package app.gateway.response;

/**
 * Only the status fields from ResponseBase are filled. The result data is ignored.
 */
public class EmptyResponse extends ResponseBase {
    public static EmptyResponse parse(String msg){
        EmptyResponse res = new EmptyResponse();
        res.onMessage(msg);
        return res;
    }

    @Override
    protected void parseData(Object data) {
        // NOTE: Nothing to parse in empty response..
    }
}
