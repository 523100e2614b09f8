package com.garberia.util.net;

import static org.junit.Assert.assertNull;

import com.garberia.standin.WebServiceStandIn;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WebServiceClient.callWebService over SOAP/HTTP against the web-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceClientTest {

    @Before
    public void startService() {
        // start also sets the URL property the client reads; reset empties the shared service's
        // state.
        WebServiceStandIn.start();
        WebServiceStandIn.reset();
    }

    @Test
    public void soapFaultGivesNull() {
        assertNull(WebServiceClient.callWebService("NoSuchMethod", new HashMap<String, Object>()));
    }
}
