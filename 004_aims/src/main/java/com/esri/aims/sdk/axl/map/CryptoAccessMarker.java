package com.esri.aims.sdk.axl.map;

/**
 * Marker type taken by the package-private constructor of SdeWorkspaceCrypto.
 */
class CryptoAccessMarker {

    /**
     * Package-private so only classes in this package can make the token that SdeWorkspaceCrypto
     * requires.
     */
    CryptoAccessMarker() {

    }

}
