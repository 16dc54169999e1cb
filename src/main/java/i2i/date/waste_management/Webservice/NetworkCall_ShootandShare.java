/*
 * Sends one call to a SOAP 1.1 web service with ksoap2. postDataToSOAPService turns a table of
 * string parameters into a request object named after the method and sends it to the fixed
 * endpoint with a 60-second timeout. It returns the single primitive reply as text. getSoapAction
 * builds the quoted action header that the call sends with it.
 */
package i2i.date.waste_management.Webservice;

import android.content.Context;
import android.util.Log;

import java.util.Enumeration;
import java.util.Hashtable;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class NetworkCall_ShootandShare {

    String SOAPUrl="https://soap-service.example/ShootAndShare/shootandshare.asmx";
    String SOAPNameSpace="http://tempuri.org/";
    int networkTimeOut=60000;
    Context mContext;
    public NetworkCall_ShootandShare(Context mContext){
        this.mContext=mContext;
    }

    /**
     * The namespace and method name are joined and wrapped in literal double quote marks, so a
     * method named Foo gives a quoted string ending in Foo.
     */
    public String getSoapAction(String MethodName){
        return "\""+SOAPNameSpace+MethodName+"\"";
    }

    public String postDataToSOAPService(Hashtable<String, String> mTable, String mMethodName) throws Exception {

        String URL = SOAPUrl;
        SoapSerializationEnvelope envelope;

        SoapObject mRootObject=new SoapObject(SOAPNameSpace, mMethodName);

        // Hashtable enumeration order is not defined, so parameters can be added in any order;
        // each key becomes one named property of the request.
        Enumeration<String> mEnumeration=mTable.keys();
        while(mEnumeration.hasMoreElements()){
            String mKey=mEnumeration.nextElement();
            mRootObject.addProperty(mKey, mTable.get(mKey));
        }
        //Now the Envelope Building part
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // The dotNet flag switches ksoap2 to the serialization style that ASP.NET services expect.
        envelope.dotNet=true;
        envelope.setOutputSoapObject(mRootObject);

        HttpTransportSE mHttpTransportSE=new HttpTransportSE(URL,networkTimeOut);
        mHttpTransportSE.call(getSoapAction(mMethodName), envelope);
        // The cast expects a primitive reply; a complex SoapObject reply would throw
        // ClassCastException. Transport or SOAP faults from call() reach the caller through the
        // declared Exception.
        SoapPrimitive mSoapPrimitive=(SoapPrimitive)envelope.getResponse();
        Log.i("Response", mSoapPrimitive + " " + "response:" + mSoapPrimitive.toString());

        return mSoapPrimitive.toString();
    }

}
