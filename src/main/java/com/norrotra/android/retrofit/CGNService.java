/*
 * Builds a Retrofit client for CGNAPI whose base URL comes from a string resource and whose
 * responses are parsed as XML, logging full request and response traffic.
 */
package com.norrotra.android.retrofit;

import com.norrotra.android.R;
import com.norrotra.android.utils.Utilities;

import retrofit.RestAdapter;
import retrofit.converter.SimpleXMLConverter;

public class CGNService {

    public static CGNAPI getService() {

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setEndpoint(Utilities.getString(R.string.BASE_URL))
                .setConverter(new SimpleXMLConverter())
                .build();

        return restAdapter.create(CGNAPI.class);
    }
}
