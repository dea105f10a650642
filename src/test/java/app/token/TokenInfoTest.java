/*
 * Robolectric tests of TokenInfo. encode followed by parse keeps the token, app version and
 * timestamp. parse turns plain text into a bare token with no version and timestamp 0. It returns
 * null for empty, null or malformed input and for a JSON object that holds only a token.
 */
package app.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TokenInfoTest {

    @Test
    public void encodeThenParseGivesTheSameToken() {
        TokenInfo info = TokenInfo.parse(TokenInfo.encode("abc", "1.2", 42L));
        assertEquals("abc", info.token);
        assertEquals("1.2", info.appVersion);
        assertEquals(42L, info.timestamp);
        assertEquals("abc", TokenInfo.getToken(info));
    }

    @Test
    public void bareEmptyAndMalformedInput() {
        TokenInfo bare = TokenInfo.parse("plain-token");
        assertEquals("plain-token", bare.token);
        assertNull(bare.appVersion);
        assertEquals(0L, bare.timestamp);

        assertNull(TokenInfo.parse(""));
        assertNull(TokenInfo.parse(null));
        assertNull(TokenInfo.parse("{not json"));
        assertNull(TokenInfo.parse("{\"token\":\"abc\"}"));
        assertNull(TokenInfo.getToken(null));
    }
}
