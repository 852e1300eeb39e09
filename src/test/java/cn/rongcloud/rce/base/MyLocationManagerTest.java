/*
 * Checks MyLocationManager's sign-in location request against Robolectric's LocationManager: a
 * known GPS fix comes back once as success with its coordinates, no fix comes back once as
 * failure, and after destroyLocationClient no callback arrives. Each test starts from initClient
 * with both location permissions granted.
 */
package cn.rongcloud.rce.base;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.location.AMapLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.rongcloud.rce.base.location.MyLocationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyLocationManagerTest {
    /**
     * Each callback appends to both lists, so their size counts callbacks and equal indexes belong
     * to the same call.
     */
    private final List<Boolean> mResults = new ArrayList<>();
    private final List<AMapLocation> mLocations = new ArrayList<>();
    private final MyLocationManager.MyLocationChangeListener mListener = new MyLocationManager.MyLocationChangeListener() {
        @Override
        public void onMyLocationChanged(boolean success, AMapLocation aMapLocation) {
            mResults.add(success);
            mLocations.add(aMapLocation);
        }
    };
    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MyLocationManager.getInstance().initClient(mApp);
    }

    @Test
    public void fixIsReportedAsSuccessWithItsCoordinates() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.26473);
        fix.setLongitude(120.72322);
        LocationManager lm = (LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE);
        // The shadow manager hands out this fix as the last known GPS location; the test expects
        // the same latitude and longitude back within 1e-9.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        MyLocationManager.getInstance().startLocationForSignIn(mListener);
        // Idling the main looper delivers whatever the request posted there; the assertions rely
        // on the result arriving by then.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mResults.size());
        assertTrue(mResults.get(0));
        assertEquals(31.26473, mLocations.get(0).getLatitude(), 1e-9);
        assertEquals(120.72322, mLocations.get(0).getLongitude(), 1e-9);
    }

    @Test
    public void noFixIsReportedAsFailure() {
        MyLocationManager.getInstance().startLocationForSignIn(mListener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mResults.size());
        assertFalse(mResults.get(0));
        // Failure still passes a location object, marked with a non-zero error code, so a listener
        // must read the success flag rather than test for null.
        assertTrue(mLocations.get(0).getErrorCode() != 0);
    }

    @Test
    public void afterDestroyStartDoesNothing() {
        MyLocationManager.getInstance().destroyLocationClient();
        MyLocationManager.getInstance().startLocationForSignIn(mListener);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mResults.isEmpty());
    }
}
