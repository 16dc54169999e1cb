/*
 * On each alarm broadcast, counts the records waiting in the local database and starts background
 * tasks that send them to the server. Answers, logsheet transactions and offline logsheet
 * transactions are sent only while a network is connected. Answer images and equipment images are
 * uploaded only when no answers and no offline logsheets were counted. Each task reads its records
 * through the shared dbManager, posts them one by one, parses the JSON array reply and deletes the
 * local record when the reply reports success. Tasks run on the thread pool at the same time, so
 * they share the outer fields they write, while each logsheet task keeps its record values in its
 * own LogsheetTask fields.
 */
package i2i.date.waste_management.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import i2i.date.waste_management.Webservice.NetworkCall;
import i2i.date.waste_management.getset.GetList;
import i2i.date.waste_management.getset.GetSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmReceiver extends BroadcastReceiver {
	/**
	 * Holds this class's fully qualified name as a public constant.
	 */
	public static String RECEIVER_PASS = "i2i.date.waste_management.offline.AlarmReceiver";
	/**
	 * Context of the latest broadcast; the tasks hand it to NetworkCall when they post, so it must
	 * be set before any task starts.
	 */
	Context alarm_context;
	DatabaseHandler db;
	/**
	 * Pending counts read at the start of each broadcast; they alone decide which tasks start.
	 */
	int int_answerscount=0;
	int int_logsheetcount=0;
	int int_logsheetcount_off=0;
	int int_imagecount=0;
	int int_loghsheetimagecount=0;
	/**
	 * Created anew on every broadcast before any task is started; all tasks read and delete
	 * through this one handler while they run in the background.
	 */
	private DatabaseHandler dbManager;    
	private String string_image_filename;
	private String string_image_bas64Image;
	private String string_image_guid;
	String VID;
	int compid;
	String lnd;
	int locid;
	String ltd;
	String ulnd;
	String ultd;
	int user_id;

	/**
	 * Reads the answer and logsheet counts first and starts a task only for a kind that has
	 * pending records, so a broadcast with nothing pending starts no work.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("Background Processs","");
		this.alarm_context=context;
		dbManager = new DatabaseHandler(alarm_context);	
		int_answerscount=dbManager.iDate_AnswersCount();//count answers inthe db
		int_logsheetcount=dbManager.iDate_LogsheetCount();
		int_logsheetcount_off=dbManager.iDate_LogsheetCount_off();
		//check if internet is  available, if yes then call web services to submit answers
		ConnectivityManager cm =(ConnectivityManager)alarm_context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when there is no default network, so the null test must
		// come before isConnected.
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected()){
			//submit answers if answer count>0
			if(int_answerscount>0){
				// THREAD_POOL_EXECUTOR lets the tasks run side by side instead of one after
				// another on AsyncTask's serial executor; the null argument is ignored because no
				// doInBackground here reads its parameters.
				new  WebService_SubmitData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,null);
			}
			//submit logsheet data if count>0
			if(int_logsheetcount>0){
				new  WebService_InsertLogsheetTransaction().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,null);
			}
			//submit offline logsheet data if count>0
			if(int_logsheetcount_off>0){
				new  WebService_InsertLogsheetTransaction_off().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,null);
			}
		}
		// The image checks below use the answer and offline counts taken before any task ran, not
		// after. For example, with 3 answers and 5 images pending, the answers are sent now and
		// the images wait for a later broadcast that finds zero answers. These checks also run
		// with no connected network.
		int_imagecount=dbManager.iDate_ImageCount();//count of images in the db
		int_loghsheetimagecount=dbManager.iDate_EquipmentImageCount();//count of equipment images in the db
		//upload images only when no answers and no offline logsheets are pending
		if(int_imagecount>0 && int_answerscount==0 && int_logsheetcount_off==0){
			new  WebService_UploadImage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,null);
		}
		if(int_loghsheetimagecount>0 && int_answerscount==0 && int_logsheetcount_off==0){
			new  WebService_LogsheetImage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,null);
		}
	}
	/**
	 * Written and returned by WebService_UploadImage; it is shared by every task instance that
	 * runs.
	 */
	String responsedata="";
	String loginresult;
	String JsonResult;
	String str_filename="";
	String str_bas64Image="";
	String itvehicledate = "";
	String otvehicletype = "";
	String otvehicleno = "";
	String sbXML="";
	//get date and time 
	Calendar c = Calendar.getInstance();
	SimpleDateFormat date = new SimpleDateFormat("MM/dd/yyyy");
	String formattedDate = date.format(c.getTime());
	/**
	 * For a time of 14:05, "hh:mm aa" gives "02:05 PM" and "HH:mm" gives "14:05".
	 */
	SimpleDateFormat today = new SimpleDateFormat("hh:mm aa");
	SimpleDateFormat time24hrs = new SimpleDateFormat("HH:mm");
	String ctime = today.format(c.getTime());
	String intime=time24hrs.format(c.getTime());

	int intid=0;
	
	//submit answers
	int temp_int_companyid=0,temp_int_locationid=0,temp_int_sectorid=0,temp_int_auditid=0,temp_int_categoryid=0;
	String temp_str_xml="",temp_str_remarks="",temp_uploadfilename="",temp_hksign="",temp_hkname="",temp_svsign="",
			temp_svname="",temp_deviceid="",temp_guid="";
	int temp_int_userid=0;
	String temp_datetime="";
	int temp_int_buildingid=0,temp_int_floorid=0,temp_int_wingid=0,temp_int_slotid=0;
	String string_final_starttime="";
	String string_final_endtime="";
	String str_interval="";
	String string_scanstarttime="";
	String string_timetaken="";
	String string_scanqrcode="";
	/**
	 * Sends each stored answer to the server and deletes it locally when the reply reports
	 * success.
	 */
	public class WebService_SubmitData extends AsyncTask<String, Void, String>
	{
		/**
		 * Holds the reply of the latest answer sent; this is what doInBackground returns.
		 */
		String responsedata_datasubmission="";
		String datasubmissionresult="";

		@Override
		//get all data and submit
			protected String doInBackground(String... param) {
				Log.i("Value inserted","Value inserted");

				ArrayList<GetSet> auditRecords = new ArrayList<GetSet>();
				// The list from iDate_GetAnswers replaces the empty one created above; a null list
				// would throw at size() and end the task.
				auditRecords=dbManager.iDate_GetAnswers();
				for(int i=0;i<auditRecords.size();i++){
					// A record with an empty or non-numeric id can't be sent: it stays in the
					// database and the remaining answers are still sent.
					try {
					temp_int_companyid=Integer.parseInt(auditRecords.get(i).get_submit_companyid());
					temp_int_locationid=Integer.parseInt(auditRecords.get(i).get_submit_locationid());
					temp_int_sectorid=Integer.parseInt(auditRecords.get(i).get_submit_sectorid());
					temp_int_auditid=Integer.parseInt(auditRecords.get(i).get_submit_auditid());
					temp_int_categoryid=Integer.parseInt(auditRecords.get(i).get_submit_categoryid());					
					temp_str_xml=auditRecords.get(i).get_submit_xml();
					temp_str_remarks=auditRecords.get(i).get_submit_remarks();
					temp_uploadfilename=auditRecords.get(i).get_submit_image();
					temp_hksign=auditRecords.get(i).get_submit_hksign();
					temp_hkname=auditRecords.get(i).get_submit_hkname();
					temp_svsign=auditRecords.get(i).get_submit_svsign();
					temp_svname=auditRecords.get(i).get_submit_svname();
					temp_deviceid=auditRecords.get(i).get_submit_deviceid();
					temp_guid=auditRecords.get(i).get_submit_guid();
					temp_int_userid=Integer.parseInt(auditRecords.get(i).get_submit_userid());
					temp_datetime=auditRecords.get(i).get_submit_datetime();
					temp_int_buildingid=Integer.parseInt(auditRecords.get(i).get_submit_buildingid());
					temp_int_floorid=Integer.parseInt(auditRecords.get(i).get_submit_floorid());
					temp_int_wingid=Integer.parseInt(auditRecords.get(i).get_submit_wingid());					
					temp_int_slotid=Integer.parseInt(auditRecords.get(i).get_submit_slotid());					
					} catch (NumberFormatException e) {
						e.printStackTrace();
						continue;
					}
					// These text values are read only after all numeric ids parsed, so a skipped
					// record never changes them.
					string_final_starttime=auditRecords.get(i).get_submit_starttime();					
					string_final_endtime=auditRecords.get(i).get_submit_endtime();					
					str_interval=auditRecords.get(i).get_submit_interval();
					string_scanstarttime=auditRecords.get(i).getString_scanstarttime();
					string_timetaken=auditRecords.get(i).getString_timetaken();
					string_scanqrcode=auditRecords.get(i).getString_scanqrcode();
					//submit the data.
					responsedata_datasubmission= WebService.WebService_SubmitData_New(temp_int_companyid,temp_int_locationid,temp_int_sectorid,
							temp_int_auditid, temp_datetime,
							temp_int_categoryid, temp_str_xml,temp_str_remarks,temp_uploadfilename,temp_hksign,temp_hkname,temp_svsign,temp_svname
							,temp_deviceid,temp_guid,temp_int_userid,temp_int_slotid,string_final_starttime,string_final_endtime,str_interval,
							temp_int_buildingid,temp_int_floorid,temp_int_wingid,string_scanstarttime,string_scanqrcode,string_timetaken);
					// The log line shows names but leaves out the signatures and the scan fields.
					Log.i("","Companyid:"+temp_int_companyid+" Locationid:"+temp_int_locationid+" Sectorid:"+temp_int_sectorid+" Auditid:"+temp_int_auditid+""
							+ " DateTime:"+temp_datetime+" Categoryid:"+temp_int_categoryid+" xml:"+temp_str_xml+" Remarks:"+temp_str_remarks+" Filename:"+temp_uploadfilename+""
									+ " HKName:"+temp_hkname+" SVName:"+temp_svname
									+ " Deviceid:"+temp_deviceid+" GUID:"+temp_guid+" UserID:"+temp_int_userid+" Slotid:"+temp_int_slotid+" Starttime:"+string_final_starttime+"" +
											" EndTime:"+string_final_endtime+" Interval:"+str_interval+" Buildingid:"+temp_int_buildingid+" Floorid:"+temp_int_floorid+" WingId:"+temp_int_wingid);

					// A reply of length 0 or 1, such as an empty string after a failed call, is
					// not parsed, and the record stays for the next broadcast.
					if(responsedata_datasubmission.length()>1){
					try {
						JSONArray reader = new JSONArray(responsedata_datasubmission); 
					          // This local responsedata hides the outer field of the same name
					          // inside this block.
					          JSONObject responsedata = reader.getJSONObject(0);
					          String datasubmissionresult = responsedata.getString("status");
					          // Only status "1" deletes, and the delete uses the deviceguid and
					          // deviceid returned by the server, not the local record's values.
					          // Any other status or a JSONException leaves the answer stored.
					          if(datasubmissionresult.equals("1")){
					        	  String trans_guid= reader.getJSONObject(0).getString("deviceguid");
					        	  String trans_deviceid= reader.getJSONObject(0).getString("deviceid");
					        	  //delete from tbl delete answers and transaction 
					        	  dbManager.iDate_DeleteOfflineAnswer(trans_guid, trans_deviceid);
				              }
				      		} catch (JSONException e) {
				      			e.printStackTrace();
				      		}
					}
				}


				// Returns the reply for the last record that was sent, or an empty string when no
				// record got that far.
				return responsedata_datasubmission;
			}
			
			/**
			 * Runs on the main thread before doInBackground and only logs.
			 */
			protected void onPreExecute() {
				Log.i("in pre","in pre");
			}

		

			/**
			 * The result is discarded; nothing happens on the main thread after the run.
			 */
			protected void onPostExecute(String result) {
				
			}
		}


     
      //Image array loop for submitting Images
    	public class  WebService_UploadImage extends AsyncTask<String, Void, String>
    	{
    		
    		String filename="";
    		String bas64Image="";
    		String guid="";
    		
    		protected void onPreExecute() {
    				Log.i("in pre","in pre");
    				Log.i("Sending Images ","");
    				
    			}
    			
    			/**
    			 * One try surrounds the whole loop, so an exception at any image, such as an
    			 * unparsable reply, ends the run and the later images wait for the next broadcast.
    			 */
    			protected String doInBackground(String...params) {

    				try {
    					ArrayList<GetSet> auditRecords = new ArrayList<GetSet>();
    						// Each record carries the image name, its base64 data and the guid
    						// that the server echoes back for deletion.
    						auditRecords=dbManager.iDate_GetImages();
    						for(int i=0;i<auditRecords.size();i++){
    						
    						filename=auditRecords.get(i).getImage_imagename();
    						bas64Image=auditRecords.get(i).getImage_image();
    						guid=auditRecords.get(i).getImage_guid();
    						// Records with a name of 2 characters or fewer or base64 data of 20
    						// characters or fewer are not sent and stay stored; for example a name
    						// "ab" is skipped, while "abc" is sent as "abc.png".
    						if(filename.length()>2 && bas64Image.length()>20){
    							String upload_filename=filename+".png";
    							Log.i("Image Data","FileName:"+upload_filename);
    							   responsedata = WebService.WebService_Images_Offline(upload_filename,bas64Image,guid);
    								   FileOperations fo= new FileOperations();
    								   String tofile="Image Name : "+upload_filename+"\nImage : "+bas64Image+"\nGUID:"+guid+"\n\n";
    								   // Passes the name, base64 data and guid to
    								   // FileOperations.write under a name built from the guid,
    								   // before the reply is parsed.
    								   fo.write("ImageDate(" + guid + ")", tofile);
    							   
    							   JSONArray reader = new JSONArray(responsedata); 
    								  
  						          JSONObject responsedata = reader.getJSONObject(0);
  						          // This reply uses the keys "Status" and "guid", while the answer
  						          // reply uses "status" and "deviceguid".
  						          String status = responsedata.getString("Status");
  						          String responsemessage = reader.getJSONObject(0).getString("Message");
  						          String trans_guid= reader.getJSONObject(0).getString("guid");
  						          // Only status "1" deletes the stored image, by the guid the
  						          // server returned.
  						          if(status.equals("1")){
  						        	dbManager.iDate_DeleteOfflineImage(trans_guid);
  						          }

    			}
    					}
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    				
    				// Returns the shared outer responsedata, which another running image task may
    				// have overwritten.
    				return  responsedata;
    			}
    			
    			
    			
    			protected void onPostExecute(String result) {
    										
    				 
    			}
    		}
    	
  
	
	/** Asynchronous task that submits the pending logsheet transactions. **/
	public class WebService_InsertLogsheetTransaction extends LogsheetTask {
		@Override
		protected void onPreExecute() {

		}

		/**
		 * Sends each stored logsheet transaction with its ids parsed to integers and deletes the
		 * record when the reply's status is "1".
		 */
		@Override
		protected String doInBackground(String... params) {
			String  webServiceResponse= "";
		
			ArrayList<GetList> auditRecords = new ArrayList<GetList>();
			auditRecords=dbManager.iDate_GetEquipmentTransaction();		
			for(int i=0;i<auditRecords.size();i++){
				string_transaction_companyid=auditRecords.get(i).Get_Item_1();
				// An empty id becomes "0" so it parses to 0 instead of throwing. The value must
				// not be null: equalsIgnoreCase on null throws outside any try and ends the task.
				if(string_transaction_companyid.equalsIgnoreCase("")){
					string_transaction_companyid="0";
				}
				
				// The names are read into fields but are not among the values sent.
				string_transaction_companyname=auditRecords.get(i).Get_Item_2();
				string_transaction_locationid=auditRecords.get(i).Get_Item_3();
				if(string_transaction_locationid.equalsIgnoreCase("")){
					string_transaction_locationid="0";
				}
				string_transaction_locationname=auditRecords.get(i).Get_Item_4();
				string_transaction_buildingid=auditRecords.get(i).Get_Item_5();
				if(string_transaction_buildingid.equalsIgnoreCase("")){
					string_transaction_buildingid="0";
				}
				string_transaction_buildingname=auditRecords.get(i).Get_Item_6();
				string_transaction_floorid=auditRecords.get(i).Get_Item_7();
				if(string_transaction_floorid.equalsIgnoreCase("")){
					string_transaction_floorid="0";
				}
				string_transaction_floorname=auditRecords.get(i).Get_Item_8();
				string_transaction_wingid=auditRecords.get(i).Get_Item_9();
				if(string_transaction_wingid.equalsIgnoreCase("")){
					string_transaction_wingid="0";
				}
				string_transaction_wingname=auditRecords.get(i).Get_Item_10();
				string_transaction_auditid=auditRecords.get(i).Get_Item_11();
				if(string_transaction_auditid.equalsIgnoreCase("")){
					string_transaction_auditid="0";
				}
				string_transaction_auditname=auditRecords.get(i).Get_Item_12();
				string_transaction_sectorid=auditRecords.get(i).Get_Item_13();
				if(string_transaction_sectorid.equalsIgnoreCase("")){
					string_transaction_sectorid="0";
				}
				string_transaction_categoryid=auditRecords.get(i).Get_Item_14();
				if(string_transaction_categoryid.equalsIgnoreCase("")){
					string_transaction_categoryid="0";
				}
				string_transaction_categoryname=auditRecords.get(i).Get_Item_15();
				string_transaction_slotid=auditRecords.get(i).Get_Item_16();
				if(string_transaction_slotid.equalsIgnoreCase("")){
					string_transaction_slotid="0";
				}
				string_transaction_starttime=auditRecords.get(i).Get_Item_17();
				string_transaction_endtime=auditRecords.get(i).Get_Item_18();
				string_transaction_interval=auditRecords.get(i).Get_Item_19();
				string_transaction_deviceid=auditRecords.get(i).Get_Item_20();
				string_transaction_deviceguid=auditRecords.get(i).Get_Item_21();
				string_transaction_date=auditRecords.get(i).Get_Item_22();
				string_transaction_xmldata=auditRecords.get(i).Get_Item_23();
				string_transaction_userid=auditRecords.get(i).Get_Item_24();
				string_transaction_spsign=auditRecords.get(i).Get_Item_25();
				string_transaction_spname=auditRecords.get(i).Get_Item_26();

				string_transaction_remarks=auditRecords.get(i).Get_Item_27();
				string_transaction_imagename=auditRecords.get(i).Get_Item_28();

				// Putting a key and then clearing leaves the table empty. In this task the
				// key/value pairs are only logged; the call below takes the values as arguments.
				Hashtable<String, String> dataSubmit = new Hashtable<String, String>();
				dataSubmit.put("userID", "");
				dataSubmit.clear();
				// Keys and values pair by position, so both arrays must keep the same length and
				// order; each holds 21 entries. A shorter value array would throw in the loop
				// below.
				String data_transaction[]={"companyid",	"locationid","buildingid",	"floorid","wingid","sectorid","auditid","categoryid",
						"slotid","starttime","endtime",	"timeinterval","deviceid","deviceguid","transactiondate","XMLIs",
						"userid","spsign",
						"spname",	"remarks","images"
						};
				String datavalues_transaction[]={string_transaction_companyid,string_transaction_locationid,string_transaction_buildingid,string_transaction_floorid,
						string_transaction_wingid,string_transaction_sectorid,string_transaction_auditid,string_transaction_categoryid,
						string_transaction_slotid,string_transaction_starttime,
						string_transaction_endtime,	string_transaction_interval,string_transaction_deviceid,string_transaction_deviceguid,
						string_transaction_date,string_transaction_xmldata,string_transaction_userid,
						string_transaction_spsign,string_transaction_spname,string_transaction_remarks,
						string_transaction_imagename
						};
				for(int k=0;k<data_transaction.length;k++){
				dataSubmit.put(data_transaction[k],datavalues_transaction[k]);
					Log.i("Data Sent",data_transaction[k]+" : "+datavalues_transaction[k]);
				}
				// records with non-numeric ids or a failed call are skipped
				try {
					// The argument order must match WebService_Submit_Logsheet. For example, a
					// slot id "12" parses to 12, while "1a" throws; the record then stays stored
					// and webServiceResponse keeps the previous record's reply.
					webServiceResponse = WebService.WebService_Submit_Logsheet(Integer.parseInt(string_transaction_companyid),
							Integer.parseInt(string_transaction_locationid),Integer.parseInt(string_transaction_buildingid),
							Integer.parseInt(string_transaction_floorid),Integer.parseInt(string_transaction_wingid),
							Integer.parseInt(string_transaction_sectorid),Integer.parseInt(string_transaction_auditid),
							Integer.parseInt(string_transaction_categoryid),Integer.parseInt(string_transaction_slotid),
							string_transaction_starttime,string_transaction_endtime,string_transaction_interval,string_transaction_deviceid,
							string_transaction_deviceguid,string_transaction_date,string_transaction_xmldata,
							Integer.parseInt(string_transaction_userid),string_transaction_spsign,string_transaction_spname,
							string_transaction_remarks,string_transaction_imagename);
				} catch (Exception e) {
					continue;
				}
				try {
					Log.i("data", "InsertLogsheetTransaction:"+webServiceResponse);
					// A reply that is not a JSON array or lacks the keys is ignored, and the
					// record stays for a later broadcast.
					JSONArray reader = new JSONArray(webServiceResponse); 
					for(int i1=0;i1<reader.length();i1++){
				          // Each pass reads the first object, so only its status and guid decide
				          // which record is deleted.
				          String status = reader.getJSONObject(0).getString("status");
				          String trans_guid= reader.getJSONObject(0).getString("deviceguid");
				          if(status.equals("1")){
				        	  dbManager.iDate_DeleteLogsheetTransaction(trans_guid);
				          }
				          
					}
				} catch (Exception e) {
				}
			}
			// Returns the last reply received, or an empty string if no call succeeded.
			return  webServiceResponse;
		}

		protected void onPostExecute(String result) {
			
		}
	}
	//web service for transaction equipment of offline entries
			public class WebService_InsertLogsheetTransaction_off extends LogsheetTask {
				/**
				 * Sends the offline logsheet transactions through the "InsertOFFEquipments" SOAP
				 * method, with the ids as strings, and deletes each record whose reply reports
				 * "True".
				 */
				@Override
				protected void onPreExecute() {

				}

				@Override
				protected String doInBackground(String... params) {
					String  webServiceResponse= "";
				
					ArrayList<GetList> auditRecords = new ArrayList<GetList>();
					// Records come from iDate_GetEquipmentTransaction_Off; the empty-to-"0" rules
					// below match the other logsheet task.
					auditRecords=dbManager.iDate_GetEquipmentTransaction_Off();		
					for(int i=0;i<auditRecords.size();i++){
						string_transaction_companyid=auditRecords.get(i).Get_Item_1();
						if(string_transaction_companyid.equalsIgnoreCase("")){
							string_transaction_companyid="0";
						}
						
						string_transaction_companyname=auditRecords.get(i).Get_Item_2();
						string_transaction_locationid=auditRecords.get(i).Get_Item_3();
						if(string_transaction_locationid.equalsIgnoreCase("")){
							string_transaction_locationid="0";
						}
						string_transaction_locationname=auditRecords.get(i).Get_Item_4();
						string_transaction_buildingid=auditRecords.get(i).Get_Item_5();
						if(string_transaction_buildingid.equalsIgnoreCase("")){
							string_transaction_buildingid="0";
						}
						string_transaction_buildingname=auditRecords.get(i).Get_Item_6();
						string_transaction_floorid=auditRecords.get(i).Get_Item_7();
						if(string_transaction_floorid.equalsIgnoreCase("")){
							string_transaction_floorid="0";
						}
						string_transaction_floorname=auditRecords.get(i).Get_Item_8();
						string_transaction_wingid=auditRecords.get(i).Get_Item_9();
						if(string_transaction_wingid.equalsIgnoreCase("")){
							string_transaction_wingid="0";
						}
						string_transaction_wingname=auditRecords.get(i).Get_Item_10();
						string_transaction_auditid=auditRecords.get(i).Get_Item_11();
						if(string_transaction_auditid.equalsIgnoreCase("")){
							string_transaction_auditid="0";
						}
						string_transaction_auditname=auditRecords.get(i).Get_Item_12();
						string_transaction_sectorid=auditRecords.get(i).Get_Item_13();
						if(string_transaction_sectorid.equalsIgnoreCase("")){
							string_transaction_sectorid="0";
						}
						string_transaction_categoryid=auditRecords.get(i).Get_Item_14();
						if(string_transaction_categoryid.equalsIgnoreCase("")){
							string_transaction_categoryid="0";
						}
						string_transaction_categoryname=auditRecords.get(i).Get_Item_15();
						string_transaction_slotid=auditRecords.get(i).Get_Item_16();
						if(string_transaction_slotid.equalsIgnoreCase("")){
							string_transaction_slotid="0";
						}
						string_transaction_starttime=auditRecords.get(i).Get_Item_17();
						string_transaction_endtime=auditRecords.get(i).Get_Item_18();
						string_transaction_interval=auditRecords.get(i).Get_Item_19();
						string_transaction_deviceid=auditRecords.get(i).Get_Item_20();
						string_transaction_deviceguid=auditRecords.get(i).Get_Item_21();
						string_transaction_date=auditRecords.get(i).Get_Item_22();
						string_transaction_xmldata=auditRecords.get(i).Get_Item_23();
						string_transaction_userid=auditRecords.get(i).Get_Item_24();
						string_transaction_spsign=auditRecords.get(i).Get_Item_25();
						string_transaction_spname=auditRecords.get(i).Get_Item_26();

						string_transaction_remarks=auditRecords.get(i).Get_Item_27();
						string_transaction_imagename=auditRecords.get(i).Get_Item_28();
						// The equipment id comes from item 30; item 29 is not read.
						string_transaction_equipmentid=auditRecords.get(i).Get_Item_30();

						Hashtable<String, String> dataSubmit = new Hashtable<String, String>();
						dataSubmit.put("userID", "");
						dataSubmit.clear();
						
						// These keys are the parameter names posted to the service, spelling
						// included, and their order differs from the online task. Both arrays hold
						// 21 entries, and the trailing comma adds none.
						String data_transaction[]={"companyid",	"locationid","sectorid","auditid","datetime","categoryid",
								"remarks","uploadfilename",
								"spname","supsign","deviceID",
								"deviceguid","userid","slotid","starttime","endtime",	"timeinterval",
								"buildingid","floorid",
								"wingid","equipementId",
								};
						String datavalues_transaction[]={string_transaction_companyid,string_transaction_locationid,string_transaction_sectorid,
								string_transaction_auditid,string_transaction_date,string_transaction_categoryid,
								string_transaction_remarks,string_transaction_imagename,
								string_transaction_spname,string_transaction_spsign,
								string_transaction_deviceid,string_transaction_deviceguid,
								string_transaction_userid,string_transaction_slotid,
								string_transaction_starttime,
								string_transaction_endtime,	string_transaction_interval,string_transaction_buildingid,string_transaction_floorid,
								string_transaction_wingid,string_transaction_equipmentid};
						for(int k=0;k<data_transaction.length;k++){
						dataSubmit.put(data_transaction[k],datavalues_transaction[k]);
							Log.i("Data Sent",data_transaction[k]+" : "+datavalues_transaction[k]);
						}
						try {

							// A new NetworkCall is built for each record with the broadcast's
							// context, and the filled table is what gets posted.
							webServiceResponse = new NetworkCall(alarm_context).postDataToSOAPService(
									dataSubmit, "InsertOFFEquipments");
							Log.i("data", "InsertOFFEquipments:"+webServiceResponse);

							try {
								JSONArray reader = new JSONArray(webServiceResponse); 
								for(int i1=0;i1<reader.length();i1++){
							          // This reply uses "Status" and "DeviceGUID", and success is
							          // the string "True" rather than "1"; any other value leaves
							          // the record stored.
							          String status = reader.getJSONObject(0).getString("Status");
							          String trans_guid= reader.getJSONObject(0).getString("DeviceGUID");
							          if(status.equals("True")){
							        	  // Deletes through the same method as the online logsheet
							        	  // task, keyed by the guid the server returned.
							        	  dbManager.iDate_DeleteLogsheetTransaction(trans_guid);
							          }
							          
								}
								
						  		} catch (JSONException e) {
						  		}
							
						} catch (Exception e) {
						
						}
					}
					return  webServiceResponse;
				}

				protected void onPostExecute(String result) {
					
				}
			}
				
		
		/**
		 * The values of the record that a logsheet task is sending. Each task holds its own, so the
		 * ON and OFF tasks, which run at the same time, never send or delete with each other's
		 * values.
		 */
		abstract class LogsheetTask extends AsyncTask<String, Integer, String> {
		/**
		 * Id fields start at "0" and text fields at "", so a value that was never set posts as 0
		 * or as an empty string.
		 */
		String string_transaction_companyid="0";
		String string_transaction_companyname="";
		String string_transaction_locationid="0";
		String string_transaction_locationname="";
		String string_transaction_buildingid="0";
		String string_transaction_buildingname="";
		String string_transaction_floorid="0";
		String string_transaction_floorname="";
		String string_transaction_wingid="0";
		String string_transaction_wingname="";
		String string_transaction_sectorid="0";
		String string_transaction_auditid="0";
		String string_transaction_auditname="";
		String string_transaction_categoryid="0";
		String string_transaction_categoryname="";
		String string_transaction_slotid="0";
		String string_transaction_starttime="";
		String string_transaction_endtime="";
		String string_transaction_interval="";
		String string_transaction_deviceid="";
		String string_transaction_deviceguid="";
		String string_transaction_date="";
		String string_transaction_xmldata="";
		String string_transaction_userid="0";
		String string_transaction_spsign="";
		String string_transaction_spname="";
		String string_transaction_remarks="";
		String string_transaction_imagename="";
		String string_transaction_equipmentid="0";
		String string_multiple_imagename="";
		}
		/** Asynchronous task that uploads the stored equipment images. **/
		public class WebService_LogsheetImage extends
				AsyncTask<String, Integer, String> {
			@Override
			protected void onPreExecute() {

			}

			@Override
			protected String doInBackground(String... params) {
				String  webServiceResponse= "";
				// One table serves every record; each pass overwrites the same three keys, so no
				// value from an earlier image is posted.
				Hashtable<String, String> dataSubmit = new Hashtable<String, String>();
				dataSubmit.put("userID", "");
				dataSubmit.clear();
				ArrayList<GetList> auditRecords = new ArrayList<GetList>();
				auditRecords=dbManager.iDate_GetAllEquipmentImage();		
					for(int i=0;i<auditRecords.size();i++){
						// ".png" is appended to the stored name; unlike the answer images, no
						// length check is made before sending.
						string_image_filename=auditRecords.get(i).Get_Item_1()+".png";
						string_image_bas64Image=auditRecords.get(i).Get_Item_2();
						// These values go into outer fields shared with the receiver, not
						// task-local ones.
						string_image_guid=auditRecords.get(i).Get_Item_3();
						String data_insertlogsheetimage[]={"filename",
								"bas64Image","guid"};
						String datavalues_insertlogsheetimage[]={string_image_filename,string_image_bas64Image,string_image_guid};
						for(int k=0;k<data_insertlogsheetimage.length;k++){
							dataSubmit.put(data_insertlogsheetimage[k],datavalues_insertlogsheetimage[k]);
							Log.i("Data Sent",data_insertlogsheetimage[k]+" : "+datavalues_insertlogsheetimage[k]);
						}
						try {
							webServiceResponse = new NetworkCall(alarm_context).postDataToSOAPService(
									dataSubmit, "uploadlogsheetimages");

							Log.i("data", "uploadlogsheetimages:"+webServiceResponse);

							try {
								JSONArray reader = new JSONArray(webServiceResponse); 
								for(int i1=0;i1<reader.length();i1++){
							          // Each pass reads the first reply object, so only its guid
							          // is deleted; a reply without "Status", "Message" or "guid"
							          // is ignored.
							          String status = reader.getJSONObject(0).getString("Status");
							          String responsemessage = reader.getJSONObject(0).getString("Message");
							          String trans_guid= reader.getJSONObject(0).getString("guid");
							          if(status.equals("1")){
							        	  dbManager.iDate_DeleteLogsheetImage(trans_guid);
							        	
							          }
								}
								
						  		} catch (JSONException e) {
						  		}
							
						} catch (Exception e) {

						}
					}
					
						
					
					return  webServiceResponse;
				}

				protected void onPostExecute(String result) {
					
				}
			}
				
				

			
			/** Asynchronous task that submits the current logsheet transaction. **/
	    	public class WebService_LogsheetTransaction extends LogsheetTask
	    	{
	    		
	    
				
	    		protected void onPreExecute() {
	    			}
	    			
	    			/**
	    			 * Posts the current values of this task's own fields once to
	    			 * "InsertLogsheetTransaction"; onReceive does not start this task.
	    			 */
	    			protected String doInBackground(String...params) {

	    				
	    				// Unlike the other tasks, the table is not cleared first, since it is new
	    				// and filled only here.
	    				Hashtable<String, String> dataSubmit = new Hashtable<String, String>();
						
						// This sends the values of its own string_transaction_* fields, not a
						// stored record, and deletes nothing from the database afterwards.
						String data_transaction[]={"companyid",	"locationid","buildingid",	"floorid","wingid","sectorid","auditid","categoryid",
								"slotid","starttime","endtime",	"timeinterval","deviceid","deviceguid","transactiondate","XMLIs",
								"userid","spsign",
								"spname",	"remarks","images"
								};
						// Set before the value array is built, because the array takes the field's
						// value at that moment; changing it later would not change what is posted.
						string_transaction_deviceid="adfjakdflkjaslkjdf";
						String datavalues_transaction[]={string_transaction_companyid,string_transaction_locationid,string_transaction_buildingid,string_transaction_floorid,
								string_transaction_wingid,string_transaction_sectorid,string_transaction_auditid,string_transaction_categoryid,
								string_transaction_slotid,string_transaction_starttime,
								string_transaction_endtime,	string_transaction_interval,string_transaction_deviceid,string_transaction_deviceguid,
								string_transaction_date,string_transaction_xmldata,string_transaction_userid,
								string_transaction_spsign,string_transaction_spname,string_transaction_remarks,
								string_transaction_imagename
								};
						// Both arrays hold 21 entries; the log shows their sizes before the pairs
						// are put.
						Log.i("Size","Param Size:"+data_transaction.length+" Values Size:"+datavalues_transaction.length);
						for(int k1=0;k1<data_transaction.length;k1++){
						dataSubmit.put(data_transaction[k1],datavalues_transaction[k1]);
						Log.i("Data Sent",data_transaction[k1]+" : "+datavalues_transaction[k1]);
						}
						String webServiceResponse="";
						try {
							
							
							webServiceResponse = new NetworkCall(alarm_context).postDataToSOAPService(
									dataSubmit, "InsertLogsheetTransaction");
							
							Log.i("Size","Param Size:"+data_transaction.length+" Values Size:"+datavalues_transaction.length);
							Log.i("data", "InsertLogsheetTransaction:"+webServiceResponse);
							
							try {
								// The status is read but nothing depends on it, and JSON errors
								// are ignored.
								JSONArray reader = new JSONArray(webServiceResponse); 
						          JSONObject responsedata = reader.getJSONObject(0);
						          String status = responsedata.getString("status");
						          
						      		} catch (JSONException e) {
						      		}
						}
						catch (Exception e) {
						}
	    				// Returns the reply, or an empty string if the call threw.
	    				return  webServiceResponse;
	    			}
	    			
	    			
	    			
	    			protected void onPostExecute(String result) {
	    										
	    				 
	    			}
	    		}



}
