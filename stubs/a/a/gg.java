// Stand-in for the analytics SDK's internal base of a server response built from a JSONObject, which no
// registry here serves under this name: subclasses read their own fields; this keeps nothing.
package a.a;

import org.json.JSONObject;

public class gg {

    public gg(JSONObject json) {
    }
}
