// Part of the stand-in for the ksoap2 SOAP client library (not served by a registry here), written from the app's calls.
package org.ksoap2;

public class SoapEnvelope {

    /** SOAP 1.1, the only version the app asks for (and the only one written). */
    public static final int VER11 = 110;
}
