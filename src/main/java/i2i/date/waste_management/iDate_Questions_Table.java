/*
 * Runs one checklist entry for a scanned location. onCreate reads the scan GUID and user details
 * from preferences, looks up location IDs and questions in the local database, works out the
 * current time slot, and builds one table row per question with one radio button per score. Camera
 * photos and two signatures from the signature screen are kept as Base64 strings in fields until
 * submit. On submit, the scores and per-row remarks become an XML string, and the entry and its
 * photos go to the web service when a network is connected, or into the local database when it is
 * not. Before any entry, onCreate checks the database for an earlier submission in the same slot
 * (or, for admin logins, the same week) and can send the user back to the scan screen.
 */
package i2i.date.waste_management;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import i2i.date.waste_management.getset.GetList;
import i2i.date.waste_management.getset.GetSet;
import i2i.date.waste_management.offline.DatabaseHandler;
import i2i.date.waste_management.offline.FileOperations;
import i2i.date.waste_management.offline.WebService;
import i2i.date.waste_management.preferences.Preferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * All screen state lives in fields. onCreate fills them, the camera and signature callbacks add
 * images, and the submit listener copies them into the temp_ fields that WebService_SubmitData
 * reads on its background thread.
 */
public class iDate_Questions_Table extends Activity {

    TableLayout question_table;
    TableRow question_row;
    /**
     * One map per loaded question, keyed by List_Item_QuestionName, List_Item_QuestionID,
     * List_Score, List_ScoreID and List_Image. It is built from the same list as questions and in
     * the same order, so index i names the same question in both, and in the i-th table row.
     */
    ArrayList<HashMap<String, String>> questionlist = new ArrayList<HashMap<String, String>>();

    public static final int REQUEST_CAMERA = 5555;

    /**
     * Index into questions while the rows are built. It is reset to 0 just before that loop and
     * moves up by one per row.
     */
    public int question_position = 0;

    List<GetSet> questions;

    TextView textview_title;
   
    public static String List_Item_QuestionName = "Question";
    public static String List_Item_QuestionID = "QuestionId";
    
    public static String List_Score = "Score";
    public static String List_ScoreID = "ScoreId";
    public static String List_Image = "Image";

    String str_categoryid = "", str_categoryname = "";

    String string_auditid = "", string_barcode_buildingid = "",
            string_barcode_floorid = "", string_barcode_wingid = "",
            string_barcode_categoryid = "";

    public static final int SIGNATURE_ACTIVITY = 1;

    Button button_submit;
    ImageButton imagebutton_hksign,imagebutton_svsign; 

    Preferences prefs_date;
	private DatabaseHandler dbManager;
	private ProgressDialog pDialog;
    /**
     * One map per score loaded for the audit. Its size sets how many radio buttons each row gets,
     * but the button data itself is read from scores_new at the same index.
     */
    ArrayList<HashMap<String, String>> scorelist = new ArrayList<HashMap<String, String>>();
   
    public static String List_Item_ScoreName = "ScoreName";
    public static String List_Item_ScoreID = "ScoreId";
    public static String List_Item_Score = "Score";
    public static String List_Item_ScoreColorCode = "ScoreColorCode";
    
    String strImagePath = "";
	ImageButton imagebutton_camera;
	File Folder_iDate;
	
	public static final int SELECT_FILE = 2222;
	public static final int REQUEST_IMAGES = 1111;
	String string_imagebase64="";
	
	EditText edittext_hkname,edittext_svname,edittext_overallremarks,edittext_datetime;
	int image_question_position = 0;
	String base64_hksign,base64_svsign="";
	ImageView imageview_clientlogo;
	String str_locationid="",str_sectorid="",str_auditid="";
	
	String str_userid="";
	String final_xmlstring = "";
	
	/**
	 * The temp_ values below are filled in the submit listener just before WebService_SubmitData
	 * runs, because that task reads them from doInBackground rather than taking parameters.
	 */
	int temp_int_companyid;
	int temp_int_locationid;
	int temp_int_sectorid;
	int temp_int_auditid;
	int temp_int_categoryid;
	String temp_str_xml;
	String temp_str_remarks;
	
	String str_startdate="",str_enddate="",str_starttime="",str_endtime="";
	String str_interval = "";
	
	String string_final_starttime = "",string_final_endtime = "";
	String string_final_slot = "";
	
	String uniqueID="";
	String temp_uploadfilename,temp_hksign,temp_hkname,temp_svsign,temp_svname;
	int temp_int_userid;
	String temp_datetime="";
	int temp_int_buildingid,temp_int_floorid,temp_int_wingid;
	/**
	 * 1-based number of the time slot the current hour falls in, or 0 when no slot matched.
	 * onCreate sets it for the duplicate check, and the submit listener computes it again before
	 * saving.
	 */
	int temp_int_slotid=0;
	String temp_deviceid;
	String string_companyid = "";
	String temp_guid;
	String strDate="";
	String strTime = "";
	/**
	 * Every captured photo as Base64 followed by "#", for example "AAA#BBB#". The submit listener
	 * splits it on "#" and gives each part its own GUID.
	 */
	String string_multiple_imagebase64= "";
	String string_multiple_imagename= "";
	String str_imagename_guid;
	
	String string_svname = "";
	String string_title = "";
	String string_scanguid = "";
	
	String str_companyid = "";
	
	String checkdate = "";
	
	String header_starttime = "",header_endtime = "";
	
	String string_departmentid = "";
	
	/**
	 * True when the questions came from the night-shift query. This changes how slot start and end
	 * hours are counted and shown.
	 */
	boolean boolean_isnightshift = false;
	
	int int_nightshift = 0;
	
	/**
	 * Photos captured on this screen. Submit compares it with the number of photos the scanned
	 * location requires.
	 */
	int int_imagecount = 0;
	
	/**
	 * Time the screen opened, in MM/dd/yyyy HH:mm:ss. It is the start point for string_timetaken.
	 */
	String string_scantime = "";
	boolean boolean_isAdmin = false;
	
	String string_temp_checklistname = "";
	
	String string_weekno = "";
	
	String string_Language="";
	String string_TOASTMSG_SAVED="";
	
	public static String List_StartDate = "StartDate";
    public static String List_EndDate = "EndDate";
    public static String List_StartTime = "StartTime";
    public static String List_EndTime = "EndTime";
    public static String List_Interval = "Interval";
    
    TextView list_temp_tv_imagebase64;
    private ListView listView1;
    Dialog select_alertDialog;
    
    /**
     * Photo rule read from the database for the scan GUID: 1 or 2 means that many photos are
     * required before submit, -1 hides the camera button, and any other value requires none.
     */
    int int_ImageCountMand = 0;
    
    /**
     * Shrinks a bitmap so that its longer side fits maxImageSize, keeping the aspect ratio.
     * Example with maxImageSize 145 and a 290x580 image: ratio = min(0.5, 0.25) = 0.25, which
     * gives 73x145 after rounding 72.5 up. When either scaled side would be above 1024, a fixed
     * 1024x1024 bitmap is returned instead.
     */
    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize,
    	    boolean filter) {
    	    float ratio = Math.min(maxImageSize / realImage.getWidth(),
    	            maxImageSize / realImage.getHeight());
    	    int width = Math.round(ratio 
    	 * realImage.getWidth());
    	    int height = Math.round(ratio 
    	 * realImage.getHeight());
    	    int imageWidth = Math.round((float) 1024);
    	    int imageheight = Math.round((float) 1024);
    	    if(width>1024 || height>1024) {
    	    	return Bitmap.createScaledBitmap(realImage, imageWidth,
    		    		imageheight, filter);
    	    }else {
    		    	return Bitmap.createScaledBitmap(realImage, width,
        	                height, filter);

    	    }
            

    	}

    /**
     * Milliseconds between opening the screen and submitting, as decimal text. For example,
     * opening at 10:00:00 and submitting at 10:02:30 gives "150000". It stays "" when either time
     * fails to parse.
     */
    String string_timetaken = "";
    /**
     * Set to true only in the Dexter grant callback. While it is false, a tap on the camera button
     * asks for the permission again instead of opening the camera.
     */
    private boolean IsCameraPermission=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_table);
        question_table = (TableLayout) findViewById(R.id.my_table);
        
        // A permit-all thread policy stops StrictMode from flagging disk or network work done on
        // the UI thread.
        if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

			StrictMode.setThreadPolicy(policy);

		}
  		prefs_date = new Preferences(iDate_Questions_Table.this);
  		
  		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
 		// The GUID saved by the scan screen is the key for every location, question and photo
 		// lookup below.
 		string_scanguid = shared.getString("Barcode_GUID", "");
  		string_departmentid = ""+prefs_date.getString("DepartmentID");
  		
  		dbManager = new DatabaseHandler(iDate_Questions_Table.this);
  		
  		String string_shortname_login = prefs_date.getString("User_Shortname");
  		string_Language = prefs_date.getString("Language");
  		  		
  		// The login short name "sa" switches on admin mode. That changes the duplicate check from
  		// per-slot to per-week and is passed along with each saved entry.
  		if(string_shortname_login.equals("sa")) {
  			boolean_isAdmin=true;
  		}
  		
  		string_barcode_buildingid = dbManager.iDate_GetBuildingIdByGuid(string_scanguid);
		string_barcode_floorid = dbManager.iDate_GetFloorIdByGuid(string_scanguid);
		string_barcode_wingid = dbManager.iDate_GetWingIdByGuid(string_scanguid);
		string_barcode_categoryid = dbManager.iDate_GetCategoryIdByGuid(string_scanguid);
		
		// The database returns the photo rule as text, and it must be numeric to parse here. See
		// int_ImageCountMand for what each value means.
		int_ImageCountMand = Integer.parseInt(dbManager.CheckImageforGUID(string_scanguid));
  		
        SharedPreferences sp_first = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        
		string_svname = sp_first.getString("sp_str_date_firstname", "");
		
		str_companyid = sp_first.getString("sp_str_date_companyid", "");
		
		str_userid = sp_first.getString("sp_str_date_userid", "");
		
        SharedPreferences shared_scanactivity = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		shared_scanactivity.edit();
	    
		str_categoryid = shared_scanactivity.getString("sp_selected_categoryid", "");
		str_categoryname = shared_scanactivity.getString("sp_selected_category", "");
				
		strImagePath = Environment.getExternalStorageDirectory()+"/iDate_DataBase/iDate_Images/";
		
		 	Folder_iDate = new File(strImagePath);
		 	
		 	// if folder doesnot exists, creating new folder
		 	if (!Folder_iDate.exists()) {
		 		Folder_iDate.mkdir();
		 	}
		
        textview_title = (TextView) findViewById(R.id.text1);

        TextView txtclientsing = (TextView) findViewById(R.id.txtclientsing);
        TextView txtclientname = (TextView) findViewById(R.id.txtclientname);
        TextView txtdatetime = (TextView) findViewById(R.id.txtdatetime);
        
        
        textview_title.setText(str_categoryname);

        //Assigning view to ImageButton for Signature
        imagebutton_hksign = (ImageButton) findViewById(R.id.img_auditor_sign);
        edittext_hkname = (EditText) findViewById(R.id.edtauditorname);
        
        imagebutton_svsign = (ImageButton) findViewById(R.id.imgcleintsign);
        imagebutton_camera = (ImageButton) findViewById(R.id.btnPhoto);
        
        edittext_svname = (EditText) findViewById(R.id.edtclientname);
        edittext_svname.setText(string_svname);
        edittext_svname.setEnabled(false);
        
        edittext_overallremarks = (EditText) findViewById(R.id.edtremarks);
        edittext_datetime = (EditText) findViewById(R.id.edtdatetime);
        // With no key listener the field can't be typed into but still shows text. The submit
        // listener later replaces its text with the submit time.
        edittext_datetime.setKeyListener(null);
      
        //Assigning view to Button for Get Data from TableRows
        button_submit = (Button) findViewById(R.id.btn_submit);

        Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss"); 
		String formattedDate = df.format(c.getTime());
		strDate = formattedDate;
		
		edittext_datetime.setText(formattedDate);
		string_scantime=formattedDate;
		
		// Monday is set as the first day before WEEK_OF_YEAR is read, so a Sunday counts in the
		// week that began the Monday before. The week number is what the admin same-week check
		// compares.
		c.setFirstDayOfWeek(Calendar.MONDAY);
		
		string_weekno = "" + c.get(Calendar.WEEK_OF_YEAR);
		
		// Date only, in MM/dd/yyyy. The database calls use it to find entries from the same day.
		Calendar c_check = Calendar.getInstance();
		SimpleDateFormat df_check = new SimpleDateFormat("MM/dd/yyyy"); 
		checkdate = df_check.format(c_check.getTime());
		
		// Current time as HH:mm. Only its hour is used in the slot calculations.
		SimpleDateFormat df1 = new SimpleDateFormat("HH:mm"); 
		strTime = df1.format(c.getTime());
        // Both signature buttons open the same signature screen with a different "Key" extra. The
        // result comes back to onActivityResult under SIGNATURE_ACTIVITY, where the "Result" extra
        // decides which signature it was.
        imagebutton_hksign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(iDate_Questions_Table.this, iDate_GetSignatureActivity.class);
                myIntent.putExtra("Key", "AUDSIGN");
                startActivityForResult(myIntent, SIGNATURE_ACTIVITY);
            }
        });
        //Clicking Event to Signature Activity
        imagebutton_svsign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(iDate_Questions_Table.this, iDate_GetSignatureActivity.class);
                myIntent.putExtra("Key", "Client");
                startActivityForResult(myIntent, SIGNATURE_ACTIVITY);
            }
        });
       

        // Asking at startup means the flag is usually already set by the time the camera button is
        // tapped.
        requestCameraPermission();

        imagebutton_camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(IsCameraPermission){
				selectImage();}
				else
				{
					requestCameraPermission();
				}
			}
		});
        
        imageview_clientlogo = (ImageView) findViewById(R.id.imageview_clientlogo);
        
        // StringToBitMap returns null for text that doesn't decode to an image, and setting a null
        // bitmap leaves the logo view empty.
        String string_logo= dbManager.iDate_GetCompanyLogo(str_companyid);

		try {
			Bitmap bitmap= StringToBitMap(string_logo);
			imageview_clientlogo.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.getMessage();
			e.printStackTrace();
		}
        
      //Load Questions
       GetSet getSet_Slot = dbManager.iDate_GetTimeByGuid(string_scanguid,string_departmentid);
       if(getSet_Slot!=null) {
    	   try {
    		   
    		   String st=""+getSet_Slot.get_submit_starttime();
    		   String et=""+getSet_Slot.get_submit_endtime();
    		   Log.i("Time Slot For Question", "St:"+st+" Et:"+et);
    		   String[] st_split = st.split(":");
    		   String[] et_split = et.split(":");
    		   String[] ct_split = strTime.split(":");
    		   
    		   
    		   int i_st=Integer.parseInt(st_split[0]);
    		   int i_et=Integer.parseInt(et_split[0]);
    		   int i_ct = Integer.parseInt(ct_split[0]);
    		   
    		   
    		   if(i_ct>=i_st && i_ct<i_et){
    			   questions = dbManager.iDate_LoadQuestionsByGUID(string_scanguid,string_departmentid);
        		   boolean_isnightshift=false;
    		   }else{
    			   // A failed night-shift lookup counts as "no night shift" (0), so the screen
    			   // falls through to the time-exceeded dialog.
    			   try {
    				   int_nightshift = dbManager.iDate_CheckNightShift(string_scanguid, string_departmentid, "true");
    			   } catch(Exception ex) {
    				   ex.printStackTrace();
    				   int_nightshift = 0;
    			   }

    			   	Log.i("", "Night Shift:"+int_nightshift);
    			if(int_nightshift>0) {
    				questions = dbManager.iDate_LoadQuestionsByGUID_NightShift(string_scanguid,string_departmentid,"true");

					boolean_isnightshift=true;
    			} else {
    				// Outside the day window with no night-shift questions, the same "Data Already
    				// Submitted" dialog used for duplicates is shown, and its button leads back to
    				// the scan screen.
    				TimeExceeded(st,et);
    			}
    		   
    		   }
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
       } else {
    	   // No time row for this GUID and department means the category isn't set up for the
    	   // activity, so the user is sent back.
    	   AlertBox_NoData();
       }

        // questions is still null here when no time row was found or neither shift matched. The
        // loop then throws, and the catch at the end of this block skips all row building and
        // never attaches the submit listener.
        try {

            for(GetSet questionandanswer : questions) {

                String string_question = questionandanswer.getFBsquestion();
                String string_questionid = questionandanswer.getFBsquestionid();
                String string_auditname = questionandanswer.getFBsauditname();
                String string_score = questionandanswer.getFBsScore();
                String string_scoreid = questionandanswer.getFBsScoreId();
                
                String string_image = questionandanswer.getImage();
                
                String str_categoryid = questionandanswer.get_submit_categoryid();
                String str_shortname = questionandanswer.get_shortname();
                // Each pass overwrites these shared fields, so after the loop they hold the last
                // question's dates, interval and company, location, sector and audit IDs. The slot
                // math and the submission both use those last values.
                str_startdate = questionandanswer.get_submit_startdate();
                str_enddate = questionandanswer.get_submit_enddate();
                str_starttime = questionandanswer.get_submit_starttime();
                str_endtime = questionandanswer.get_submit_endtime();
                str_interval = questionandanswer.get_submit_interval();
                String str_night = ""+questionandanswer.getString_isnightactivity();
                string_companyid = questionandanswer.get_submit_companyid();
                str_locationid = questionandanswer.get_submit_locationid();
                str_sectorid = questionandanswer.get_submit_sectorid();
                str_auditid = questionandanswer.get_submit_auditid();

                HashMap<String, String> hashmap_question = new HashMap<String, String>();
                hashmap_question.put(List_Item_QuestionName, string_question);
                hashmap_question.put(List_Item_QuestionID, string_questionid);
                hashmap_question.put(List_Score, string_score);
                hashmap_question.put(List_ScoreID, string_scoreid);
                hashmap_question.put(List_Image, string_image);

                questionlist.add(hashmap_question);

                // The title shows short name, audit name and the question's category ID, each on
                // its own line, taken from the last question.
                string_title = str_shortname + "\n" + string_auditname + "\n" + str_categoryid;
                string_temp_checklistname = str_categoryid;
            }
            
            if (questionlist.size() == 0){
                AlertBox_NoData();
            }

            List<GetList> scores_new;
            // Scores are loaded for the audit ID of the last question, and every row offers that
            // same set.
            scores_new = dbManager.iDate_LoadScore(str_auditid);

            for(GetList score : scores_new){

                String string_scorename = score.getScoreName();
                String string_scoreid = score.getScoreId();
                String string_scr = score.getScore();
                String string_scorecolorcode = score.getScoreColor();

                Log.i("Score", string_scorename+" ScoreID:"+string_scoreid+" Score:"+string_scr+"scorecolorcode:"+string_scorecolorcode);
                HashMap<String, String> hashmap_score = new HashMap<String, String>();
                hashmap_score.put(List_Item_ScoreName, string_scorename);
                hashmap_score.put(List_Item_ScoreID, string_scoreid);
                hashmap_score.put(List_Item_Score, string_scr);
                hashmap_score.put(List_Item_ScoreColorCode, string_scorecolorcode);

                scorelist.add(hashmap_score);

            }
            
            // First slot calculation, used for the title and the duplicate check. Example: 08:00
            // to 20:00 differs by 43,200,000 ms, which is 12 whole hours.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm"); 
            
            Log.i("","Starting Time Calculation");
            
            Date a= null,b = null,c_now = null;
            long diffHours = 0;
            
            try {
            a = sdf.parse(str_starttime);
            b = sdf.parse(str_endtime);
            c_now = sdf.parse(strTime);
            
            String string_hours = sdf.parse(strTime).toString();
            
            long diff = b.getTime() - a.getTime(); //result in millis
	        Log.i("","Diff:"+diff);
	        Log.i("","ConvertedDiffHours:"+TimeUnit.MILLISECONDS.toHours(diff));
	        diffHours = TimeUnit.MILLISECONDS.toHours(diff);
	        Log.i("","DiffHours:"+diffHours);
            } catch(Exception ex) {
            }
            
            // The interval is in hours. With 12 hours and an interval of 4, slot = 12 / 4 = 3
            // slots to test.
            int interval1 = 0;
            
          interval1 = Integer.parseInt(str_interval);
         
          int slot = (int)diffHours/interval1;
          
  		Log.i("","StartTime:"+str_starttime+" EndTime:"+str_endtime+" CurrentTime:"+strTime);
  		
  		String[] st_split = str_starttime.split(":");
  		String[] et_split = str_endtime.split(":");
  		String[] ct_split = strTime.split(":");
  		
  		String temp_starttime = st_split[0];
  		String temp_endtime = et_split[0];
  		
  		String temp_currenttime = ct_split[0];
  		
  		int i_st=Integer.parseInt(temp_starttime);
  		int i_et=Integer.parseInt(temp_endtime);
  		int i_ct = Integer.parseInt(temp_currenttime);
  		
  		
  		// For night shift the count starts at the day window's end hour and runs diffHours
  		// further. For example, end 20 with diffHours 12 gives i_st = 20 and i_et = 32, so hours
  		// past 24 appear in the loop.
  		if(boolean_isnightshift) {
  			i_st=Integer.parseInt(temp_endtime);
  			i_et=i_st+(int)diffHours;
  		}

  		// end hour of the slot being checked; i_et stays the end of the whole range
  		int i_slot_et = i_et;
  		
  		// Trace for 08:00-20:00, interval 4, current hour 13. Pass 0 matches 8 <= 13 < 20 and
  		// records slot 1, then steps to i_st 12 and i_slot_et 16. Pass 1 matches 12 <= 13 < 16 and
  		// records slot 2, 12:00-16:00, then steps to 16. Pass 2 fails 13 >= 16. The last match
  		// wins.
  		for(int i=0;i<slot;i++) {
  			
  			Log.i("Slot", "Slot:"+i+" StartTime:"+i_st+" EndTime:"+i_slot_et+" CurrentTime:"+i_ct);
  			if((i_ct>i_st || i_ct == i_st)) {
  				Log.i("", "Slot:"+i+" ST:"+i_st+" ET:"+i_slot_et+" CurrentTime:"+i_ct);
  				if(i_ct<i_slot_et) {
  					temp_int_slotid = i+1;
  					string_final_slot = ""+(temp_int_slotid);
  					string_final_starttime = ""+i_st+":"+"00";
  					
  					// Night-shift end hours above 12 are shown with 12 taken off, twice if still
  					// above 12. For example, 22 shows as "10:00" and 26 as "2:00".
  					if(boolean_isnightshift) {
  						if(i_slot_et>12) {
  							int i_end = i_slot_et-12;
  							if(i_end>12) {
  								i_end = i_end-12;
  								string_final_endtime = "" +(i_end)+":"+"00";
  		  					}else {
	  	  						string_final_endtime = "" +(i_end)+":"+"00";
  		  					}
  						}else {
			  				string_final_endtime = ""+i_slot_et+":"+"00";
			  			}
  					}else {
  					string_final_endtime = ""+i_slot_et+":"+"00";
  					}
  					
  					Log.i("","CurrentSlot:"+temp_int_slotid+" ST:"+string_final_starttime+" ET:"+string_final_endtime+" CurrentTime:"+i_ct);
  				}
  				// While the current hour is before the range end, the window moves one interval
  				// forward. The end time written here is overwritten by the next matching pass, if
  				// there is one.
  				if(i_ct<i_et) {
  					i_st=i_st+interval1;
  					
  					i_slot_et=i_st+interval1;
  					
  					if(boolean_isnightshift) {
  						if(i_st>12) {
  							int i_end = i_st-12;
  							if(i_end>12) {
  								i_end = i_end-12;
  								string_final_endtime = "" +(i_end)+":"+"00";
  							}else {
  								string_final_endtime = "" +(i_end)+":"+"00";
  							}
  						}else {
  							string_final_endtime = ""+i_st+":"+"00";
  						}
  					}else {
  					string_final_endtime = ""+i_st+":"+"00";
  					}
  				}
  			}
  		}
              
       
        	// The chosen slot's start and end are added as a last title line, for example
        	// "12:00-16:00". They stay "" when no slot matched.
        	string_title = string_title + "\n" + string_final_starttime+"-"+string_final_endtime;
        	textview_title.setText(string_title);
            question_position = 0;
            // Loop for placing questions in Table Layout
            for (int i = 0; i < questionlist.size(); i++) {


                final String question = questions.get(question_position).getFBsquestion();
                String questionid = questions.get(question_position).getFBsquestionid();
                String score = questions.get(question_position).getFBsScore();
                String scoreId = questions.get(question_position).getFBsScoreId();

                String string_image = questions.get(question_position).getImage();

                Log.i("Question", question+" QuestionId:"+questionid+" Score:"+score+" ScoreId:"+scoreId);

                question_row = (TableRow) LayoutInflater.from(this).inflate(R.layout.question_table_row, null);

                final TextView text_question = (TextView) question_row.findViewById(R.id.question);

                TextView text_questionid = (TextView) question_row.findViewById(R.id.questionid);

                TextView textview_imagebase64 = (TextView) question_row.findViewById(R.id.textview_imagebase64);

				RadioGroup rg = (RadioGroup) question_row.findViewById(R.id.radio_group1);

				ImageView image_question_camera = (ImageView) question_row.findViewById(R.id.btnPhoto);

                text_question.setText(question);
                text_questionid.setText(questionid);

                // Stored question images shorter than 11 characters count as absent. A longer
                // string that doesn't decode also falls back to the no-image drawable.
                if(string_image.length()>10){
                	try {
        	            image_question_camera.setImageBitmap(StringToBitMap(string_image));

					} catch (Exception e) {
						e.getMessage();
						e.printStackTrace();

						image_question_camera.setImageResource(R.drawable.image_noimage);
					}
                } else {
                	image_question_camera.setImageResource(R.drawable.image_noimage);
                }

				// Every row gets one radio button per loaded score, all in the same order.
				int counts = scorelist.size();
				final RadioButton[] rb = new RadioButton[counts];
				
                for (int j = 0; j < scorelist.size(); j++) {
					
                    // The button's data comes from scores_new at index j, which lines up with
                    // scorelist because both were built from the same list in one loop.
                    GetList getlist = scores_new.get(j);

                    String string_scorename = getlist.getScoreName();
                    String string_scrid = getlist.getScoreId();
                    String string_score = getlist.getScore();
                    String string_scorecolorcode = getlist.getScoreColor();

                    rb[j] = new RadioButton(this);  // dynamically creating RadioButton and adding to RadioGroup.
                    
                    rb[j].setButtonDrawable(null);
                    Color.parseColor(string_scorecolorcode);
                    rb[j].setBackgroundResource(R.drawable.radiobuttonbg_1);

                    rb[j].setButtonDrawable(android.R.color.transparent);
                    rb[j].setTextColor(getResources().getColorStateList(R.color.radiobutton_text));
                    // Only the listed score names pick a background drawable, sorted into three
                    // groups: positive, negative and not applicable. Any other name keeps
                    // radiobuttonbg_1. The background colour set below then replaces the drawable.
                    if(string_scorename.equals("Completed")) {
                    	rb[j].setBackgroundResource(R.drawable.radiobuttonbg_1);
                    } 
                    if(string_scorename.equals("Yes")) {
                    	rb[j].setBackgroundResource(R.drawable.radiobuttonbg_1);
                    } 
                    if(string_scorename.equals("Ok")) {
                    	rb[j].setBackgroundResource(R.drawable.radiobuttonbg_1);
                    } 
                    if(string_scorename.equals("Not Completed")) {
                    	rb[j].setBackgroundResource(R.drawable.radiobuttonbg_2);
                    } 
                    if(string_scorename.equals("Not Ok")) {
                    	rb[j].setBackgroundResource(R.drawable.radiobuttonbg_2);
                    } 
                    if(string_scorename.equals("No")) {
                    	rb[j].setBackgroundResource(R.drawable.radiobuttonbg_2);
                    } 
                    if(string_scorename.equals("NA")) {
                    	rb[j].setBackgroundResource(R.drawable.radiobuttonbg_3);
                    } 
                    if(string_scorename.equals("Not Applicable")) {
                    	rb[j].setBackgroundResource(R.drawable.radiobuttonbg_3);
                    } 
                    rb[j].setText(string_scorename);
                    
                    rb[j].setGravity(Gravity.CENTER);
                    // The colour code is kept in the tag so the change listener can repaint this
                    // button when it gets checked.
                    rb[j].setTag(string_scorecolorcode);
                    // The button ID is the numeric score ID, so getCheckedRadioButtonId on submit
                    // returns the score ID directly. Every row reuses the same IDs.
                    rb[j].setId(Integer.parseInt(string_scrid));

                    rb[j].setTextSize(14);

                    RadioGroup.LayoutParams params =new RadioGroup.LayoutParams(
                            0,
                            96);

                    params.weight = 1.0f;
                    params.gravity= Gravity.CENTER_VERTICAL;
                    params.setMargins(5, 5, 5, 5);

                    Log.i("Score id:"+scoreId," Temp ScoreId:"+string_scrid);

                    // A question that already carries a score ID opens with that score checked and
                    // painted in its own colour. All other buttons are black text on light grey.
                    if(scoreId.equals(string_scrid)) {

                    	rb[j].setChecked(true);

                    	rb[j].setTextColor(Color.parseColor("#FFFFFF"));
                    	int backgroundColor = Color.parseColor(string_scorecolorcode);
                    	rb[j].setBackgroundColor(backgroundColor);
                    } else {
                    	rb[j].setChecked(false);
                    	rb[j].setTextColor(Color.parseColor("#000000"));
                    	int backgroundColor = Color.parseColor("#EFEDED");
                    	rb[j].setBackgroundColor(backgroundColor);
                    }
                    
                    rg.addView(rb[j], params);
                    
                }


                question_table.addView(question_row);
                
                // Repaints the whole group on each change: the checked button gets white text on
                // the colour from its tag, and every other button goes back to black on light
                // grey.
                rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                	  @Override
                	  public void onCheckedChanged(RadioGroup group, int id) {
                		  int count = group.getChildCount();
                		    for (int c=0;c<count;c++)
                		    {
                		        RadioButton btn = (RadioButton) group.getChildAt(c);
                		        if (btn.getId() == id)
                		        {
                		        	System.out.println(btn.getText().toString());
                		        	Log.i("", btn.getText().toString()+" ID:"+btn.getId());
                		        	String string_tagvalue = btn.getTag().toString();
                                    btn.setChecked(true);

                                    btn.setTextColor(Color.parseColor("#ffffff"));
                		        	int backgroundColor = Color.parseColor(string_tagvalue);
                                    btn.setBackgroundColor(backgroundColor);
                		        }
                		        else
                		        {
                	        		String string_tagvalue = btn.getTag().toString();
                		            btn.setChecked(false);
                	            	btn.setTextColor(Color.parseColor("#000000"));
                		        	int backgroundColor = Color.parseColor("#EFEDED");
                		            btn.setBackgroundColor(backgroundColor);
                		        }
                		    }
                	  }
                });

                question_position++;
            }

			// Submit checks three things in order, each stopping with a toast: required photo
			// count, supervisor signature and name, and then a score on every row. Only after that
			// are the entry and its photos sent or stored.
			button_submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				int i_mandatory =0;

					// Only the values 1 and 2 raise the requirement. For example, with
					// int_ImageCountMand 2 and one photo taken, 1 >= 2 fails and the "Capture
					// Minimum of 2 Images" toast shows.
					if(int_ImageCountMand==1)
						i_mandatory=1;
					if(int_ImageCountMand==2)
						i_mandatory=2;

					if(int_imagecount>=i_mandatory) {


						Calendar c_dt = Calendar.getInstance();

						SimpleDateFormat df_dt = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
						String formattedDate_dt = df_dt.format(c_dt.getTime());
						// The date field now shows the submit time, which becomes the entry's date
						// and the end point of string_timetaken.
						edittext_datetime.setText(formattedDate_dt);
						// Only the supervisor signature and name are required. The housekeeping
						// signature and name are sent as they are, even when empty.
						if(!(base64_svsign.length() == 0) && !(edittext_svname.getText().toString().length() == 0) && !(base64_svsign.equals(null))) {

							String string_score = "";

							for (int i = 0; i < questionlist.size(); i++) {
								String string_question = "";
								String string_questionid = "";

								// Row i is read by position, which matches question i only while
								// the table holds nothing but the rows added in onCreate.
								TableRow currentRow = (TableRow) question_table.getChildAt(i);

								TextView text_question = (TextView) currentRow.findViewById(R.id.question);
								TextView questionid_textview = (TextView) currentRow.findViewById(R.id.questionid);

								RadioGroup radiogroup = (RadioGroup) currentRow.findViewById(R.id.radio_group1);
								TextView textview_imagebase64 = (TextView) currentRow.findViewById(R.id.textview_imagebase64);
								EditText edittext_checklistremarks = (EditText) currentRow.findViewById(R.id.edittext_checklistremarks);

								string_question = text_question.getText().toString();
								string_questionid = questionid_textview.getText().toString();
								// get selected radio button from radioGroup
								int selectedId = radiogroup.getCheckedRadioButtonId();
								// A single unanswered question stops the whole submit. The XML
								// built so far is dropped and nothing is saved.
								if(selectedId == -1) {
									Toast.makeText(getApplicationContext(),"Please Select a Score for Every Question!",Toast.LENGTH_SHORT).show();
									return;
								}

								// find the radiobutton by returned id
								RadioButton radioButton = (RadioButton) findViewById(selectedId);

								String string_score_text = radioButton.getText().toString();

								int int_score_id = radiogroup.getCheckedRadioButtonId();

								String string_image = textview_imagebase64.getText().toString();

								String string_checklistremarks = edittext_checklistremarks.getText().toString().trim();

								String string_image1 = "";
								// Only the first 10 characters of the row's image text go to the
								// log, and fewer when the text is shorter.
								int min = Math.min(string_image.length(), 10);
								string_image1 = string_image.substring(0, min);

								Log.i("Final Image:" + string_image1, "Question :" + string_question + " Question Id:" + string_questionid + " Score:" + string_score_text + " ID:" + int_score_id);

								// escape the remarks for use in an XML attribute
								string_checklistremarks = string_checklistremarks.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");

								//Generating xml from the scores and remarks
								string_score = string_score + "<facilitydate questionid=\"" + string_questionid + "\" scoreid=\"" + int_score_id + "\" remarks=\"" + string_checklistremarks + "\"/>";
							}
							// Each row adds one element, e.g. <root><facilitydate questionid="12"
							// scoreid="3" remarks="a &amp; b"/></root>. Only the remarks are
							// escaped.
							final_xmlstring  = "<root>"+string_score+"</root>";

							// The slot is worked out again at submit time. Here the hour
							// difference is taken modulo 24 and the first window's end starts at
							// the start hour, so the first pass never matches.
							SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

							Log.i("","Starting Time Calculation");

							Date a= null,b = null,c = null;
							long diffHours = 0;

							try {
								a = sdf.parse(str_starttime);
								b = sdf.parse(str_endtime);
								c = sdf.parse(strTime);

								String string_hours = sdf.parse(strTime).toString();

								long diff = b.getTime() - a.getTime(); //result in millis
								diffHours = (diff / (60*60*1000))%24;

								Log.i("","DiffHours:"+diffHours);
							} catch(Exception ex) {

							}

							int interval1 = 0;

							interval1 = Integer.parseInt(str_interval);

							int slot = (int)diffHours/interval1;

							Log.i("","StartTime:"+str_starttime+" EndTime:"+str_endtime+" CurrentTime:"+strTime);

							String[] st_split = str_starttime.split(":");
							String[] et_split = str_endtime.split(":");
							String[] ct_split = strTime.split(":");

							String temp_starttime = st_split[0];
							String temp_endtime = et_split[0];

							String temp_currenttime = ct_split[0];

							int i_st=Integer.parseInt(temp_starttime);
							int i_et=Integer.parseInt(temp_endtime);
							int i_ct = Integer.parseInt(temp_currenttime);

							// end hour of the slot being checked, starting at the start hour
							int i_slot_et = i_st;

							for(int i=0;i<slot;i++) {

								Log.i("Slot", "Slot:"+i+" StartTime:"+i_st+" EndTime:"+i_slot_et+" CurrentTime:"+i_ct);
								if((i_ct>i_st || i_ct == i_st)) {
									Log.i("", "Slot:"+i+" ST:"+i_st+" ET:"+i_slot_et+" CurrentTime:"+i_ct);
									if(i_ct<i_slot_et) {
										temp_int_slotid = i+1;
										string_final_slot = ""+(temp_int_slotid);
										string_final_starttime = ""+i_st+":"+"00";
										string_final_endtime = ""+i_slot_et+":"+"00";

										Log.i("","CurrentSlot:"+temp_int_slotid+" ST:"+string_final_starttime+" ET:"+string_final_endtime+" CurrentTime:"+i_ct);
									}
								}
								// i_et is compared with itself, so this always holds
								if(i_et<i_et || i_et == i_et) {

									i_st=i_st+interval1;

									i_slot_et=i_st+interval1;

									Log.i("", "Increasing");
								}


							}

							// The Android ID goes with every stored photo and the entry itself.
							temp_deviceid = Settings.Secure.getString(getBaseContext().getContentResolver(),
									Settings.Secure.ANDROID_ID);

							// Photos are sent only when the joined Base64 text is longer than 50
							// characters. Each part gets a fresh GUID, and the GUIDs joined with
							// "#" become the entry's upload file list, for example "g1#g2#".
							if(string_multiple_imagebase64.length()>50){
								String[] image = string_multiple_imagebase64.split("#");
								string_multiple_imagename = "";
								for(String image_string: image){
									str_imagename_guid=UUID.randomUUID().toString();
									string_multiple_imagename = string_multiple_imagename+str_imagename_guid+"#";

									ConnectivityManager connMgr= (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
									NetworkInfo networkinfo = connMgr.getActiveNetworkInfo();

									if (networkinfo != null && networkinfo.isConnected()) {
										// Online, each photo uploads in its own task on the thread
										// pool, so uploads can finish in any order and after the
										// entry itself is sent.
										new WebService_UploadImage(image_string, str_imagename_guid).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
									} else {
										// Offline, the photo is stored locally under its GUID with
										// the location and slot IDs. A status of 0 triggers
										// exactly one more insert.
										long status  = dbManager.iDate_InsertImages(str_imagename_guid, str_imagename_guid, image_string, str_imagename_guid,temp_deviceid,str_userid,str_companyid, str_locationid, str_sectorid, string_barcode_floorid, string_barcode_wingid,str_auditid,string_barcode_categoryid, ""+temp_int_slotid);
										if(status==0) {
											long status1  = dbManager.iDate_InsertImages(str_imagename_guid, str_imagename_guid, image_string, str_imagename_guid,temp_deviceid,str_userid,str_companyid, str_locationid, str_sectorid, string_barcode_floorid, string_barcode_wingid,str_auditid,string_barcode_categoryid, ""+temp_int_slotid);
										}
									}


								}
							}

							// These IDs must all be numeric text. The parsed copies are what
							// WebService_SubmitData sends.
							temp_int_companyid = Integer.parseInt(str_companyid);
							temp_int_locationid = Integer.parseInt(str_locationid);
							temp_int_sectorid = Integer.parseInt(str_sectorid);
							temp_int_auditid = Integer.parseInt(str_auditid);
							temp_int_categoryid = Integer.parseInt(string_barcode_categoryid);
							temp_str_xml  = final_xmlstring;
							temp_str_remarks = edittext_overallremarks.getText().toString().trim();
							temp_uploadfilename =string_multiple_imagename;
							temp_hksign = base64_hksign;
							temp_hkname = edittext_hkname.getText().toString().trim();
							temp_svsign = base64_svsign;
							temp_svname = edittext_svname.getText().toString().trim();
							uniqueID = UUID.randomUUID().toString();
							temp_guid = uniqueID;
							temp_int_userid = Integer.parseInt(str_userid);
							temp_datetime = edittext_datetime.getText().toString().trim();
							temp_int_buildingid = Integer.parseInt(string_barcode_buildingid);
							temp_int_floorid = Integer.parseInt(string_barcode_floorid);
							temp_int_wingid = Integer.parseInt(string_barcode_wingid);
							// Both times use MM/dd/yyyy HH:mm:ss. The difference in milliseconds
							// becomes string_timetaken.
							try {
								String pattern = "MM/dd/yyyy HH:mm:ss";

								DateFormat formatter = new SimpleDateFormat(pattern, Locale.ENGLISH);

								Date date1 = formatter.parse(string_scantime);
								Date date2 = formatter.parse(temp_datetime);

								long diff = date2.getTime() - date1.getTime();

								string_timetaken = Long.toString(diff);
							} catch (ParseException e) {
								e.printStackTrace();
							}

							ConnectivityManager connMgr= (ConnectivityManager)getSystemService(Activity.CONNECTIVITY_SERVICE);
							NetworkInfo networkinfo = connMgr.getActiveNetworkInfo();

							// Online, the result is handled in
							// WebService_SubmitData.onPostExecute, which saves the local
							// done-marker only on success. Offline, the entry and the marker are
							// both written here, and the user returns to the scan screen at once.
							if (networkinfo != null && networkinfo.isConnected()) {
								new WebService_SubmitData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
							}
							else{
								// The stored row keeps everything the online call would send, plus
								// the admin flag, so it can be sent later.
								long status = dbManager.iDate_InsertSubmit(str_userid,str_companyid, str_locationid, str_sectorid, string_barcode_floorid, string_barcode_wingid,str_auditid,string_barcode_categoryid, final_xmlstring, temp_datetime,string_multiple_imagename , temp_str_remarks,base64_hksign,temp_hkname,base64_svsign,temp_svname, ""+temp_int_slotid,string_final_starttime,string_final_endtime ,str_interval,temp_guid,temp_deviceid,string_barcode_buildingid,string_scantime,string_timetaken,string_scanguid,""+boolean_isAdmin);
								dbManager.iDate_InsertData(str_userid, str_companyid, str_locationid, string_barcode_buildingid, string_barcode_floorid, string_barcode_wingid, str_auditid, ""+temp_int_slotid, string_final_starttime, string_final_endtime,temp_datetime,string_scanguid,checkdate,""+boolean_isAdmin,string_weekno);
								// A status below 1 triggers one more insert of the same entry.
								if(status==0 || status<1) {
									long status2  = dbManager.iDate_InsertSubmit(str_userid,str_companyid, str_locationid, str_sectorid, string_barcode_floorid, string_barcode_wingid,str_auditid,string_barcode_categoryid, final_xmlstring, temp_datetime,string_multiple_imagename , temp_str_remarks,base64_hksign,temp_hkname,base64_svsign,temp_svname, ""+temp_int_slotid,string_final_starttime,string_final_endtime ,str_interval,temp_guid,temp_deviceid,string_barcode_buildingid,string_scantime,string_timetaken,string_scanguid,""+boolean_isAdmin);
								}
								Toast.makeText(getApplicationContext(),"Data Submitted Successfully",Toast.LENGTH_SHORT).show();
								Intent intent_page = new Intent(iDate_Questions_Table.this, iDate_Scan.class);
								intent_page.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent_page);

							}
						}else {
							Toast.makeText(getApplicationContext(),"Please Check the Signature and Names Given or not!",Toast.LENGTH_SHORT).show();
						}
					}
					else {
						// The toast uses "Images" for a requirement above one and "Image"
						// otherwise.
						if(i_mandatory>1){
							Toast.makeText(getApplicationContext(),"Capture Minimum of "+i_mandatory +" Images",Toast.LENGTH_SHORT).show();
						}else
							Toast.makeText(getApplicationContext(),"Capture Minimum of "+i_mandatory +" Image",Toast.LENGTH_SHORT).show();
					}



				}
			});

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Admins are blocked when the database has an entry for this slot on this day. If it has
        // none, they are blocked when the last stored week for this GUID equals the current week
        // number.
        if(boolean_isAdmin) {
        	int i_count = dbManager.iDate_CheckDataByGUID_ByAdmin(str_userid,str_companyid,""+temp_int_slotid,string_scanguid,checkdate,string_departmentid,""+boolean_isAdmin);
        	if(i_count>0 || i_count == 1) {
        		TimeExceeded_Admin(str_starttime,str_endtime);
        	} else {
        		//Check for data submitted for same week or not for admin login
        		
        		String str_udata = dbManager.iDate_CheckDataByGUID_isSameWeek(str_userid, str_companyid, string_scanguid, string_departmentid, ""+boolean_isAdmin, string_weekno);
        		
        		try {
        		// The stored week must be numeric; otherwise the exception is caught and no
        		// same-week dialog is shown.
        		int i_weekno  = Integer.parseInt(str_udata)+1;
        		
            	if(str_udata.equals(string_weekno)) {
            		
            		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            		Calendar c1 = Calendar.getInstance(); // today
            		// Points c1 at the Monday of the week after the stored one. c1 uses the locale's
            		// first day of week, not the Monday set on c. Example: stored week 10 gives the
            		// Monday of week 11 of this year.
            		c1.set(Calendar.WEEK_OF_YEAR, i_weekno); 
            		c1.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

            		System.out.println(sdf.format(c1.getTime())); // Monday

            		TimeExceeded_Admin_isSameWeek(str_starttime,str_endtime,""+sdf.format(c1.getTime()));
            	} 
        		} catch(Exception ex) {
        			ex.printStackTrace();
        		}

        	}
        } else {
    		// Other users are blocked only by an entry for the same slot, GUID and day.
    		int i_count = dbManager.iDate_CheckDataByGUID(str_userid,str_companyid,""+temp_int_slotid,string_scanguid,checkdate,string_departmentid);
    		if(i_count>0 || i_count==1) {
    		TimeExceeded(str_starttime,str_endtime);
    		}
        }
        
        try {
        // The language preference holds a JSON array of objects with "Control" and "langauge"
        // keys. Each recognised control name replaces that view's text or hint. An empty or
        // invalid string throws JSONException, and the layout texts stay as they are.
        JSONArray jArray= new JSONArray(string_Language);
        
		for(int i=0;i<jArray.length();i++)
		{
			String temp_controlid = jArray.getJSONObject(i).getString("Control");
			String temp_text = jArray.getJSONObject(i).getString("langauge");
		
			if(temp_controlid.equals("textview_overallremarks")) {
				edittext_overallremarks.setHint(temp_text);
			}
			
			if(temp_controlid.equals("textview_supervisorsign")) {
				txtclientsing.setText(temp_text);
			}
			
			if(temp_controlid.equals("textview_supervisorname")) {
				txtclientname.setText(temp_text);
			}
			
			if(temp_controlid.equals("textview_dateandtime")) {
				txtdatetime.setText(temp_text);
			}
			
			if(temp_controlid.equals("button_submit")) {
				button_submit.setText(temp_text);
			}
			
			if(temp_controlid.equals("toast_msg_saved")) {
				string_TOASTMSG_SAVED = temp_text;
			}
			
		
		}
        } catch (JSONException e) {
			e.printStackTrace();
		}
		
		if(int_ImageCountMand == -1) // no images are needed: hide the camera button
			imagebutton_camera.setVisibility(View.GONE);
    }
    
    /**
     * Decodes Base64 text and then image bytes. It returns null when the Base64 step throws, and
     * BitmapFactory also returns null for bytes that aren't an image.
     */
    public Bitmap StringToBitMap(String encodedString) {
	    try {
	    	byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
	        return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
	    } catch(Exception e) {
	        e.getMessage();
	        return null;
	    }
	}
    
    /**
     * Without EXTRA_OUTPUT the camera app returns only a small thumbnail in the "data" extra,
     * which onCaptureImageResult reads.
     */
    public void selectImage()
	{
		
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, iDate_Questions_Table.REQUEST_CAMERA);
	}
	
    
    /**
     * Signature results carry "status", "Path" (the Base64 image) and "Result". Camera results go
     * to onCaptureImageResult only when the user confirmed the shot. Any other request code is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
	        case SIGNATURE_ACTIVITY:
	        	if (resultCode == Activity.RESULT_OK) {
		            Bundle bundle = data.getExtras();
		            
		            String status = bundle.getString("status");
	                String base64_image = bundle.getString("Path");
	                String value = bundle.getString("Result");// "2" means hk, otherwise sv
		            if (status.equalsIgnoreCase("done")) {
		            	
		            	 // The signature is decoded, shrunk to fit 145 pixels, shown on its
		            	 // button, and re-encoded as JPEG at quality 80. That re-encoded Base64 is
		            	 // what the entry sends.
		            	 byte[] signature = Base64.decode(base64_image, Base64.DEFAULT);
	  				   	 Bitmap bitmap_sign = BitmapFactory.decodeByteArray(signature, 0, signature.length);
	  				   	bitmap_sign = scaleDown(bitmap_sign,145, true);
	                    if (value.equals("2")) {

	                    	imagebutton_hksign.setImageBitmap(bitmap_sign);
	                    	
	                    	ByteArrayOutputStream baos_sign = new ByteArrayOutputStream();
	                    	bitmap_sign.compress(Bitmap.CompressFormat.JPEG, 80, baos_sign);
	                    	byte[] byteArray_sign = baos_sign.toByteArray();
	                    	base64_hksign = Base64.encodeToString(byteArray_sign, Base64.DEFAULT);
	                    	
	                    } else {
	                    	imagebutton_svsign.setImageBitmap(bitmap_sign);
	                    	
	                    	ByteArrayOutputStream baos_sign = new ByteArrayOutputStream();
	                    	bitmap_sign.compress(Bitmap.CompressFormat.JPEG, 80, baos_sign);
	                    	byte[] byteArray_sign = baos_sign.toByteArray();
	                    	base64_svsign = Base64.encodeToString(byteArray_sign, Base64.DEFAULT);
	                    	
	                    }
	                    
	                    try {
					  		    File dFileGoing = new File(base64_image);
					  		    dFileGoing.delete();
					  		  } catch (Exception e) {
					  		    e.printStackTrace();
					  		}
		            }
	        	}
	            break;
	                           
	        case REQUEST_CAMERA:
			  
			  if(resultCode == Activity.RESULT_OK){
				  
				  if(requestCode == REQUEST_CAMERA){
					  onCaptureImageResult(data);
					  
				  }
			  }
			  
			  break;
        }
    }
    
    /**
     * The thumbnail is encoded as JPEG at quality 90 and appended to string_multiple_imagebase64
     * with a "#" separator. The camera button shows the latest shot, and the photo count goes up
     * by one.
     */
    private void onCaptureImageResult(Intent data) {
	    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
	    
	    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
	    
	    byte[] byteArray = bytes.toByteArray();
	    
	    string_imagebase64 = "";
    	string_imagebase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
    	
    	string_multiple_imagebase64 = string_multiple_imagebase64+string_imagebase64+"#";
    		
    		imagebutton_camera.setImageBitmap(bitmap);
  		
  		int_imagecount++;
	}

    

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.login, menu);
        
        return true;
    }
    
    /**
     * The dialog can't be dismissed by touch or back. Its only button returns to the scan screen
     * with CLEAR_TOP. The two time arguments aren't used in the message.
     */
    protected void TimeExceeded(String str_sttime, String str_edtime) {
        new AlertDialog.Builder(iDate_Questions_Table.this, AlertDialog.THEME_HOLO_LIGHT).setTitle("Sorry!").setMessage("Data Already Submitted").setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int whichButton) {
        	Intent intent_page = new Intent(iDate_Questions_Table.this, iDate_Scan.class);
        	intent_page.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(intent_page);
         }
        }).show().setCancelable(false);

    }
    
    /**
     * Admin variant, shown when this zone already has an entry for the current slot and day. It
     * names the user and the checklist.
     */
    protected void TimeExceeded_Admin(String str_sttime, String str_edtime) {
        new AlertDialog.Builder(iDate_Questions_Table.this, AlertDialog.THEME_HOLO_LIGHT).setTitle("Hi "+string_svname+"!").setMessage("You have already checked this zone\n"+string_temp_checklistname+" for this week").setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int whichButton) {
        	Intent intent_page = new Intent(iDate_Questions_Table.this, iDate_Scan.class);
        	intent_page.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(intent_page);
         }
        }).show().setCancelable(false);

    }
    
    /**
     * Admin same-week variant. It also shows the Monday date, in dd/MM/yyyy, from which the next
     * scan is allowed.
     */
    protected void TimeExceeded_Admin_isSameWeek(String str_sttime, String str_edtime,String nextweekdate) {
        new AlertDialog.Builder(iDate_Questions_Table.this, AlertDialog.THEME_HOLO_LIGHT).setTitle("Hi "+string_svname+"!").setMessage("You have already checked this zone\n"+string_temp_checklistname+" for this week" +"\nYour Next Checklist Scan Starts from "+nextweekdate).setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int whichButton) {
        	Intent intent_page = new Intent(iDate_Questions_Table.this, iDate_Scan.class);
        	intent_page.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(intent_page);
         }
        }).show().setCancelable(false);

    }

    /**
     * Shown when no time slot or no questions exist for the scanned GUID. Like the others, its
     * button leads back to the scan screen.
     */
    protected void AlertBox_NoData() {
        new AlertDialog.Builder(iDate_Questions_Table.this, AlertDialog.THEME_HOLO_LIGHT).setTitle("Error!").setMessage("Sorry\nThis Category is not available for this Activity").setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int whichButton) {
        	Intent intent_page = new Intent(iDate_Questions_Table.this, iDate_Scan.class);
        	intent_page.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(intent_page);
         }
        }).show().setCancelable(false);

    }

    /**
     * Sends the whole entry in one web service call from the temp_ fields and the slot, time and
     * GUID fields. The submit listener must set those fields before executing this task.
     */
    public class WebService_SubmitData extends AsyncTask<String, Void, String>{

		String responsedata_datasubmission = "", datasubmissionresult="";
		
		@Override
		protected void onPreExecute() {
				Log.i("in pre", "in pre");
		}

		@Override
		protected String doInBackground(String... params) {
			
				Log.i("Value inserted", "Value inserted");
				
				// The returned text is expected to be a JSON array whose first object carries
				// "status", "deviceguid" and "deviceid".
				responsedata_datasubmission = WebService.WebService_SubmitData_New(temp_int_companyid, temp_int_locationid, temp_int_sectorid, temp_int_auditid, temp_datetime, temp_int_categoryid, temp_str_xml, temp_str_remarks, temp_uploadfilename, temp_hksign, temp_hkname, temp_svsign, temp_svname, temp_deviceid, temp_guid, temp_int_userid, temp_int_slotid, string_final_starttime, string_final_endtime,str_interval,temp_int_buildingid,temp_int_floorid,temp_int_wingid,string_scantime,string_scanguid,string_timetaken);
				Log.e("ResponseDataIdate","Companyid:"+temp_int_companyid+" Locationid:"+temp_int_locationid+" Sectorid:"+temp_int_sectorid+" Auditid:"+temp_int_auditid+" DateTime:"+temp_datetime+" Categoryid:"+temp_int_categoryid+" xml:"+temp_str_xml+" Remarks:"+temp_str_remarks+" Filename:"+temp_uploadfilename+" HKName:"+temp_hkname+" SVName:"+temp_svname+" Deviceid:"+temp_deviceid+" GUID:"+temp_guid+" UserID:"+temp_int_userid+" Slotid:"+temp_int_slotid+" Starttime:"+string_final_starttime+" EndTime:"+string_final_endtime+" Interval:"+str_interval+" Buildingid:"+temp_int_buildingid+" Floorid:"+temp_int_floorid+" WingId:"+temp_int_wingid);
				return responsedata_datasubmission;
		}

		@Override
		protected void onPostExecute(String result) {
				Log.i("Data Submission ",result);
				
				datasubmissionresult = result;
				boolean submitted = false;
				if(datasubmissionresult.length()>1){
					try {
						JSONArray datajsonarray = new JSONArray(datasubmissionresult);
						String temp_status = datajsonarray.getJSONObject(0).getString("status");
						
						
						// Only status "1" stores the local done-marker and leaves the screen. Any
						// other answer, or malformed JSON, keeps the user here with nothing saved
						// locally and tells the submission failed, so it can be sent again.
						if(temp_status.equals("1")) {
							String temp_deviceguid =  datajsonarray.getJSONObject(0).getString("deviceguid");
							String temp_deviceid_response =  datajsonarray.getJSONObject(0).getString("deviceid");
							
							dbManager.iDate_InsertData(str_userid, str_companyid, str_locationid, string_barcode_buildingid, string_barcode_floorid, string_barcode_wingid, str_auditid, ""+temp_int_slotid, string_final_starttime, string_final_endtime,temp_datetime,string_scanguid,checkdate,""+boolean_isAdmin,string_weekno);
							
						Toast.makeText(getApplicationContext(),"Data Submitted Successfully",Toast.LENGTH_SHORT).show();
						
						Intent intent_page = new Intent(iDate_Questions_Table.this, iDate_Scan.class);
		    			intent_page.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    			startActivity(intent_page);
		    			submitted = true;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if(!submitted) {
					Toast.makeText(getApplicationContext(),"Data Submission Failed! Please Try Again",Toast.LENGTH_SHORT).show();
				}
				super.onPostExecute(result);
		} 
		
	}
    
    /**
     * Uploads one photo under the GUID it was listed with in the entry's file list. Each upload
     * also writes a text record of name, image and GUID through FileOperations.
     */
    public class WebService_UploadImage extends AsyncTask<String, Void, String>{
		String responsedata;
		
		
		String filename = "",bas64Image = "",guid = "", image = "";
		String uploadresult;
		
		
		WebService_UploadImage(String image, String guid) {
			this.image = image;
			this.guid = guid;
		}
		
		@Override
		protected void onPreExecute() {
				Log.i("in pre", "in pre");
			    
				Log.i("Sending Images ","");
		}

		@Override
		protected String doInBackground(String... params) {
			
				try{
					// Each task keeps the GUID its photo was listed under in uploadfilename.
					filename = guid;
					bas64Image = image;
					// Only a name of more than 2 characters and image data of more than 20 are
					// sent. Otherwise responsedata stays null, and onPostExecute ends up in its
					// catch.
					if(filename.length()>2 && bas64Image.length()>20)
					{
						String filename_png = filename+".png";
						Log.i("Image Data","FileName:"+filename_png);
						responsedata = WebService.WebService_Images_Offline(filename_png,bas64Image,guid);
						FileOperations foperations=new FileOperations();
						String filedata="Image Name : "+filename_png +"/nImage : "+bas64Image+"\nGUID:"+guid+"\n\n";
						foperations.write("ImageDate("+guid+")",filedata);
					}

					
				}
				catch(Exception e){
					e.printStackTrace();
				}
			
			return responsedata;
		}

		@Override
		protected void onPostExecute(String result) {
				
				Log.i("Image Submission",""+result);
				
				uploadresult = result;
				try {
					if(uploadresult.length()>0){
						Log.i("Delete Temp Data","ID:"+guid);
					}
					// The reply is expected as a JSON array whose first object has "Status",
					// "Message" and "guid". Only a log line depends on it, and nothing is retried.
					JSONArray jsonarray = new JSONArray(uploadresult);
					String string_status = jsonarray.getJSONObject(0).getString("Status");
					String string_msg = jsonarray.getJSONObject(0).getString("Message");
					String string_guid = jsonarray.getJSONObject(0).getString("guid");
					
					if(string_status.equals("1")) {
						Log.e("ImageUpload","Data Submitted Successfull");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onPostExecute(result);
		} 
		
	}
    
    
    /**
     * Back is intercepted so leaving the screen always goes through the confirmation dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            exitByBackKey();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }    

    protected void exitByBackKey() {

        // "Yes" drops the entry, returns to the scan screen with CLEAR_TOP and finishes this
        // screen. "No" only closes the dialog.
        AlertDialog alertbox = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setMessage("Do you really want to cancel this Checklist Entry?").setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

						Intent intent_page = new Intent(iDate_Questions_Table.this, iDate_Scan.class);
						intent_page.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent_page);
                        finish();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).show();

    }

	/**
	 * Requests the camera permission through Dexter.
	 * On denial shows the settings dialog.
	 */
	private void requestCameraPermission() {
		Dexter.withActivity(this)
				.withPermission(Manifest.permission.CAMERA)
				.withListener(new PermissionListener() {
					@Override
					public void onPermissionGranted(PermissionGrantedResponse response) {

						// Only a grant sets the flag. A denial leaves it false, so the next camera
						// tap asks again.
						IsCameraPermission=true;

					}

					@Override
					public void onPermissionDenied(PermissionDeniedResponse response) {
						// check for permanent denial of permission
						if (response.isPermanentlyDenied()) {
							showSettingsDialog();
						}
						else
						{
							showSettingsDialog();
						}
					}

					@Override
					public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
						// The request goes on to the system prompt without showing an explanation
						// of its own first.
						token.continuePermissionRequest();
					}
				}).check();
	}


	/**
	 * Showing Alert Dialog with Settings option
	 * Navigates user to app settings
	 */
	private void showSettingsDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyDialogTheme);
		builder.setTitle("Need Permissions");
		builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
		builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				openSettings();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.show();

	}

	// navigating user to app settings
	private void openSettings() {
		// Opens this app's system details page. Request code 101 has no case in onActivityResult,
		// so coming back does nothing until the camera button is tapped again.
		Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", getPackageName(), null);
		intent.setData(uri);
		startActivityForResult(intent, 101);
	}

}
