/*
 * An OkHttp interceptor that rebuilds each outgoing request with four fixed headers (API key,
 * cache-control, a token and Content-Type). It then hands the request on through chain.proceed.
 */
package i2i.date.waste_management.tools;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

//Adds the API key and fixed headers to every http request
public class BasicAuthInterceptor implements Interceptor {

    private String Apikey = "YOUR_API_KEY";
    private String cache_control = "no-cache";
    private String Postman_Token = "ea0d52f4-7470-44a0-b776-61578379b2bf";
    private String Content_Type = "application/json";

    /**
     * The Context argument is not stored or used.
     */
    public BasicAuthInterceptor(Context context) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // header() replaces any header of the same name, so a Content-Type set by the caller
        // becomes application/json.
        request = request.newBuilder()
                .header("Apikey", Apikey)
                .header("cache-control", cache_control)
                .header("Postman-Token", Postman_Token)
                .header("Content-Type", Content_Type).build();

        return chain.proceed(request);
    }
}
