// Stand-in for the ksoap2-android SoapObject class: only the members this app calls.
// A request: the method's namespace and name and its parameters, in the order added.
// getResponse() also hands one back (empty) when the result element has child elements, so a
// caller casting the answer to SoapPrimitive fails as it would with a complex answer.
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {

    String namespace;
    String name;
    ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public void addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
    }

    /** Used by the callers' log lines, e.g. "GetRegister{cid=1; mid=2; }". */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(name).append("{");
        for (PropertyInfo p : properties) {
            sb.append(p.name).append("=").append(p.value).append("; ");
        }
        sb.append("}");
        return sb.toString();
    }
}
