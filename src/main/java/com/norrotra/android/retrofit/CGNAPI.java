/*
 * Declares one asynchronous Retrofit POST that sends a comment's fields as query parameters.
 */
package com.norrotra.android.retrofit;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.POST;
import retrofit.http.QueryMap;

public interface CGNAPI {

    //// POST DATA
    @POST("/com_ins.php")
    void postcomment(@QueryMap Map<String, String> options, Callback<Comment> response);
}
