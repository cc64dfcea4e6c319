/* Stand-in for GCM's InstanceID (Google's push-token service, not served here): hands out a fresh
 * random token for each request. */
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    public static InstanceID getInstance(Context context) {
        return new InstanceID();
    }

    /**
     * Never contacts a server or throws, unlike the library.
     */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        return scope + ":" + authorizedEntity + ":" + UUID.randomUUID();
    }
}
