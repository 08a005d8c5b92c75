package loopback;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in material of the merchant gateway (not the app's): the private half of the SM2 pair whose
 * public half is the third part of http.server.bankKey in the app's settings (test key generated for
 * this project), and the reverse of the secure keyboard field's ciphertext
 * (cn.passguard.PassGuardEdit.getSM2SM4Ciphertext).
 */
public final class KeyboardKeys {
    public static final String SM2_PRIVATE_KEY = "6aaf4f967a13293580dbf6b586ca9ab46e98aca80f2531561178263eceda6bf0";

    private KeyboardKeys() {
    }

    /** The typed text, or null when the ciphertext was not made under this pair and this cipher key (the code issued by 001.ApplyEncryptCode). */
    public static String decrypt(String ciphertext, String cipherKey) {
        try {
            X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
            SM2Engine sm2 = new SM2Engine(SM2Engine.Mode.C1C3C2);
            sm2.init(false, new ECPrivateKeyParameters(new BigInteger(SM2_PRIVATE_KEY, 16),
                    new ECDomainParameters(curve.getCurve(), curve.getG(), curve.getN())));
            byte[] inner = Base64.decode(ciphertext);
            inner = sm2.processBlock(inner, 0, inner.length);
            byte[] codeHash = new byte[32];
            byte[] code = cipherKey.getBytes(StandardCharsets.UTF_8);
            SM3Digest sm3 = new SM3Digest();
            sm3.update(code, 0, code.length);
            sm3.doFinal(codeHash, 0);
            PaddedBufferedBlockCipher sm4 = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
            sm4.init(false, new KeyParameter(Arrays.copyOf(codeHash, 16)));
            byte[] plain = new byte[sm4.getOutputSize(inner.length)];
            int n = sm4.processBytes(inner, 0, inner.length, plain, 0);
            n += sm4.doFinal(plain, n);
            return new String(plain, 0, n, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
