package com.sdk.gm;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;

/** Reads SM2 public keys on the curve sm2p256v1. */
public class EcKeyParser {
    private static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
    private static final ECDomainParameters DOMAIN =
            new ECDomainParameters(SM2.getCurve(), SM2.getG(), SM2.getN(), SM2.getH());

    /** encoded is an uncompressed point 04||X||Y; a point off the curve throws. */
    public ECPublicKeyParameters parsePublicKey(byte[] encoded) {
        return new ECPublicKeyParameters(SM2.getCurve().decodePoint(encoded), DOMAIN);
    }
}
