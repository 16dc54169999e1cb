package i2i.date.waste_management.Webservice;

import android.content.Context;

/**
 * The same SOAP client as NetworkCall_ShootandShare, for the service that offline/WebService
 * calls: both call GetQuestionbyuserid and the score lists there.
 */
public class NetworkCall extends NetworkCall_ShootandShare {

    public NetworkCall(Context mContext){
        super(mContext);
        SOAPUrl="https://soap-host.example/service/endpoint.asmx";
    }

}
