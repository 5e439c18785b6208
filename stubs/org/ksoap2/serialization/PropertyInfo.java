// Stand-in for the ksoap2-android PropertyInfo class: only the members this app calls.
// One request parameter: a name and a value. The type is stored but not used; the xsi type
// written on the wire follows the value's runtime class (see SoapSerializationEnvelope).
package org.ksoap2.serialization;

public class PropertyInfo {

    String name;
    Object value;
    Object type;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /** Kept for the callers (they pass double.class); it does not change what is sent. */
    public void setType(Object type) {
        this.type = type;
    }
}
