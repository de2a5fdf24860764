/*
 * Declares one callback, consent_request_done, which takes and returns nothing.
 */
package com.briravik.logic.interface_mgr;

public interface Consent_Manager {
    void consent_request_done();
}
