// Stands in for VolleyPlus's com.android.volley.error.VolleyError (dev.dworks.libs:volleyplus, not served on
// Maven Central): the same name on top of the served Volley 1.2.1 error class.
package com.android.volley.error;

import com.android.volley.NetworkResponse;

public class VolleyError extends com.android.volley.VolleyError {

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }

    public VolleyError(NetworkResponse response) {
        super(response);
    }
}
