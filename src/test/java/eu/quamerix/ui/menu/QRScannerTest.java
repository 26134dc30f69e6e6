/*
 * Opens the QR scanner from Poole House's menu, with camera permission granted and a back-facing
 * camera registered with Robolectric. Codes are then fed straight to the scanner fragment's
 * capture manager instead of coming from the camera. The tests cover a dish of the current
 * canteen, a dish of another canteen whose menu must load first, and a code that matches no dish.
 */
package eu.quamerix.ui.menu;

import android.Manifest;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;

import eu.quamerix.QuameRixApplication;
import eu.quamerix.R;
import eu.quamerix.ui.UIState.Section;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: a scanned code opens its dish; the camera is a device, so the scan is handed to the capture manager. */
public class QRScannerTest extends AppTestBase {

    @Before
    public void openScanner() {
        // Grants CAMERA and registers camera 0 as back-facing before the app is launched.
        shadowOf(QuameRixApplication.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        launchToCanteenList();
        openMenuOfRow(0);
        tapToolbarItem(R.id.action_scan_qr);
        waitForSection(Section.QR_SCANNER);
    }

    private void scan(String text) throws Exception {
        // capture is private in QRScannerFragment and returnResult is private in CaptureManager,
        // so both are reached by reflection. Renaming either makes this helper throw
        // NoSuchFieldException or NoSuchMethodException.
        Field field = QRScannerFragment.class.getDeclaredField("capture");
        field.setAccessible(true);
        Method returnResult = CaptureManager.class.getDeclaredMethod("returnResult", BarcodeResult.class);
        returnResult.setAccessible(true);
        // The result carries the text as a QR_CODE with no raw bytes and no result points, and the
        // BarcodeResult has no source data.
        returnResult.invoke(field.get(screen()),
                new BarcodeResult(new Result(text, null, new ResultPoint[0], BarcodeFormat.QR_CODE), null));
    }

    @Test
    public void scannedDishOfTheSelectedCanteenOpens() throws Exception {
        scan("p1-soup");
        waitForSection(Section.DISH);
        assertEquals("Lentil Soup", activity.appState.getDishDetail().get().getName());
        pressBack();
        // Back from a scanned dish returns to the menu it was scanned from.
        waitForSection(Section.DISH_LIST);
    }

    @Test
    public void scannedDishOfAnotherCanteenLoadsThatCanteenFirst() throws Exception {
        scan("t2-pasta");
        waitForSection(Section.DISH);
        assertEquals("Talbot Refectory", activity.appState.getCanteen().get().getName());
        // The first menu item's 650.0 calories show that the loaded menu is Talbot's, not only
        // that the canteen name changed.
        assertEquals(650.0, activity.appState.getMenuItems().get().get(0).getCalories(), 0.0);
        assertEquals("Pasta Bake", activity.appState.getDishDetail().get().getName());
    }

    @Test
    public void unknownCodeToastsAndKeepsScanning() throws Exception {
        scan("not-a-dish");
        waitForToast(activity.getString(R.string.dish_detail_fetch_failure));
        // The scanner stays open after the failure toast.
        assertEquals(Section.QR_SCANNER, section());
    }
}
