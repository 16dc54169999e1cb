// Stand-in for the ksoap2 SOAP client: the envelope base class and its version constant.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;

    public SoapEnvelope(int version) {
    }
}
