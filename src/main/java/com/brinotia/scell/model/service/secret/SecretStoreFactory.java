/*
 * Supplies new SecretStore instances through create.
 */
package com.brinotia.scell.model.service.secret;

public interface SecretStoreFactory {

    SecretStore create();
}
