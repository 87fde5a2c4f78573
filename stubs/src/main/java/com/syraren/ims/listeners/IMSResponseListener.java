package com.syraren.ims.listeners;

import com.syraren.ims.response.IMSResponse;

/**
 * Stand-in for the identity service's response callback.
 */
public interface IMSResponseListener {
    void onResponse(IMSResponse response);
}
