/*
 * Supplies secret stores as new AesSecretStore instances, each generating its own key, so no two
 * stores share a key.
 */
package com.brinotia.scell.model.desktopspecific;

import com.brinotia.scell.model.service.secret.SecretStore;
import com.brinotia.scell.model.service.secret.SecretStoreFactory;

public class SecretStoreFactoryImpl implements SecretStoreFactory {
    @Override
    public SecretStore create() {
        return new AesSecretStore();
    }
}
