// Stand-in for the ksoap2-android SoapPrimitive class: only the members this app calls.
// Holds the text of a simple result element; toString() returns that text.
package org.ksoap2.serialization;

public class SoapPrimitive {

    String value;

    SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
