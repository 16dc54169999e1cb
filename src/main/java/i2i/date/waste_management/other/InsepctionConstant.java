/*
 * Collects the settings for a ksoap2 SOAP client: one namespace, the service address, and a pair
 * of constants for each server operation. Each pair holds the operation name and its soapAction
 * string. The class also keeps mutable static state that every class in the process shares and can
 * change. This includes the preferences handle, one current SoapObject, connection and alert
 * helpers, a title, a message and a TextView, user and group IDs, and a debug level. None of that
 * state is set here, so the objects stay null until something assigns them.
 */
package i2i.date.waste_management.other;

import android.content.SharedPreferences;
import android.widget.TextView;

import org.ksoap2.serialization.SoapObject;

public class InsepctionConstant
{

	/**
	 * The preferences file name that SharedPreferences is opened with. The settings field holds
	 * the resulting handle once assigned.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";
	public static SharedPreferences settings;

    /**
     * Each SOAP_ACTION below equals this namespace followed by its METHOD_NAME. For example, the
     * login action is the namespace plus "GetLoginDetails". Renaming an operation means changing
     * both constants of its pair.
     */
    public static final String NAMESPACE = "http://tempuri.org/";
    
	/**
	 * NEWURL and URL hold the same address, so either one reaches the same service.
	 */
	public static final String NEWURL = "https://services.example/ITSServices/InspectionServices.asmx";
	public static final String URL = "https://services.example/ITSServices/InspectionServices.asmx";
	
	
    //LOGIN
    public static final String LOGIN_METHOD_NAME = "GetLoginDetails";
    public static final String LOGIN_SOAP_ACTION = "http://tempuri.org/GetLoginDetails";
    
    //COMPANY
    public static final String COMPANY_METHOD_NAME = "GetUserCompany";
    public static final String COMPANY_SOAP_ACTION = "http://tempuri.org/GetUserCompany";
    
    //LOCATION
    public static final String LOCATION_METHOD_NAME = "GetUserLocation";
    public static final String LOCATION_SOAP_ACTION = "http://tempuri.org/GetUserLocation";
    
    //INSPECTION DETAILS
    public static final String INSPECTIONDETAILS_METHOD_NAME = "GetInspectionDetails";
    public static final String INSPECTIONDETAILS_SOAP_ACTION = "http://tempuri.org/GetInspectionDetails";
    
    //CATEGORY DETAILS
    public static final String GETCATEGORYDETAILS_METHOD_NAME = "GetCategoryDetails";
    public static final String GETCATEGORYDETAILS_SOAP_ACTION = "http://tempuri.org/GetCategoryDetails";
    
    //FEEDBACK DETAILS
    public static final String FEEDBACKDETAILS_METHOD_NAME = "GetFeedBackDetails";
    public static final String FEEDBACKDETAILS_SOAP_ACTION = "http://tempuri.org/GetFeedBackDetails";
    
    //ADD FEEDBACKDETAILS DETAILS
    public static final String ADDFEEDBACKDETAILS_METHOD_NAME = "Add_OfflineFeedBackDetails";
    public static final String ADDFEEDBACKDETAILS_SOAP_ACTION = "http://tempuri.org/Add_OfflineFeedBackDetails";
    
    //ADD INSPECTIONDETAILS DETAILS
    public static final String ADDINSPECTIONDETAILS_METHOD_NAME = "AddInspectionDetails";
    public static final String ADDINSPECTIONDETAILS_SOAP_ACTION = "http://tempuri.org/AddInspectionDetails";
    
 // fETCH ASSIGNED TASK USERlIST WISE
    public static final String GetAssignTaskDetails_METHOD_NAME = "GetAssignTaskDetails";
    public static final String GetAssignTaskDetails_SOAP_ACTION = "http://tempuri.org/GetAssignTaskDetails";
    
    //ADD OFFLINE FEEDBACK DETAILS
    public static final String OFFLINE_ADDFEEDBACKDETAILS_METHOD_NAME = "AddFeedBackDetails";
    public static final String OFFLINE_ADDFEEDBACKDETAILS_SOAP_ACTION = "http://tempuri.org/AddFeedBackDetails";
    
	/**
	 * A single process-wide slot for a SoapObject. Any caller that stores one here replaces what
	 * another caller left.
	 */
	public static SoapObject objSoapObject; 
    
    //OFFLINE INSPECTION DETAILS
    public static final String OFFLINE_INSPECTIONDETAILS_METHOD_NAME = "Off_GetInspection";
    public static final String OFFLINE_INSPECTIONDETAILS_SOAP_ACTION = "http://tempuri.org/Off_GetInspection";

    //OFFLINE LOCATION
    public static final String OFFLINE_LOCATION_METHOD_NAME = "Off_GetUserLocation";
    public static final String OFFLINE_LOCATION_SOAP_ACTION = "http://tempuri.org/Off_GetUserLocation";
    
    //OFFLINE CATEGORY
    public static final String OFFLINE_CATEGORY_METHOD_NAME = "Off_Category";
    public static final String OFFLINE_CATEGORY_SOAP_ACTION = "http://tempuri.org/Off_Category";
    
    //OFFLINE LOCATIONMAPPER
    public static final String OFFLINE_LOCATIONMAPPER_METHOD_NAME = "Off_GetLocationMapper";
    public static final String OFFLINE_LOCATIONMAPPER_SOAP_ACTION = "http://tempuri.org/Off_GetLocationMapper";
    
    //OFFLINE QUESTION
    public static final String OFFLINE_QUESTION_METHOD_NAME = "Off_GetQuestions";
    public static final String OFFLINE_QUESTION_SOAP_ACTION = "http://tempuri.org/Off_GetQuestions";
    

    //OFFLINE SCORE
    public static final String OFFLINE_SCORE_METHOD_NAME = "Off_Score";
    public static final String OFFLINE_SCORE_SOAP_ACTION = "http://tempuri.org/Off_Score";
    
    //OFFLINE SCOREMAPPER
    public static final String OFFLINE_SCOREMAPPER_METHOD_NAME = "Off_GetScoreMapper";
    public static final String OFFLINE_SCOREMAPPER_SOAP_ACTION = "http://tempuri.org/Off_GetScoreMapper";
    
    

	//NEW WEB SERVICES 
    //**********************************************************************************************
    
    
	//Welcome & SignUp USER DETAILS
	public static final String ADDWELCOMESIGNUPUSERDETAILS_METHOD_NAME = "AddWelcomeSignUpUserDetails";
	public static final String ADDWELCOMESIGNUPUSERDETAILS_SOAP_ACTION = "http://tempuri.org/AddWelcomeSignUpUserDetails";
	
	//**********************************************************************************************
	public static ConnectionDetector objConnectionDetector;
	public static DisplayAlert objDisplayAlert;
    public static String strTitle;
    public static String strMessage;
    /**
     * A static reference to a view, shared by whatever code sets or reads it.
     */
    public static TextView txtTitleview;
    
    /**
     * Both IDs start at 0 and keep that value until code sets them after login.
     */
    public static int intGroupID = 0;
	public static int intUserID = 0;
	/**
	 * Starts at 1; printMessage reads it.
	 */
	public static int intDebug = 1;
	
	// Debug output is switched off; only the debug level is read
	public static void printMessage(String method, Object message) {
		int debug = InsepctionConstant.intDebug;
	}
}
