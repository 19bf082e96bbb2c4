/*
 * Wraps Crypto so that package code bound to one SdeWorkspaceElement can call its URL encoding,
 * URL decoding, encryption and decryption through public methods, each of which delegates straight
 * to the superclass.
 */
package com.esri.aims.sdk.axl.map;

import com.esri.aims.sdk.client.io.Crypto;

/**
 * Package-private wrapper that exposes the encryption/decryption
 * methods of <code>Crypto</code> for an <code>SdeWorkspaceElement</code>.
 */
class SdeWorkspaceCrypto
extends Crypto {

    private final SdeWorkspaceElement workspace;

    /**
     * The marker argument is ignored, but requiring it limits construction to code that can create
     * a CryptoAccessMarker, whose constructor is package-private.
     */
    SdeWorkspaceCrypto(SdeWorkspaceElement workspace, CryptoAccessMarker marker) {
        this(workspace);
    }

    private SdeWorkspaceCrypto(SdeWorkspaceElement workspace) {
        this.workspace = workspace;
    }

    public String urlDecode(String str) {
        return super.urlDecode(str);
    }

    public String Decrypt(String str, int length) {
        return super.Decrypt(str, length);
    }

    public String urlEncode(String str) {
        return super.urlEncode(str);
    }

    public String Encrypt(String str, int length) {
        return super.Encrypt(str, length);
    }

}
