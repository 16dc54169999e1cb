package i2i.date.waste_management.scan;

import android.app.Activity;

public class QRBARcodeScanner extends Activity {
}
