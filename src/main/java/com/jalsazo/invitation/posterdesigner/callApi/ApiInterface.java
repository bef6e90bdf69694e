/*
 * Declares the poster API's two GET calls, resolved against ApiClient's base url: backgrounds and
 * the posters list.
 */
package com.jalsazo.invitation.posterdesigner.callApi;

import com.jalsazo.invitation.model.PosterBG;
import com.jalsazo.invitation.model.PosterWithList;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiInterface {

    @GET("backgrounds")
    Call<PosterBG> getPosterBackgrounds();

    @GET("posters")
    Call<PosterWithList> getPosterWithList();
}
