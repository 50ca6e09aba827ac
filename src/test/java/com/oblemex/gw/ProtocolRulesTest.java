package com.oblemex.gw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.gateway.response.EmptyResponse;
import app.request.BaseRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The envelope every request and answer rests on. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolRulesTest {

    @Test
    public void requestsAreEncryptedWithTheProtocolKey() {
        assertEquals("abVTAQ/EbpX0UR+k0SD+xFhfuAyC5zCe+KgzFbIdVEr+cAaRGfFcVdsjrM5wNIX6BlTva75fX9Jx6FMVnuyqgKBKopwKOVfxNkunhHN1h+aOzRmfvtgu30CsbQp2hRxw",
                BaseRequest.encrypt("{\"type\":\"GETAPPVERSION\",\"MSISDN\":\"0\",\"APP_OS\":\"A\",\"APP_VRID\":\"1.0.0\",\"LANGU_CODE\":\"0\"}"));
    }

    @Test
    public void answersAreReadWhateverTheKeyCase() {
        EmptyResponse ok = EmptyResponse.parse("{\"statusCode\":\"10010\",\"resultData\":{\"result_langu_desc\":\"Done\"}}");
        assertTrue(ok.isSuccess());
        assertEquals("Done", ok.getLangDesc());

        EmptyResponse described = EmptyResponse.parse("{\"STATUSCODE\":\"20001\",\"STATUSDESC\":\"Wrong\",\"RESULTDATA\":{}}");
        assertFalse(described.isSuccess());
        assertEquals("Wrong", described.getLangDesc());
    }

    @Test
    public void brokenAnswersGetTheirLocalCodes() {
        assertEquals("90001", EmptyResponse.parse("{\"RESULTDATA\":{}}").getStatusCode());
        assertEquals("10001", EmptyResponse.parse("<html>").getStatusCode());
        EmptyResponse empty = EmptyResponse.parse("");
        assertEquals("10018", empty.getStatusCode());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.api_status_code_10018), empty.getLangDesc());
    }
}
