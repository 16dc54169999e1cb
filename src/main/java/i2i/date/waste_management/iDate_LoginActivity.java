package i2i.date.waste_management;

import android.app.Activity;

public class iDate_LoginActivity extends Activity {
}
