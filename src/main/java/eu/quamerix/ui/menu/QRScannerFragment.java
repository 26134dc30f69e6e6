/*
 * Embeds a QR scanner in a fragment and turns each scanned code into a dish detail request.
 * onCreateView builds a CaptureManager whose returnResult hashes the scanned text, logs the raw
 * text through flurry and asks webServiceInterface for the dish. The answer comes back later as a
 * DishDetailRetrievedForQREvent on the default EventBus, which this fragment hears only between
 * onResume and onPause. onMessageEvent re-posts a successful result as a DishDetailRetrievedEvent,
 * or shows a toast and restarts decoding.
 */
package eu.quamerix.ui.menu;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import eu.quamerix.QuameRixApplication;
import eu.quamerix.R;
import eu.quamerix.jobmanager.Flurry;
import eu.quamerix.jobmanager.WebServiceInterface;
import eu.quamerix.ui.UIState;
import eu.quamerix.ui.events.DishDetailRetrievedEvent;
import eu.quamerix.ui.events.DishDetailRetrievedForQREvent;
import eu.quamerix.util.Utility;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A simple {@link Fragment} subclass.
 */
public class QRScannerFragment extends StateManagingFragment {
    private static final String DEBUG_TAG = "QRScannerFragment";
    private static final String TAG = QRScannerFragment.class.getSimpleName();

    private CaptureManager capture;
    private CompoundBarcodeView barcodeScannerView;

    @Inject
    WebServiceInterface webServiceInterface;

    @Inject
    Flurry flurry;

    public QRScannerFragment() {
        QuameRixApplication.getInstance().getComponent().inject(this);
    }

    @Override
    public UIState.Section getSection() {
        return UIState.Section.QR_SCANNER;
    }

    /**
     * Sets up the embedded barcode scanner; a scanned code is hashed and used to request the dish detail.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflaterView = inflater.inflate(R.layout.fragment_qr_scanner, container, false);
        barcodeScannerView = (CompoundBarcodeView)inflaterView.findViewById(R.id.zxing_barcode_scanner);
        // The anonymous subclass routes each decoded code into this fragment. Nothing here calls
        // decode again, so no new decode is requested until a failed lookup or the next onResume.
        capture = new CaptureManager(getActivity(), barcodeScannerView) {
            @Override
            protected void returnResult(BarcodeResult rawResult) {

                CharSequence unhashedId = rawResult.getText();
                Log.d(TAG, "The unhashed id is: " + unhashedId);
                // The lookup uses the hashed text as its id, while flurry receives the unhashed
                // text.
                String hashedId = Utility.sha1UpperCase(unhashedId.toString());

                Log.d(TAG, "The uppercased hashed id is: " + hashedId);

                flurry.logScan(unhashedId.toString());
                QRScannerFragment.this.webServiceInterface.getDishDetailForQR(hashedId, null);
            }

        };

        // Initialize the intent with the scanning params as if scanner was called from an app
        Intent intent = getActivity().getIntent();
        // getIntent returns the hosting activity's own intent, so the scan action and these extras
        // stay on it for any later reader.
        intent.setAction("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_FORMATS", "QR_CODE_MODE");
        intent.putExtra("SCAN_ORIENTATION_LOCKED", false);
        intent.putExtra("PROMPT_MESSAGE", "Place QR Code in the frame to scan");

        // initializeFromIntent reads the extras set above together with any saved state, so the
        // extras must be in place before this call.
        capture.initializeFromIntent(intent, savedInstanceState);

        barcodeScannerView.getBarcodeView().setMarginFraction(0);
        return inflaterView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // This is paired with the unregister in onPause, so a lookup answer posted while the
        // fragment is paused is not delivered here.
        EventBus.getDefault().register(this);

        // capture is null only when onCreateView has not run yet.
        if (capture != null) {
            capture.decode();
            capture.onResume();
        }
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
        if (capture != null) {
            capture.onPause();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (capture != null) {
            capture.onDestroy();
        }
    }


    /** Forwards a dish detail fetched for a scanned QR code, or reports the failure and resumes scanning.
     * @param e
     *          the event
     */
    @Subscribe
    public void onMessageEvent(DishDetailRetrievedForQREvent e) {
        Log.d(DEBUG_TAG, e.toString());
        // A null dish detail counts as a failed lookup.
        if (e.getDishDetail() != null) {
            EventBus.getDefault().post(
                new DishDetailRetrievedEvent(e.getId(), e.getDishDetail(), e.getMenuItem()));
        } else {
            // With the default delivery mode the handler runs on the thread that posted the event,
            // so the toast and the scanner restart are moved to the UI thread.
            getMainActivity().runOnUiThread(() -> {
                flurry.logToast(getMainActivity().getLastUIState().getActiveSections(),
                    "dish_detail_fetch_failure");
                Toast.makeText(  getMainActivity(),
                        R.string.dish_detail_fetch_failure,
                        Toast.LENGTH_SHORT).show();

                //needed to resume scanning when dish detail failed
                if (capture != null) {
                    capture.decode();
                    capture.onResume();
                }
            });
        }
    }
}
