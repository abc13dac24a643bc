/*
 * Callbacks for an upload: a URL string on success, or the error.
 */
package com.talberen.mcpecenter.modmaker.network;

import com.android.volley.error.VolleyError;

public interface UploadFileEvents {

    void OnSuccess(String downloadUrl);

    void OnFailure(VolleyError e);
}
