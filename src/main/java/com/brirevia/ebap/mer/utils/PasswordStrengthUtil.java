/*
 * Decides whether a password typed into a PassGuardEdit is weak, using three entries of its
 * getPassLevel array plus a blacklist check. Any single positive check makes the password weak.
 */
package com.brirevia.ebap.mer.utils;

import cn.passguard.PassGuardEdit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能描述：验证密码强度
 */
public class PasswordStrengthUtil {

    /**
     * The whole string must match, so the pattern 1|2|4|6|8 accepts only one of those single
     * digits: 4 matches and 14 does not. A null source gives false.
     */
    private static boolean matches2(String source, String dest) {
        if (source == null) {
            return false;
        }
        Pattern pattern = Pattern.compile(dest);
        Matcher matcher = pattern.matcher(source);
        return matcher.matches();
    }

    /**
     * All four checks run before they are combined, so getPassLevel is called three times and the
     * blacklist check always runs.
     */
    public static boolean isWeakPassword(PassGuardEdit password) {
        boolean b = hasLevel2Risk(password);
        boolean b1 = hasPatternRisk(password);

        boolean b2 = hasLevel1Risk(password);
        //检测重复黑名单
        boolean b3 = isBlacklisted(password);

        return b || b1 || b2 || b3;
    }

    // 密码等级第三项不为0即有风险
    public static boolean hasLevel2Risk(PassGuardEdit password) {
        // getPassLevel must return at least three entries, since index 2 is read. Each entry is
        // compared in its string form.
        String level = String.valueOf((password.getPassLevel())[2]);
        if (!level.equals("0")) {
            return true;
        }
        return false;
    }

    public static boolean hasPatternRisk(PassGuardEdit password) {
        if (hasSimplePattern(password)) {
            return true;
        }
        return false;
    }

    // 密码等级第一项为1、2、4、6、8之一即有风险
    public static boolean hasSimplePattern(PassGuardEdit password) {
        String level = String.valueOf((password.getPassLevel())[0]);
        if (matches2(level, "1|2|4|6|8")) {
            return true;
        }
        return false;
    }

    // 密码等级第二项不为0即有风险
    public static boolean hasLevel1Risk(PassGuardEdit password) {
        String level = String.valueOf((password.getPassLevel())[1]);
        if (!level.equals("0")) {
            return true;
        }
        return false;
    }

    //检测重复黑名单
    public static boolean isBlacklisted(PassGuardEdit password) {
        // Both fixed arguments go straight to PassGuardEdit.isBlacklist. Any non-zero result,
        // including a negative one, counts as blacklisted.
        int r = password.isBlacklist("KPWfC7vyX3wF/EjVi6UAfsDcwz6G76ltut3Pouk1ADq+fY7jDwmxUzOdRbNNa" +
                "WhwNxZXeSJlkf8uXdrZJf+1ztnEq8ufxjd/IKWrHAXa039DpAfnf93CEF8alW5KY0SLUqxFcqNDW4U9Co" +
                "wBmsEp+BGy/Z3aeyYUIAp7fhBNr+VIfd8MHertNGF2rjqN62+3I4NspP1Hr63l2lbdxtGap73NTanvMrO" +
                "vdQB9+2ZZO3v56HCPl4GHIqfnP9oKYAIJr49IFhg6rewMK74yJ74CYqtx0H02ik1HccFglyhryGfGmFs+br" +
                "7pLXBMpjiEPgnQi7dSQvbHPM0/dMeAE/R8GWvBy5/uLvhYWnbJU0laXWQIv0FX9y508swd+Vwt9iCyvR1" +
                "0wUKVpTkQSx8EVun+nBWdApDYI1fH84EARp7opmduPYFRkdX65h2tKNWg8Re/kuUEsApcLU5Py5KJv5kug" +
                "Gt+vuE/y+tEsZ7hdNclUKattXufF2DogFKGtNWdggpw7sasW5JiJj9FsY0ZEpkLKg=="
                , "36804411098547525361985338588668");
        if (0 != r) {
            return true;
        }
        return false;
    }
}
