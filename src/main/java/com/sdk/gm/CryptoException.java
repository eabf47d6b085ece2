package com.sdk.gm;

/** SM2 encryption failure carrying its ErrorCode in the message. */
public class CryptoException extends Exception {

    public CryptoException(ErrorCode code) {
        super(code.toString());
    }

    public CryptoException(ErrorCode code, Throwable cause) {
        super(code.toString(), cause);
    }
}
