package i2i.date.waste_management;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;

import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.ByteArrayOutputStream;

/**
 * Takes one signature for iDate_Questions_Table. Save answers RESULT_OK with the String extras
 * "status" = "done", "Path" = the Base64 PNG of the signature on white, and "Result" = "2" for
 * Key "AUDSIGN" (housekeeper) or "1" for any other Key (supervisor). Leaving without saving
 * answers RESULT_CANCELED, the default result.
 */
public class iDate_GetSignatureActivity extends Activity {

    SignaturePad signaturePad;
    Button button_save, button_clear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);

        final String string_key = "" + getIntent().getStringExtra("Key");

        signaturePad = (SignaturePad) findViewById(R.id.signature_pad);
        button_save = (Button) findViewById(R.id.button_save);
        button_clear = (Button) findViewById(R.id.button_clear);
        // Nothing to save or clear until a stroke begins.
        button_save.setEnabled(false);
        button_clear.setEnabled(false);

        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                button_save.setEnabled(true);
                button_clear.setEnabled(true);
            }

            @Override
            public void onSigned() {
            }

            @Override
            public void onClear() {
                button_save.setEnabled(false);
                button_clear.setEnabled(false);
            }
        });

        button_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signaturePad.clear();
            }
        });

        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSignatureBitmap draws the strokes on white, so the JPEG the caller makes of it
                // stays readable.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                signaturePad.getSignatureBitmap().compress(Bitmap.CompressFormat.PNG, 100, bytes);

                Intent data = new Intent();
                data.putExtra("status", "done");
                data.putExtra("Path", Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
                data.putExtra("Result", string_key.equals("AUDSIGN") ? "2" : "1");
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
