package com.brinotia.scell.model.service.secret;

/**
 * Keeps one secret (a protection password) without holding it in clear text.
 */
public interface SecretStore {

    void store(String secret);

    /**
     * Lets a password be checked against the stored one.
     */
    boolean matches(String candidate);

    String retrieve();

    boolean hasValue();
}
