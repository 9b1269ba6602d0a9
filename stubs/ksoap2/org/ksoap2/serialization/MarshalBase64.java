// Part of the stand-in for the ksoap2 SOAP client library (not served by a registry here), written from the app's calls.
package org.ksoap2.serialization;

/** Once registered, byte[] property values are sent as Base64 text. */
public class MarshalBase64 {

    public void register(SoapSerializationEnvelope envelope) {
        envelope.base64 = true;
    }
}
