// Part of the stand-in for the ksoap2 SOAP client library (not served by a registry here), written from the app's calls.
package org.ksoap2;

import java.io.IOException;

/** A SOAP fault from the service: set as the envelope's bodyIn and thrown by getResponse(). */
public class SoapFault extends IOException {

    public final String faultcode;
    public final String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }
}
