// Stand-in for the ksoap2-android SoapEnvelope class: only the SOAP version constant this app
// uses. The app always asks for SOAP 1.1 (one caller writes the literal 110).
package org.ksoap2;

public class SoapEnvelope {

    /** SOAP 1.1, the only version the stand-in writes. */
    public static final int VER11 = 110;
}
