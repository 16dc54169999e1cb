package i2i.date.waste_management.scan;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.EnumMap;
import java.util.Map;

import i2i.date.waste_management.preferences.Preferences;

/**
 * Reads an area's QR code or barcode for iDate_Scan: takes a picture with the system camera and
 * decodes the code in it with zxing. A code found is written to Preferences "Scan_Barcode_GUID"
 * and the screen finishes with result code 0 and an empty Intent, which is what
 * iDate_Scan.onActivityResult looks for. When the user cancels, the camera is refused or no code
 * is found, it finishes without an Intent, so iDate_Scan does nothing.
 */
public class QRBARcodeScanner extends Activity {
    /** Request code of the camera; the app uses 101 and 123, the Dexter stand-in 4207. */
    private static final int REQUEST_PICTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated, the camera started before still answers.
        if (savedInstanceState == null) {
            requestCameraPermission();
        }
    }

    private void requestCameraPermission() {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        takePicture();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        finish();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    private void takePicture() {
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PICTURE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No camera app found", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICTURE) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // Without an output file the camera hands back only a small picture in "data".
            Object picture = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
            String code = picture instanceof Bitmap ? decode((Bitmap) picture) : null;
            if (code != null && code.trim().length() > 0) {
                new Preferences(this).setString("Scan_Barcode_GUID", code.trim());
                setResult(0, new Intent());
            } else {
                Toast.makeText(this, "No code found in the picture", Toast.LENGTH_LONG).show();
            }
        }
        finish();
    }

    /** The text of the QR code or barcode in the picture, or null if none can be read. */
    static String decode(Bitmap picture) {
        int width = picture.getWidth(), height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        BinaryBitmap[] attempts = {new BinaryBitmap(new HybridBinarizer(source)),
                new BinaryBitmap(new GlobalHistogramBinarizer(source))};
        for (BinaryBitmap attempt : attempts) {
            try {
                return reader.decodeWithState(attempt).getText();
            } catch (ReaderException e) {
                reader.reset();
            }
        }
        return null;
    }
}
