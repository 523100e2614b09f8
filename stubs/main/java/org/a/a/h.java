/*
 * Stand-in for the SOAP client library's request object (a ksoap2 SoapObject, as the app's obfuscated
 * build names it): the method's namespace and name, and its parameters in order.
 */
package org.a.a;

import java.util.ArrayList;
import java.util.List;

public class h {
    final String namespace;
    final String name;
    final List<String> names = new ArrayList<String>();
    final List<Object> values = new ArrayList<Object>();

    public h(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /** Adds a parameter; a null value is sent as a nil element. */
    public h b(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }
}
