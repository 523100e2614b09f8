/*
 * Stand-in for the SOAP client library's XML element (a kDOM Element, as the app's obfuscated build names
 * it): only what WebServiceClient calls, used for the SOAP header, plus writing itself out as XML.
 */
package org.b.b;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    /** Child types, as in kDOM. */
    static final int ELEMENT = 2, TEXT = 4;

    private String namespace;
    private String name;
    private final List<Object[]> children = new ArrayList<Object[]>();

    /** Creates an element with this namespace and name. */
    public a_2 a(String namespace, String name) {
        a_2 element = new a_2();
        element.namespace = namespace;
        element.name = name;
        return element;
    }

    /** Adds a child: a text (type 4) or an element (type 2). */
    public void a(int type, Object child) {
        children.add(new Object[]{type, child});
    }

    public void write(StringBuilder out) {
        out.append('<').append(name);
        if (namespace != null) {
            out.append(" xmlns=\"").append(escape(namespace)).append('"');
        }
        out.append('>');
        for (Object[] child : children) {
            if ((Integer) child[0] == ELEMENT) {
                ((a_2) child[1]).write(out);
            } else {
                out.append(escape(String.valueOf(child[1])));
            }
        }
        out.append("</").append(name).append('>');
    }

    public static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
