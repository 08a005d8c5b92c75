package cn.passguard;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * Stand-in for the secure keyboard field of the keyboard vendor SDK: an EditText that the normal
 * input method types into and that hands the typed text on only encrypted. getSM2SM4Ciphertext:
 * SM4 (ECB, PKCS7) under the first 16 bytes of SM3(cipher key), then SM2 (C1C3C2) under the public
 * key (hex of the uncompressed sm2p256v1 point), Base64; the gateway stand-in turns it back with
 * loopback.KeyboardKeys.decrypt. The ECC key pair is kept as set; this stand-in does not use it.
 * The keyboard options (button press, number pad, scroll view, ...) change nothing here.
 */
public class PassGuardEdit extends EditText {
    private String cipherKey;
    private String publicKey;
    private String eccKey;

    public PassGuardEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setNO_OFF(boolean noOff) {
    }

    public void setCipherKey(String cipherKey) {
        this.cipherKey = cipherKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setEccKey(String eccKey) {
        this.eccKey = eccKey;
    }

    public void initPassGuardKeyBoard() {
    }

    public void setMaxLength(int maxLength) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setButtonPress(boolean press) {
    }

    public void setButtonPressAnim(boolean anim) {
    }

    public void setWatchOutside(boolean watch) {
    }

    public void useNumberPad(boolean numberPad) {
    }

    public void setEncrypt(boolean encrypt) {
    }

    public void needScrollView(boolean need) {
    }

    public void setScrollView(View scrollView) {
    }

    public void clear() {
        setText("");
    }

    public String getSM2SM4Ciphertext() {
        return getSM2SM4Ciphertext(getText().toString());
    }

    /** "" for an empty text; null when the keys are missing or unusable. */
    public String getSM2SM4Ciphertext(String plain) {
        if (plain.isEmpty()) {
            return "";
        }
        try {
            byte[] in = plain.getBytes(StandardCharsets.UTF_8);
            PaddedBufferedBlockCipher sm4 = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
            sm4.init(true, new KeyParameter(Arrays.copyOf(sm3(cipherKey), 16)));
            byte[] inner = new byte[sm4.getOutputSize(in.length)];
            int n = sm4.processBytes(in, 0, in.length, inner, 0);
            n += sm4.doFinal(inner, n);
            X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
            ECPublicKeyParameters key = new ECPublicKeyParameters(curve.getCurve().decodePoint(Hex.decode(publicKey)),
                    new ECDomainParameters(curve.getCurve(), curve.getG(), curve.getN()));
            SM2Engine sm2 = new SM2Engine(SM2Engine.Mode.C1C3C2);
            sm2.init(true, new ParametersWithRandom(key, new SecureRandom()));
            return Base64.toBase64String(sm2.processBlock(inner, 0, n));
        } catch (Exception e) {
            return null;
        }
    }

    /** SM3 of the typed text in hex: equal exactly when the texts are equal. */
    public String getOutput2() {
        return Hex.toHexString(sm3(getText().toString()));
    }

    /**
     * [0]: the kinds of characters typed, summed (1 digits, 2 lower case, 4 upper case, 8 others);
     * [1]: 1 when a character comes three times in a row; [2]: 1 when three characters in a row
     * step by one (abc, 321).
     */
    public int[] getPassLevel() {
        String s = getText().toString();
        int[] level = new int[3];
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            level[0] |= Character.isDigit(c) ? 1 : Character.isLowerCase(c) ? 2 : Character.isUpperCase(c) ? 4 : 8;
            if (i >= 2) {
                int step = c - s.charAt(i - 1);
                if (step == s.charAt(i - 1) - s.charAt(i - 2)) {
                    level[1] |= step == 0 ? 1 : 0;
                    level[2] |= Math.abs(step) == 1 ? 1 : 0;
                }
            }
        }
        return level;
    }

    /** The list comes encrypted under the vendor's own key, which this stand-in does not have: 0 (not listed). */
    public int isBlacklist(String list, String key) {
        return 0;
    }

    private static byte[] sm3(String text) {
        byte[] in = text.getBytes(StandardCharsets.UTF_8);
        SM3Digest digest = new SM3Digest();
        digest.update(in, 0, in.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return out;
    }
}
