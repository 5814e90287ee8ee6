/*
 * Runs under Robolectric so that Android classes such as BitmapFactory.Options and the preference
 * storage behind CacheManager work on a plain JVM. Each test calls static helpers directly and
 * checks their answers against fixed inputs.
 */
package com.norvevo.tms.rs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import com.norvevo.tms.rs.entity.LoginUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the jobs rest on: input patterns, photo shrinking and the saved user. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void phoneIsElevenDigitsStartingWith13To19() {
        assertTrue(RegexUtils.isPhoneNumber("13800000000"));
        assertTrue(RegexUtils.isPhoneNumber("19912345678"));
        // The second digit 2 falls outside 3 to 9, so an otherwise well-formed eleven-digit number
        // is refused.
        assertFalse(RegexUtils.isPhoneNumber("12800000000"));
        assertFalse(RegexUtils.isPhoneNumber("1380000000"));
        assertFalse(RegexUtils.isPhoneNumber("138000000001"));
        // Null must give false rather than throw.
        assertFalse(RegexUtils.isPhoneNumber(null));
    }

    @Test
    public void codeIsDigitsOfGivenLength() {
        assertTrue(RegexUtils.isDigitsOfLength("0123", 4));
        assertFalse(RegexUtils.isDigitsOfLength("012", 4));
        assertFalse(RegexUtils.isDigitsOfLength("01a3", 4));
        // An empty string is refused even though it holds no non-digit.
        assertFalse(RegexUtils.isDigitsOfLength("", 4));
    }

    @Test
    public void sampleSizeShrinksUntilOneSideIsBelowTarget() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 3000;
        options.outHeight = 2000;
        // A 3000 by 2000 source with an 800 by 800 bound is expected to give 3, so the result need
        // not be a power of two.
        assertEquals(3, ImageCompressor.calculateSampleSize(options, 800, 800));
        options.outWidth = 800;
        options.outHeight = 600;
        assertEquals(1, ImageCompressor.calculateSampleSize(options, 800, 800));
    }

    @Test
    public void savedUserComesBackWithPhone() {
        // Clearing first keeps the null check from depending on anything saved earlier.
        CacheManager.clearPreferences();
        assertNull(CacheManager.getLoginUser(LoginUser.class));
        // The user comes from parsing a login answer, while the phone is set afterwards, so the
        // round trip covers both a parsed field and a set one.
        LoginUser user = com.json.util.JsonUtils.fromJson("{\"code\":\"success\",\"userId\":\"u1\"}", LoginUser.class);
        user.setPhone("13800000000");
        CacheManager.saveLoginUser(user);
        LoginUser saved = CacheManager.getLoginUser(LoginUser.class);
        assertEquals("u1", saved.getUserId());
        assertEquals("13800000000", saved.getPhone());
    }
}
