/*
 * SM2 encryption failure codes. toString joins the name and the text, so E10415 reads "E10415:
 * plaintext is empty", which CryptoException uses as its message.
 */
package com.sdk.gm;

/** SM2 encryption errors; the number is in the name. */
public enum ErrorCode {
    E10200("SM2 engine failure"),
    E10400("input is null"),
    E10403("public key is not uncompressed (first byte is not 0x04)"),
    E10406("SM2 output is missing or too short"),
    E10415("plaintext is empty"),
    E10416("public key point is invalid"),
    E10417("public key length is not 65 bytes");

    private final String message;

    ErrorCode(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return name() + ": " + message;
    }
}
