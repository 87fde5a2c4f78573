package com.syraren.ims.response;

/**
 * Stand-in for the identity service's response; nothing here reads it.
 */
public class IMSResponse {
}
