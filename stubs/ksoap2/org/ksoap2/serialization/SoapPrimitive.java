// Part of the stand-in for the ksoap2 SOAP client library (not served by a registry here), written from the app's calls.
package org.ksoap2.serialization;

/** A reply element without child elements; toString() gives its text. */
public class SoapPrimitive {

    private final String text;

    SoapPrimitive(String text) {
        this.text = text;
    }

    public String toString() {
        return text;
    }
}
