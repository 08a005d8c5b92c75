/*
 * Checked exception AesCrypto throws to wrap JCE and charset failures, built from a cause alone or
 * a message and cause.
 */
package com.taltafen.ifsp.signature.aes;

public class IfspSdkAESException extends Exception{

    /**
     * 序列化id
     */
    private static final long serialVersionUID = 1423405596423105743L;

    public IfspSdkAESException(){}

    public IfspSdkAESException(Throwable cause) {
        super(cause);
    }

    public IfspSdkAESException(String message, Throwable e) {
        super(message, e);
    }

}
