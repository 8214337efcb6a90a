/*
 * Retrofit service that posts one file as a multipart body and parses the answer into VideoInfo.
 */
package www.youzhijun.shunfeng.network;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;
import www.youzhijun.shunfeng.bean.VideoInfo;

public interface VideoUploadApi {

    @Multipart
    @POST
    Observable<VideoInfo> uploadVideo(@Url String url, @Part MultipartBody.Part file);
}
