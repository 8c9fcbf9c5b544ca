/*
 * Checks that an OperationActivity survives every format it is moved through. It is read from JSON
 * by ConfigEncoder, written back and read again, and passed through a Parcel. It is then wrapped
 * in a WelcomeOperation whose getters must still give the pushed id, expiry, second image and
 * target type.
 */
package rest.data;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import api.business.WelcomeOperation;

import app.json.ConfigEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RestDataJsonTest {

    private static final String PUSHED = "{\"id\":\"op-9\",\"type\":1,\"status\":1,\"startTime\":1000,"
            + "\"expireTime\":9000,\"displayDuration\":3,\"url\":\"http://127.0.0.1/a\",\"image1\":\"i1.png\","
            + "\"image2\":\"i2.png\",\"frequency\":2,\"clickable\":1,\"targetType\":4}";

    @Test
    public void operationActivityReadsFromJsonAndWritesBackTheSameFields() {
        OperationActivity read = ConfigEncoder.fromJsonString(PUSHED, OperationActivity.class);
        OperationActivity again = ConfigEncoder.fromJsonString(ConfigEncoder.toJson(read), OperationActivity.class);
        // The JSON type and status values are expected to equal those of WELCOME and NORMAL.
        assertEquals(OperationActivity.OperationActivityType.WELCOME.getType(), again.getType());
        assertEquals(OperationActivity.OperationActivityStatus.NORMAL.getValue(), again.getStatus());

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(again, 0);
        // Rewinds so the read starts at the written object; recycle then returns the Parcel to
        // Android's pool.
        parcel.setDataPosition(0);
        OperationActivity unparcelled = parcel.readParcelable(OperationActivity.class.getClassLoader());
        parcel.recycle();

        WelcomeOperation welcome = new WelcomeOperation(unparcelled);
        assertEquals("op-9", welcome.getOperationId());
        assertEquals(9000, welcome.getExpireTime());
        assertEquals("i2.png", welcome.getImage2());
        assertEquals(4, welcome.getTargetType());
    }
}
