/*
 * Checks that a LoginResponse written to JSON by ConfigEncoder and wrapped as UTF-8 bytes in a
 * ByteBuffer is read back by fromBuffer with the same security key and id.
 */
package app.json;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rest.data.LoginResponse;

@RunWith(RobolectricTestRunner.class)
public class ConfigEncoderTest {
    @Test
    public void loginResponseRoundTripsThroughABuffer() {
        LoginResponse sent = new LoginResponse();
        sent.setSecurityKey("key-1");
        sent.setId(LoginResponse.STATIC_ID);
        // The JSON text is turned into bytes as UTF-8 before wrapping.
        ByteBuffer body = ByteBuffer.wrap(ConfigEncoder.toJson(sent).getBytes(StandardCharsets.UTF_8));
        LoginResponse read = ConfigEncoder.fromBuffer(body, LoginResponse.class);
        assertEquals("key-1", read.getSecurityKey());
        assertEquals(LoginResponse.STATIC_ID, read.getId());
    }
}
