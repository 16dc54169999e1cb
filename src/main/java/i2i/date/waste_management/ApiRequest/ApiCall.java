/*
 * Retrofit interface whose three methods each take the full request URL at call time through @Url,
 * so no path is fixed here; two POST a raw body, one GETs a list of version entries.
 */
package i2i.date.waste_management.ApiRequest;

import i2i.date.waste_management.model.ResponseModel;
import i2i.date.waste_management.model.VersionCheck;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiCall {
    @POST
    Call<ResponseModel.Success> postData(@Url String baseURL, @Body RequestBody body);

    @POST
    Call<ResponseModel> GetEntity(@Url String url,@Body RequestBody body);

    @GET
    Call<ArrayList<VersionCheck>> VersionCheck(@Url String url);

}
