/*
 * Wraps a set of remote SOAP operations as blocking static calls that each return the server's
 * reply as a plain string. Every method follows the same path: it builds a SoapObject named after
 * an operation, adds named, typed parameters, wraps it in a SOAP 1.1 envelope in .NET mode, posts
 * it to the one shared endpoint with a matching SOAP action, and reads the single primitive
 * result. The static name, action and endpoint strings below are the only shared state, and they
 * are never changed after class loading. Any exception, whether network, parsing or cast, is
 * printed and swallowed, so callers receive an empty string whenever a call fails.
 */
package i2i.date.waste_management.offline;

import android.app.Activity;
import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The class extends Activity, but every member shown here is static and reads no instance or
 * Activity state, so callers can use these methods without creating an instance. Each call blocks
 * the calling thread until the HTTP exchange ends. On Android, network I/O on the main thread
 * raises NetworkOnMainThreadException, which the catch blocks below would catch, so such a call
 * simply returns "".
 */
public class WebService extends Activity
{
	
/**
 * Namespace of every request element. The SOAP action constants below are this namespace followed
 * by the operation name, so renaming an operation means changing both its METHOD_ and SOAP_
 * constant together.
 */
private static String NAMESPACE = "http://tempuri.org/";
	
	/**
	 * Single endpoint that every transport in this class posts to. Operations are told apart only
	 * by the request element name and the SOAP action header, never by the URL.
	 */
	private static String URL = "https://soap-host.example/service/endpoint.asmx";
	/**
	 * Operation names passed as the request element name in new SoapObject(NAMESPACE, name). Each
	 * must match the server's method name exactly, including case, for example "GetLoginDetails"
	 * next to lowercase "getallsector".
	 */
	private static String METHOD_LOGIN = "GetLoginDetails";
	private static String METHOD_COMPANY = "GetCompanybyuserid";
	private static String METHOD_SECTOR = "getallsector";
	private static String METHOD_AUDIT = "getallaudit";
	private static String METHOD_CATEGORY = "getallcategory";
	private static String METHOD_QUESTION = "getallquestion";
	private static String METHOD_SCORE = "getallscore";
	private static String METHOD_SCOREBYUSERID = "getallscorebyuserid";
	private static String METHOD_SUBMIT_DATA = "InsertTransaction";
	private static String METHOD_SUBMIT_DATA_NEW = "InsertTransactionNew_Remark";
	private static String METHOD_IMAGES = "uploadimages";
	private static String METHOD_GET_LOGO = "Getcompanylogobyuserid";
	private static String METHOD_DOWNLOAD_DATA = "GetQuestionbyuserid";
	private static String METHOD_SAVE_OFFLINE = "Save_OfflineFeedBack";
	private static String METHOD_SUBMIT = "Add_OfflineFeedBack";
	private static String METHOD_SUBMIT_LOGSHEETDATA = "InsertLogsheetTransaction";
	private static String SOAP_SUBMIT = "http://tempuri.org/Add_OfflineFeedBack";
	private static String SOAP_SUBMIT_LOGSHEETDATA = "http://tempuri.org/InsertLogsheetTransactionForWM";
	
	private static String SOAP_SAVE_OFFLINE = "http://tempuri.org/Save_OfflineFeedBack";
	private static String SOAP_DOWNLOAD_DATA = "http://tempuri.org/GetQuestionbyuserid";
	private static String SOAP_GET_LOGO = "http://tempuri.org/Getcompanylogobyuserid";
	private static String SOAP_IMAGES = "http://tempuri.org/uploadimages";
	private static String SOAP_SUBMIT_DATA = "http://tempuri.org/InsertTransaction";
	private static String SOAP_SUBMIT_DATA_NEW = "http://tempuri.org/InsertTransactionNew_Remark";
	private static String SOAP_CATEGORY = "http://tempuri.org/getallcategory";
	private static String SOAP_QUESTION = "http://tempuri.org/getallquestion";
	private static String SOAP_SCORE = "http://tempuri.org/getallscore";
	private static String SOAP_SCOREBYUSERID = "http://tempuri.org/getallscorebyuserid";
	private static String SOAP_SECTOR = "http://tempuri.org/getallsector";
	private static String SOAP_COMPANY = "http://tempuri.org/GetCompanybyuserid";
	private static String SOAP_LOGIN = "http://tempuri.org/GetLoginDetails";
	private static String SOAP_AUDIT = "http://tempuri.org/getallaudit";
	
	
	/**
	 * Sends the username and password as two string parameters to the login operation and returns
	 * the server's primitive reply as text. On any failure the result is "", so callers cannot
	 * tell a failed call from a server that replied with an empty string.
	 */
	public static String WebService_Login(String email,String password)
	{
		 // Starts as "" so that every failure path, which only prints the stack trace, still
		 // returns a non-null string.
		 String data = "";
		 // Parameters are serialized in the order they are added, so "username" precedes
		 // "password" in the request body.
		 SoapObject request = new SoapObject(NAMESPACE, METHOD_LOGIN);
		 PropertyInfo pro1 = new PropertyInfo();
		 PropertyInfo pro2 = new PropertyInfo();
		 pro1.setName("username");
		 pro1.setValue(email);
		 pro1.setType(String.class);
		 request.addProperty(pro1);
		 pro2.setName("password");
	 	 pro2.setValue(password);
		 pro2.setType(String.class);
		 request.addProperty(pro2);
		 
		 // SOAP 1.1 envelope. The response handling below depends on this envelope parsing a
		 // single simple result.
		 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 // Only the username is logged. The password value is kept out of the log.
		 Log.i("WS:Login Data","username:"+email);
		 // Turns on ksoap2's .NET mode, which writes the parameters in the form ASP.NET web
		 // services expect. Without it, a .NET service may not bind the named parameters.
		 envelope.dotNet = true;
		 envelope.setOutputSoapObject(request);
		 // Uses the library's default timeout. WebService_Questions and WebService_Submit_Logsheet
		 // pass explicit ones.
		 HttpTransportSE androidhttpTransport = new HttpTransportSE(URL);
		 try
		 {  
			 // Performs the blocking HTTP POST. A connection, timeout or SOAP fault raises an
			 // exception that lands in the catch below.
			 androidhttpTransport.call(SOAP_LOGIN, envelope);
			 // getResponse gives the first value in the response body. If the server returns a
			 // complex object instead of a primitive, this cast throws ClassCastException, which
			 // is also caught and leaves data as "".
			 SoapPrimitive sa = (SoapPrimitive) envelope.getResponse(); 
			 data = sa.toString();
		 } 
		 catch (Exception e)
		 {
			// The exception is only printed. Nothing is rethrown, so the failure reaches the
			// caller solely as an empty return value.
			e.printStackTrace();
		 }

		 return data;
	}
	
	/**
	 * Fetches data from the GetQuestionbyuserid operation for one user id. Unlike
	 * WebService_GetQuestions, which calls the same operation, it waits up to 90 seconds and logs
	 * the whole response.
	 */
	public static String WebService_Questions(int userid)
	{
		 String data = "";
		 
		 SoapObject request = new SoapObject(NAMESPACE, METHOD_DOWNLOAD_DATA);
		 PropertyInfo p1 = new PropertyInfo();
		 p1.setName("userid");
		 p1.setValue(userid);
		 p1.setType(Integer.class);
		 request.addProperty(p1);
		 
		 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 Log.i("WS:Download Data","userid:"+userid);
		 envelope.dotNet = true;
		 envelope.setOutputSoapObject(request);
		 // 90000 ms read/connect timeout, longer than the default used by most other calls,
		 // because this download may return a large payload.
		 HttpTransportSE androidhttpTransport = new HttpTransportSE(URL,90000);
		 try
		 {  
			 androidhttpTransport.call(SOAP_DOWNLOAD_DATA, envelope);
			 SoapPrimitive sa = (SoapPrimitive) envelope.getResponse(); 
			 data = sa.toString();
			 // Logs the full response. A large download therefore produces a large log entry.
			 Log.i("WS:Download Data","response:"+data);
		 } 
		 catch (Exception e)
		 {
			e.printStackTrace();
		 }

		 return data;
	}
	
	/**
	 * Requests the company logo operation with one integer "companyid" and returns the primitive
	 * reply as text, or "" on any failure.
	 */
	public static String WebService_GetLogo(int companyid)
	{
		 String data = "";
		 SoapObject request = new SoapObject(NAMESPACE, METHOD_GET_LOGO);
		 PropertyInfo pro1 = new PropertyInfo();
		 pro1.setName("companyid");
		 pro1.setValue(companyid);
		 pro1.setType(Integer.class);
		 request.addProperty(pro1);
		 
		 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 // Logs only the company id sent, not the returned data.
		 Log.i("Logo","companyid:"+companyid);
		 envelope.dotNet = true;
		 envelope.setOutputSoapObject(request);
		 HttpTransportSE androidhttpTransport = new HttpTransportSE(URL);
		 try
		 {  
			 androidhttpTransport.call(SOAP_GET_LOGO, envelope);
			 SoapPrimitive sa = (SoapPrimitive) envelope.getResponse(); 
			 data = sa.toString();
		 } 
		 catch (Exception e)
		 {
			e.printStackTrace();
		 }

		 return data;
	}
	
	/**
	 * Calls the same GetQuestionbyuserid operation as WebService_Questions with the same single
	 * "userid" parameter. It differs only in its log tag, in not logging the response, and in
	 * using the transport's default timeout.
	 */
	public static String WebService_GetQuestions(int userid)
	{
		 String data = "";
		 SoapObject request = new SoapObject(NAMESPACE, METHOD_DOWNLOAD_DATA);
		 PropertyInfo pro1 = new PropertyInfo();
		 pro1.setName("userid");
		 pro1.setValue(userid);
		 pro1.setType(Integer.class);
		 request.addProperty(pro1);
		 
		 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 Log.i("WS:Question Data","userid:"+userid);
		 envelope.dotNet = true;
		 envelope.setOutputSoapObject(request);
		 // Default timeout. A slow download that WebService_Questions would survive within 90000
		 // ms can fail here and return "".
		 HttpTransportSE androidhttpTransport = new HttpTransportSE(URL);
		 try
		 {  
			 androidhttpTransport.call(SOAP_DOWNLOAD_DATA, envelope);
			 SoapPrimitive sa = (SoapPrimitive) envelope.getResponse(); 
			 data = sa.toString();
		 } 
		 catch (Exception e)
		 {
			e.printStackTrace();
		 }

		 return data;
	}
	
	/**
	 * Posts one InsertTransaction record built from 23 parameters, and returns the server's
	 * primitive reply or "" on failure. Parameters are written in the order of the addProperty
	 * calls, not in the order of this method's arguments. For example, "datetime" is the fifth
	 * argument but is added sixteenth, after "userid".
	 */
	public static String WebService_SubmitData(int companyid,int locationid,int sector,int auditid,String datetime,int categoryid,String XMLis,String remarks,String uploadfilename,String hksign,String hkname,String supsign,String supname,String deviceid,String deviceguid,int userid,int slotid,String starttime,String endtime,String timeinterval,int buildingid,int floorid,int wingid)
	{
		 String data = "";
		 // Each PropertyInfo is filled and added separately. Reusing one instance would add the
		 // same object several times, because addProperty keeps the reference.
		 SoapObject request = new SoapObject(NAMESPACE, METHOD_SUBMIT_DATA);
		 PropertyInfo pro1 = new PropertyInfo();
		 PropertyInfo pro2 = new PropertyInfo();
		 PropertyInfo pro3 = new PropertyInfo();
		 PropertyInfo pro4 = new PropertyInfo();
		 PropertyInfo pro5 = new PropertyInfo();
		 PropertyInfo pro6 = new PropertyInfo();
		 PropertyInfo pro7 = new PropertyInfo();
		 PropertyInfo pro8 = new PropertyInfo();
		 PropertyInfo pro9 = new PropertyInfo();
		 PropertyInfo pro10 = new PropertyInfo();
		 PropertyInfo pro11 = new PropertyInfo();
		 PropertyInfo pro12 = new PropertyInfo();
		 PropertyInfo pro13 = new PropertyInfo();
		 PropertyInfo pro14 = new PropertyInfo();
		 PropertyInfo pro15 = new PropertyInfo();
		 PropertyInfo pro16 = new PropertyInfo();
		 PropertyInfo pro17 = new PropertyInfo();
		 PropertyInfo pro18 = new PropertyInfo();
		 PropertyInfo pro19 = new PropertyInfo();
		 PropertyInfo pro20 = new PropertyInfo();
		 PropertyInfo pro21 = new PropertyInfo();
		 PropertyInfo pro22 = new PropertyInfo();
		 
		 pro1.setName("companyid");
		 pro1.setValue(companyid);
		 pro1.setType(Integer.class);
		 request.addProperty(pro1);
		 
		 pro2.setName("locationid");
		 pro2.setValue(locationid);
		 pro2.setType(Integer.class);
		 request.addProperty(pro2);
		 
		 pro3.setName("sector");
		 pro3.setValue(sector);
		 pro3.setType(Integer.class);
		 request.addProperty(pro3);
		 
		 pro4.setName("auditid");
		 pro4.setValue(auditid);
		 pro4.setType(Integer.class);
		 request.addProperty(pro4);
		 
		 pro5.setName("categoryid");
		 pro5.setValue(categoryid);
		 pro5.setType(Integer.class);
		 request.addProperty(pro5);
		 
		 // The server-side parameter name is "XMLIs", with a capital I, while the Java argument is
		 // XMLis. The wire name must stay as the server defines it.
		 pro6.setName("XMLIs");
		 pro6.setValue(XMLis);
		 pro6.setType(String.class);
		 request.addProperty(pro6);
		 
		 pro7.setName("remarks");
		 pro7.setValue(remarks);
		 pro7.setType(String.class);
		 request.addProperty(pro7);
		 
		 pro8.setName("uploadfilename");
		 pro8.setValue(uploadfilename);
		 pro8.setType(String.class);
		 request.addProperty(pro8);
		 
		 pro9.setName("hksign");
		 pro9.setValue(hksign);
		 pro9.setType(String.class);
		 request.addProperty(pro9);
		 
		 pro10.setName("hkname");
		 pro10.setValue(hkname);
		 pro10.setType(String.class);
		 request.addProperty(pro10);
		 
		 pro11.setName("supsign");
		 pro11.setValue(supsign);
		 pro11.setType(String.class);
		 request.addProperty(pro11);
		 
		 pro12.setName("supname");
		 pro12.setValue(supname);
		 pro12.setType(String.class);
		 request.addProperty(pro12);
		 
		 // Wire name "deviceID" differs in case from the argument deviceid.
		 // WebService_Submit_Logsheet sends the same argument as lowercase "deviceid", so each
		 // operation keeps its own spelling.
		 pro13.setName("deviceID");
		 pro13.setValue(deviceid);
		 pro13.setType(String.class);
		 request.addProperty(pro13);
		 
		 pro14.setName("deviceguid");
		 pro14.setValue(deviceguid);
		 pro14.setType(String.class);
		 request.addProperty(pro14);
		 
		 // userid arrives as an int and is boxed to Integer by setValue, while the declared type
		 // is String.class. The same pairing appears in the other submit methods.
		 pro15.setName("userid");
		 pro15.setValue(userid);
		 pro15.setType(String.class);
		 request.addProperty(pro15);
		 
		 pro16.setName("datetime");
		 pro16.setValue(datetime);
		 pro16.setType(String.class);
		 request.addProperty(pro16);
		 
		 pro17.setName("slotid");
		 pro17.setValue(slotid);
		 pro17.setType(Integer.class);
		 request.addProperty(pro17);
		 
		 pro18.setName("starttime");
		 pro18.setValue(starttime);
		 pro18.setType(String.class);
		 request.addProperty(pro18);
		 
		 pro19.setName("endtime");
		 pro19.setValue(endtime);
		 pro19.setType(String.class);
		 request.addProperty(pro19);
		 
		 pro20.setName("timeinterval");
		 pro20.setValue(timeinterval);
		 pro20.setType(String.class);
		 request.addProperty(pro20);
		 
		 pro21.setName("buildingid");
		 pro21.setValue(buildingid);
		 pro21.setType(Integer.class);
		 request.addProperty(pro21);
		 
		 pro22.setName("floorid");
		 pro22.setValue(floorid);
		 pro22.setType(Integer.class);
		 request.addProperty(pro22);
		 
		 // wingid is the last parameter in the request body. PropertyInfo is created here rather
		 // than with the others, but the object is still new and separate.
		 PropertyInfo pro23 = new PropertyInfo();
		 pro23.setName("wingid");
		 pro23.setValue(wingid);
		 pro23.setType(Integer.class);
		 request.addProperty(pro23);
		 
		 // Envelope, .NET mode and transport setup match the other calls. There is no per-call
		 // logging for this submit.
		 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 envelope.dotNet = true;
		 envelope.setOutputSoapObject(request);
		 HttpTransportSE androidhttpTransport = new HttpTransportSE(URL);
		 try
		 {  
			 androidhttpTransport.call(SOAP_SUBMIT_DATA, envelope);
			 SoapPrimitive sa = (SoapPrimitive) envelope.getResponse(); 
			 data = sa.toString();
		 } 
		 catch (Exception e)
		 {
			 e.printStackTrace();
		 }

		 return data;
	}
	
	/**
	 * Posts to InsertTransactionNew_Remark with the same 23 parameters as WebService_SubmitData
	 * plus scanstarttime, qrcode and timedifference, 26 in all, and returns the primitive reply or
	 * "".
	 */
	public static String WebService_SubmitData_New(int companyid,int locationid,int sector,int auditid,String datetime,int categoryid,String XMLis,String remarks,String uploadfilename,String hksign,String hkname,String supsign,String supname,String deviceid,String deviceguid,int userid,int slotid,String starttime,String endtime,String timeinterval,int buildingid,int floorid,int wingid,String scanstarttime,String qrcode,String timedifference)
	{
		 String data = "";
		 SoapObject request = new SoapObject(NAMESPACE, METHOD_SUBMIT_DATA_NEW);
		 PropertyInfo pro1 = new PropertyInfo();
		 PropertyInfo pro2 = new PropertyInfo();
		 PropertyInfo pro3 = new PropertyInfo();
		 PropertyInfo pro4 = new PropertyInfo();
		 PropertyInfo pro5 = new PropertyInfo();
		 PropertyInfo pro6 = new PropertyInfo();
		 PropertyInfo pro7 = new PropertyInfo();
		 PropertyInfo pro8 = new PropertyInfo();
		 PropertyInfo pro9 = new PropertyInfo();
		 PropertyInfo pro10 = new PropertyInfo();
		 PropertyInfo pro11 = new PropertyInfo();
		 PropertyInfo pro12 = new PropertyInfo();
		 PropertyInfo pro13 = new PropertyInfo();
		 PropertyInfo pro14 = new PropertyInfo();
		 PropertyInfo pro15 = new PropertyInfo();
		 PropertyInfo pro16 = new PropertyInfo();
		 PropertyInfo pro17 = new PropertyInfo();
		 PropertyInfo pro18 = new PropertyInfo();
		 PropertyInfo pro19 = new PropertyInfo();
		 PropertyInfo pro20 = new PropertyInfo();
		 PropertyInfo pro21 = new PropertyInfo();
		 PropertyInfo pro22 = new PropertyInfo();
		 PropertyInfo pro25 = new PropertyInfo();
		 PropertyInfo pro26 = new PropertyInfo();
		 PropertyInfo pro27 = new PropertyInfo();
		 
		 // These three extra parameters are added before the shared ones, so in the request body
		 // "scanstarttime", "qrcode" and "timedifference" come first, ahead of "companyid".
		 pro25.setName("scanstarttime");
		 pro25.setValue(scanstarttime);
		 pro25.setType(String.class);
		 request.addProperty(pro25);
		 
		 pro26.setName("qrcode");
		 pro26.setValue(qrcode);
		 pro26.setType(String.class);
		 request.addProperty(pro26);
		 
		 
		 pro27.setName("timedifference");
		 pro27.setValue(timedifference);
		 pro27.setType(String.class);
		 request.addProperty(pro27);
		 
		 // From here on, the names, types and order are the same as in WebService_SubmitData, from
		 // "companyid" through "wingid".
		 pro1.setName("companyid");
		 pro1.setValue(companyid);
		 pro1.setType(Integer.class);
		 request.addProperty(pro1);
		 
		 pro2.setName("locationid");
		 pro2.setValue(locationid);
		 pro2.setType(Integer.class);
		 request.addProperty(pro2);
		 
		 pro3.setName("sector");
		 pro3.setValue(sector);
		 pro3.setType(Integer.class);
		 request.addProperty(pro3);
		 
		 pro4.setName("auditid");
		 pro4.setValue(auditid);
		 pro4.setType(Integer.class);
		 request.addProperty(pro4);
		 
		 pro5.setName("categoryid");
		 pro5.setValue(categoryid);
		 pro5.setType(Integer.class);
		 request.addProperty(pro5);
		 
		 pro6.setName("XMLIs");
		 pro6.setValue(XMLis);
		 pro6.setType(String.class);
		 request.addProperty(pro6);
		 
		 pro7.setName("remarks");
		 pro7.setValue(remarks);
		 pro7.setType(String.class);
		 request.addProperty(pro7);
		 
		 pro8.setName("uploadfilename");
		 pro8.setValue(uploadfilename);
		 pro8.setType(String.class);
		 request.addProperty(pro8);
		 
		 pro9.setName("hksign");
		 pro9.setValue(hksign);
		 pro9.setType(String.class);
		 request.addProperty(pro9);
		 
		 pro10.setName("hkname");
		 pro10.setValue(hkname);
		 pro10.setType(String.class);
		 request.addProperty(pro10);
		 
		 pro11.setName("supsign");
		 pro11.setValue(supsign);
		 pro11.setType(String.class);
		 request.addProperty(pro11);
		 
		 pro12.setName("supname");
		 pro12.setValue(supname);
		 pro12.setType(String.class);
		 request.addProperty(pro12);
		 
		 pro13.setName("deviceID");
		 pro13.setValue(deviceid);
		 pro13.setType(String.class);
		 request.addProperty(pro13);
		 
		 pro14.setName("deviceguid");
		 pro14.setValue(deviceguid);
		 pro14.setType(String.class);
		 request.addProperty(pro14);
		 
		 pro15.setName("userid");
		 pro15.setValue(userid);
		 pro15.setType(String.class);
		 request.addProperty(pro15);
		 
		 pro16.setName("datetime");
		 pro16.setValue(datetime);
		 pro16.setType(String.class);
		 request.addProperty(pro16);
		 
		 pro17.setName("slotid");
		 pro17.setValue(slotid);
		 pro17.setType(Integer.class);
		 request.addProperty(pro17);
		 
		 pro18.setName("starttime");
		 pro18.setValue(starttime);
		 pro18.setType(String.class);
		 request.addProperty(pro18);
		 
		 pro19.setName("endtime");
		 pro19.setValue(endtime);
		 pro19.setType(String.class);
		 request.addProperty(pro19);
		 
		 pro20.setName("timeinterval");
		 pro20.setValue(timeinterval);
		 pro20.setType(String.class);
		 request.addProperty(pro20);
		 
		 pro21.setName("buildingid");
		 pro21.setValue(buildingid);
		 pro21.setType(Integer.class);
		 request.addProperty(pro21);
		 
		 pro22.setName("floorid");
		 pro22.setValue(floorid);
		 pro22.setType(Integer.class);
		 request.addProperty(pro22);
		 
		 // The wing id goes into a separate PropertyInfo named pro24. There is no pro23 in this
		 // method; the numbering does not affect the request.
		 PropertyInfo pro24 = new PropertyInfo();
		 pro24.setName("wingid");
		 pro24.setValue(wingid);
		 pro24.setType(Integer.class);
		 request.addProperty(pro24);
		 
		 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 envelope.dotNet = true;
		 envelope.setOutputSoapObject(request);
		 HttpTransportSE androidhttpTransport = new HttpTransportSE(URL);
		 try
		 {  
			 androidhttpTransport.call(SOAP_SUBMIT_DATA_NEW, envelope);
			 SoapPrimitive sa = (SoapPrimitive) envelope.getResponse(); 
			 data = sa.toString();
		 } 
		 catch (Exception e)
		 {
			 e.printStackTrace();
		 }

		 return data;
	}
	
	
	/**
	 * Posts a logsheet record built from 21 parameters and returns the primitive reply or "". The
	 * set differs from the transaction submits: it sends "sectorid" instead of "sector",
	 * "spsign"/"spname" instead of the hk/sup pairs, "transactiondate" instead of "datetime", and
	 * adds an "images" string.
	 */
	public static String WebService_Submit_Logsheet(int companyid,int locationid,int buildingid,int floorid,int wingid,int sectorid,int auditid,int categoryid,int slotid,String starttime,String endtime,String timeinterval,String deviceid,String guid,String transactiondate,String xmlis,int userid,String spsign,String spname,String remarks,String images)
	{
		 String data = "";
		 // The operation name is written as a literal here. It matches the tail of
		 // SOAP_SUBMIT_LOGSHEETDATA, and both must name the same server method.
		 SoapObject request = new SoapObject(NAMESPACE, "InsertLogsheetTransactionForWM");
		 PropertyInfo pro1 = new PropertyInfo();
		 PropertyInfo pro2 = new PropertyInfo();
		 PropertyInfo pro3 = new PropertyInfo();
		 PropertyInfo pro4 = new PropertyInfo();
		 PropertyInfo pro5 = new PropertyInfo();
		 PropertyInfo pro6 = new PropertyInfo();
		 PropertyInfo pro7 = new PropertyInfo();
		 PropertyInfo pro8 = new PropertyInfo();
		 PropertyInfo pro9 = new PropertyInfo();
		 PropertyInfo pro10 = new PropertyInfo();
		 PropertyInfo pro11 = new PropertyInfo();
		 PropertyInfo pro12 = new PropertyInfo();
		 PropertyInfo pro13 = new PropertyInfo();
		 PropertyInfo pro14 = new PropertyInfo();
		 PropertyInfo pro15 = new PropertyInfo();
		 PropertyInfo pro16 = new PropertyInfo();
		 PropertyInfo pro17 = new PropertyInfo();
		 PropertyInfo pro18 = new PropertyInfo();
		 PropertyInfo pro19 = new PropertyInfo();
		 
		 pro1.setName("companyid");
		 pro1.setValue(companyid);
		 pro1.setType(Integer.class);
		 request.addProperty(pro1);
		 
		 pro2.setName("locationid");
		 pro2.setValue(locationid);
		 pro2.setType(Integer.class);
		 request.addProperty(pro2);
		 
		 pro3.setName("buildingid");
		 pro3.setValue(buildingid);
		 pro3.setType(Integer.class);
		 request.addProperty(pro3);
		 
		 pro4.setName("floorid");
		 pro4.setValue(floorid);
		 pro4.setType(Integer.class);
		 request.addProperty(pro4);
		 
		 pro5.setName("wingid");
		 pro5.setValue(wingid);
		 pro5.setType(Integer.class);
		 request.addProperty(pro5);
		 
		 pro6.setName("sectorid");
		 pro6.setValue(sectorid);
		 pro6.setType(Integer.class);
		 request.addProperty(pro6);
		 
		 pro7.setName("auditid");
		 pro7.setValue(auditid);
		 pro7.setType(Integer.class);
		 request.addProperty(pro7);
		 
		 pro8.setName("categoryid");
		 pro8.setValue(categoryid);
		 pro8.setType(Integer.class);
		 request.addProperty(pro8);
		 
		 pro9.setName("XMLIs");
		 pro9.setValue(xmlis);
		 pro9.setType(String.class);
		 request.addProperty(pro9);
		 
		 pro10.setName("remarks");
		 pro10.setValue(remarks);
		 pro10.setType(String.class);
		 request.addProperty(pro10);
		 
		 // "images" is added right after "remarks" and before "spsign", even though it uses pro16.
		 // Wire order follows the addProperty calls, not the variable numbering.
		 pro16.setName("images");
		 pro16.setValue(images);
		 pro16.setType(String.class);
		 request.addProperty(pro16);
		 
		 pro11.setName("spsign");
		 pro11.setValue(spsign);
		 pro11.setType(String.class);
		 request.addProperty(pro11);
		 
		 pro12.setName("spname");
		 pro12.setValue(spname);
		 pro12.setType(String.class);
		 request.addProperty(pro12);
		 
		 pro13.setName("deviceid");
		 pro13.setValue(deviceid);
		 pro13.setType(String.class);
		 request.addProperty(pro13);
		 
		 // The guid argument is sent under the name "deviceguid", the same wire name the
		 // transaction submits use for their deviceguid argument.
		 pro14.setName("deviceguid");
		 pro14.setValue(guid);
		 pro14.setType(String.class);
		 request.addProperty(pro14);
		 
		 pro15.setName("userid");
		 pro15.setValue(userid);
		 pro15.setType(String.class);
		 request.addProperty(pro15);
		 
		 pro17.setName("transactiondate");
		 pro17.setValue(transactiondate);
		 pro17.setType(String.class);
		 request.addProperty(pro17);
		 
		 pro18.setName("slotid");
		 pro18.setValue(slotid);
		 pro18.setType(Integer.class);
		 request.addProperty(pro18);
		 
		 pro19.setName("starttime");
		 pro19.setValue(starttime);
		 pro19.setType(String.class);
		 request.addProperty(pro19);
		 
		 PropertyInfo pro20 = new PropertyInfo();
		 pro20.setName("endtime");
		 pro20.setValue(endtime);
		 pro20.setType(String.class);
		 request.addProperty(pro20);
		 
		 PropertyInfo pro21 = new PropertyInfo();
		 pro21.setName("timeinterval");
		 pro21.setValue(timeinterval);
		 pro21.setType(String.class);
		 request.addProperty(pro21);
		 
		 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 envelope.dotNet = true;
		 envelope.setOutputSoapObject(request);
		 // 10000 ms timeout for this submit. If the server takes longer, the call throws, and the
		 // method returns "" even if the server later completes the insert.
		 HttpTransportSE androidhttpTransport = new HttpTransportSE(URL,10000);
		 try
		 {  
			 androidhttpTransport.call(SOAP_SUBMIT_LOGSHEETDATA, envelope);
			 SoapPrimitive sa = (SoapPrimitive) envelope.getResponse(); 
			 data = sa.toString();
		 } 
		 catch (Exception e)
		 {
			 e.printStackTrace();
		 }

		 return data;
	}
	
	/**
	 * Calls getallsector with no parameters. The request element is empty, and the reply is
	 * returned as text or "" on failure.
	 */
	public static String WebService_Sector()
	{
		 String data = "";
		 SoapObject request = new SoapObject(NAMESPACE, METHOD_SECTOR);
		 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 envelope.dotNet = true;
		 envelope.setOutputSoapObject(request);
		 HttpTransportSE androidhttpTransport = new HttpTransportSE(URL);
		 try
		 {  
			 androidhttpTransport.call(SOAP_SECTOR, envelope);
			 SoapPrimitive sa = (SoapPrimitive) envelope.getResponse(); 
			 data = sa.toString();
		 } 
		 catch (Exception e)
		 {
			 e.printStackTrace();
		 }

		 return data;
	}
	
	/**
	 * Sends one integer "userid" to GetCompanybyuserid and returns the primitive reply or "".
	 * Creating the PropertyInfo before the SoapObject has no effect on the request.
	 */
	public static String WebService_Company(int userid)
	{
		 String data = "";
		 PropertyInfo pro1 = new PropertyInfo();
		 SoapObject request = new SoapObject(NAMESPACE, METHOD_COMPANY);
		 pro1.setName("userid");
		 pro1.setValue(userid);
		 pro1.setType(Integer.class);
		 request.addProperty(pro1);
		 
		 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 envelope.dotNet = true;
		 envelope.setOutputSoapObject(request);
		 HttpTransportSE androidhttpTransport = new HttpTransportSE(URL);
		 try
		 {  
			 androidhttpTransport.call(SOAP_COMPANY, envelope);
			 SoapPrimitive sa = (SoapPrimitive) envelope.getResponse(); 
			 data = sa.toString();
		 } 
		 catch (Exception e)
		 {
			 e.printStackTrace();
		 }

		 return data;
	}
	
	/**
	 * Parameterless call to getallaudit. The body is the same as WebService_Sector apart from the
	 * operation name and action.
	 */
	public static String WebService_Audit()
	{
		 String data = "";
		 SoapObject request = new SoapObject(NAMESPACE, METHOD_AUDIT);
		 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 envelope.dotNet = true;
		 envelope.setOutputSoapObject(request);
		 HttpTransportSE androidhttpTransport = new HttpTransportSE(URL);
		 try
		 {  
			 androidhttpTransport.call(SOAP_AUDIT, envelope);
			 SoapPrimitive sa = (SoapPrimitive) envelope.getResponse(); 
			 data = sa.toString();
		 } 
		 catch (Exception e)
		 {
			 e.printStackTrace();
		 }

		 return data;
	}
	
	/**
	 * Parameterless call to getallcategory, with the same pattern and the same "" on failure.
	 */
	public static String WebService_Category()
	{
		 String data = "";
		 SoapObject request = new SoapObject(NAMESPACE, METHOD_CATEGORY);
		 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 envelope.dotNet = true;
		 envelope.setOutputSoapObject(request);
		 HttpTransportSE androidhttpTransport = new HttpTransportSE(URL);
		 try
		 {  
			 androidhttpTransport.call(SOAP_CATEGORY, envelope);
			 SoapPrimitive sa = (SoapPrimitive) envelope.getResponse(); 
			 data = sa.toString();
		 } 
		 catch (Exception e)
		 {
			e.printStackTrace();
		 }

		 return data;
	}
	
	/**
	 * Parameterless call to getallquestion. This is a different operation from
	 * GetQuestionbyuserid, used by WebService_Questions and WebService_GetQuestions.
	 */
	public static String WebService_Question()
	{
		 String data = "";
		 SoapObject request = new SoapObject(NAMESPACE, METHOD_QUESTION);
		 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 envelope.dotNet = true;
		 envelope.setOutputSoapObject(request);
		 HttpTransportSE androidhttpTransport = new HttpTransportSE(URL);
		 try
		 {  
			 androidhttpTransport.call(SOAP_QUESTION, envelope);
			 SoapPrimitive sa = (SoapPrimitive) envelope.getResponse(); 
			 data = sa.toString();
		 } 
		 catch (Exception e)
		 {
			 e.printStackTrace();
		 }

		 return data;
	}
	
	/**
	 * Parameterless call to getallscore, returning its primitive reply as text or "".
	 */
	public static String webService_Score()
	{
		 String data = "";
		 SoapObject request = new SoapObject(NAMESPACE, METHOD_SCORE);
		 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 envelope.dotNet = true;
		 envelope.setOutputSoapObject(request);
		 HttpTransportSE androidhttpTransport = new HttpTransportSE(URL);
		 try
		 {  
			 androidhttpTransport.call(SOAP_SCORE, envelope);
			 SoapPrimitive sa = (SoapPrimitive) envelope.getResponse(); 
			 data = sa.toString();
		 } 
		 catch (Exception e)
		 {
			 e.printStackTrace();
		 }

		 return data;
	}
	
	/**
	 * Sends one integer "userid" to getallscorebyuserid. It is the filtered counterpart of
	 * webService_Score, with the same error handling.
	 */
	public static String webService_ScoreByUserID(int userid)
	{
		 String data = "";
		 SoapObject request = new SoapObject(NAMESPACE, METHOD_SCOREBYUSERID);
		 PropertyInfo pro1 = new PropertyInfo();
		 pro1.setName("userid");
		 pro1.setValue(userid);
		 pro1.setType(Integer.class);
		 request.addProperty(pro1);
		 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 envelope.dotNet = true;
		 envelope.setOutputSoapObject(request);
		 HttpTransportSE androidhttpTransport = new HttpTransportSE(URL);
		 try
		 {  
			 androidhttpTransport.call(SOAP_SCOREBYUSERID, envelope);
			 SoapPrimitive sa = (SoapPrimitive) envelope.getResponse(); 
			 data = sa.toString();
		 } 
		 catch (Exception e)
		 {
			 e.printStackTrace();
		 }

		 return data;
	}
	
	
	
	/**
	 * Sends a 15-field feedback record to the Save_OfflineFeedBack operation and returns the
	 * primitive reply or "". All fields, including ids, are passed and typed as strings.
	 * SubmitFeedBackOffline builds an identical parameter list but targets Add_OfflineFeedBack.
	 */
	public static String SubmitFB(String companyid, String locationid, String data, String userid,
			String date, String clientsign, String clientname, String remarkclient,String auditorsign, String auditorname, String remarkauditor, String inspectionid, String barcode, String deviceid, String guid) 
	{
		// Named data1 because the parameter data already holds the payload that is sent as "Data".
		String data1 = "";
		SoapObject request = new SoapObject(NAMESPACE, METHOD_SAVE_OFFLINE);
		PropertyInfo pro1 = new PropertyInfo();
		PropertyInfo pro2 = new PropertyInfo();
		PropertyInfo pro3 = new PropertyInfo();
		PropertyInfo pro4 = new PropertyInfo();
		PropertyInfo pro5 = new PropertyInfo();
		PropertyInfo pro6 = new PropertyInfo();
		PropertyInfo pro7 = new PropertyInfo();
		PropertyInfo pro8 = new PropertyInfo();
		PropertyInfo pro9 = new PropertyInfo();
		PropertyInfo pro10 = new PropertyInfo();
		PropertyInfo pro11 = new PropertyInfo();
		PropertyInfo pro12 = new PropertyInfo();
		PropertyInfo pro13 = new PropertyInfo();
		PropertyInfo pro14 = new PropertyInfo();
		PropertyInfo pro15 = new PropertyInfo();
	
		pro1.setName("companyid");
		pro1.setValue(companyid);
		pro1.setType(String.class);
		request.addProperty(pro1);

		pro2.setName("locationid");
		pro2.setValue(locationid);
		pro2.setType(String.class);
		request.addProperty(pro2);

		// Wire names here are capitalized ("Data", "Date", "ClientSignature" and so on), unlike
		// the lowercase "companyid", "locationid" and "userid" in the same request. Each must
		// match the server exactly.
		pro3.setName("Data");
		pro3.setValue(data);
		pro3.setType(String.class);
		request.addProperty(pro3);

		pro4.setName("userid");
		pro4.setValue(userid);
		pro4.setType(String.class);
		request.addProperty(pro4);

		pro5.setName("Date");
		pro5.setValue(date);
		pro5.setType(String.class);
		request.addProperty(pro5);

		pro6.setName("ClientSignature");
		pro6.setValue(clientsign);
		pro6.setType(String.class);
		request.addProperty(pro6);

		pro7.setName("ClientName");
		pro7.setValue(clientname);
		pro7.setType(String.class);
		request.addProperty(pro7);

		pro8.setName("ClientRemarks");
		pro8.setValue(remarkclient);
		pro8.setType(String.class);
		request.addProperty(pro8);

		pro9.setName("AuditorSignature");
		pro9.setValue(auditorsign);
		pro9.setType(String.class);
		request.addProperty(pro9);

		pro10.setName("AuditorName");
		pro10.setValue(auditorname);
		pro10.setType(String.class);
		request.addProperty(pro10);

		pro11.setName("AuditorRemarks");
		pro11.setValue(remarkauditor);
		pro11.setType(String.class);
		request.addProperty(pro11);

		pro12.setName("InspectionID");
		pro12.setValue(inspectionid);
		pro12.setType(String.class);
		request.addProperty(pro12);

		pro13.setName("FromBarcode");
		pro13.setValue(barcode);
		pro13.setType(String.class);
		request.addProperty(pro13);

		pro14.setName("DeviceID");
		pro14.setValue(deviceid);
		pro14.setType(String.class);
		request.addProperty(pro14);

		pro15.setName("GuID");
		pro15.setValue(guid);
		pro15.setType(String.class);
		request.addProperty(pro15);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 // Logs every field sent, including both signature strings and the full Data payload, so a
		 // single call can write a very long log line.
		 Log.i("data sent","companyid:"+companyid+" locationid:"+locationid+" Data:"+data+" userid:"+userid+" Date:"+date+" ClientSignature:"+clientsign+" ClientName:"+clientname+" ClientRemarks:"+remarkclient+" AuditorSignature:"+auditorsign+" AuditorName:"+auditorname+" AuditorRemarks:"+remarkauditor+" InspectionID:"+inspectionid+" FromBarcode:"+barcode+" DeviceID:"+deviceid+" GuID:"+guid);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidhttpTransport = new HttpTransportSE(URL);
		try 
		{
			androidhttpTransport.call(SOAP_SAVE_OFFLINE, envelope);
			SoapPrimitive sa = (SoapPrimitive) envelope.getResponse();
			data1 = sa.toString();
		} 
		catch (Exception exception) 
		{
			exception.printStackTrace();
		}
		return data1;
	}

	
	
	/**
	 * Uploads one image string with its file name and guid to the uploadimages operation and
	 * returns the primitive reply or "". The file name and guid tie the upload to a record sent
	 * through one of the other submits.
	 */
	public static String WebService_Images_Offline(String filename,String image,String guid)
	{
		 String data = "";
		 SoapObject request = new SoapObject(NAMESPACE, METHOD_IMAGES);
		 PropertyInfo pro1 = new PropertyInfo();
		 PropertyInfo pro2 = new PropertyInfo();
		 PropertyInfo pro3 = new PropertyInfo();
		 
		 pro1.setName("filename");
		 pro1.setValue(filename);
		 pro1.setType(String.class);
		 request.addProperty(pro1);
		 
		 // The wire name is spelled "bas64Image" and must stay as the server declares it. The
		 // value is passed through unchanged as a string.
		 pro2.setName("bas64Image");
		 pro2.setValue(image);
		 pro2.setType(String.class);
		 request.addProperty(pro2);
		 
		 pro3.setName("guid");
		 pro3.setValue(guid);
		 pro3.setType(String.class);
		 request.addProperty(pro3);
		 
		 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 // Logs the entire image string along with the file name and guid, which can be very large
		 // for a photo.
		 Log.i("WS:OFFLINE IMAGE","FILENAME:"+filename+" GUID:"+guid+" IMAGE:"+image);
		 envelope.dotNet = true;
		 envelope.setOutputSoapObject(request);
		 HttpTransportSE androidhttpTransport = new HttpTransportSE(URL);
		 try
		 {  
			 androidhttpTransport.call(SOAP_IMAGES, envelope);
			 SoapPrimitive sa = (SoapPrimitive) envelope.getResponse(); 
			 data = sa.toString();
		 } 
		 catch (Exception e)
		 {
			e.printStackTrace();
		 }

		 return data;
	}
	
	/**
	 * Same 15 string parameters, wire names and order as SubmitFB, but sent to Add_OfflineFeedBack
	 * with the matching SOAP action. A change to one parameter list should be mirrored in the
	 * other only if the server changes both operations.
	 */
	public static String SubmitFeedBackOffline(String companyId, String locationId, String data, String UserId,String Date_Time, String ClientSignature, String ClientName, String ClientRemarks, String AuditorSignature, String AuditorName, String AuditorRemarks, String InspectionId, String FromBarcode, String DeviceId, String GuId) 
	{
		String data1 = "";
		// METHOD_SUBMIT with SOAP_SUBMIT is the only difference in the request from SubmitFB,
		// which uses METHOD_SAVE_OFFLINE with SOAP_SAVE_OFFLINE.
		SoapObject request = new SoapObject(NAMESPACE, METHOD_SUBMIT);
		PropertyInfo pro1 = new PropertyInfo();
		PropertyInfo pro2 = new PropertyInfo();
		PropertyInfo pro3 = new PropertyInfo();
		PropertyInfo pro4 = new PropertyInfo();
		PropertyInfo pro5 = new PropertyInfo();
		PropertyInfo pro6 = new PropertyInfo();
		PropertyInfo pro7 = new PropertyInfo();
		PropertyInfo pro8 = new PropertyInfo();
		PropertyInfo pro9 = new PropertyInfo();
		PropertyInfo pro10 = new PropertyInfo();
		PropertyInfo pro11 = new PropertyInfo();
		PropertyInfo pro12 = new PropertyInfo();
		PropertyInfo pro13 = new PropertyInfo();
		PropertyInfo pro14 = new PropertyInfo();
		PropertyInfo pro15 = new PropertyInfo();
	
		pro1.setName("companyid");
		pro1.setValue(companyId);
		pro1.setType(String.class);
		request.addProperty(pro1);

		pro2.setName("locationid");
		pro2.setValue(locationId);
		pro2.setType(String.class);
		request.addProperty(pro2);

		pro3.setName("Data");
		pro3.setValue(data);
		pro3.setType(String.class);
		request.addProperty(pro3);

		pro4.setName("userid");
		pro4.setValue(UserId);
		pro4.setType(String.class);
		request.addProperty(pro4);

		pro5.setName("Date");
		pro5.setValue(Date_Time);
		pro5.setType(String.class);
		request.addProperty(pro5);

		pro6.setName("ClientSignature");
		pro6.setValue(ClientSignature);
		pro6.setType(String.class);
		request.addProperty(pro6);

		pro7.setName("ClientName");
		pro7.setValue(ClientName);
		pro7.setType(String.class);
		request.addProperty(pro7);

		pro8.setName("ClientRemarks");
		pro8.setValue(ClientRemarks);
		pro8.setType(String.class);
		request.addProperty(pro8);

		pro9.setName("AuditorSignature");
		pro9.setValue(AuditorSignature);
		pro9.setType(String.class);
		request.addProperty(pro9);

		pro10.setName("AuditorName");
		pro10.setValue(AuditorName);
		pro10.setType(String.class);
		request.addProperty(pro10);

		pro11.setName("AuditorRemarks");
		pro11.setValue(AuditorRemarks);
		pro11.setType(String.class);
		request.addProperty(pro11);

		pro12.setName("InspectionID");
		pro12.setValue(InspectionId);
		pro12.setType(String.class);
		request.addProperty(pro12);

		pro13.setName("FromBarcode");
		pro13.setValue(FromBarcode);
		pro13.setType(String.class);
		request.addProperty(pro13);

		pro14.setName("DeviceID");
		pro14.setValue(DeviceId);
		pro14.setType(String.class);
		request.addProperty(pro14);

		pro15.setName("GuID");
		pro15.setValue(GuId);
		pro15.setType(String.class);
		request.addProperty(pro15);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 // Logs the same full field dump as SubmitFB, under the same "data sent" tag, so log lines
		 // from the two operations look alike.
		 Log.i("data sent","companyid:"+companyId+" locationid:"+locationId+" Data:"+data+" userid:"+UserId+" Date:"+Date_Time+" ClientSignature:"+ClientSignature+" ClientName:"+ClientName+" ClientRemarks:"+ClientRemarks+" AuditorSignature:"+AuditorSignature+" AuditorName:"+AuditorName+" AuditorRemarks:"+AuditorRemarks+" InspectionID:"+InspectionId+" FromBarcode:"+FromBarcode+" DeviceID:"+DeviceId+" GuID:"+GuId);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidhttpTransport = new HttpTransportSE(URL);
		try 
		{
			androidhttpTransport.call(SOAP_SUBMIT, envelope);
			SoapPrimitive sa = (SoapPrimitive) envelope.getResponse();
			data1 = sa.toString();
		} 
		catch (Exception exception) 
		{
			exception.printStackTrace();
		}
		// Returns the server's primitive reply, or "" if any step from the HTTP call to the
		// SoapPrimitive cast threw.
		return data1;
	}

}
