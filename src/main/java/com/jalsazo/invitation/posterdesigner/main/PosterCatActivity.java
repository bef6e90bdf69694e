/*
 * Home screen of poster categories. onCreate sets up ads, the list and one reusable dialog, then,
 * only if a network is available, loadPosters fetches the categories with their posters through
 * Retrofit. A successful reply makes setupCategories build one SnapAdapter row per category.
 * showSeeMore fills the shared seeMoreDialog with a three-column grid of one category's posters
 * and asks for an interstitial. openPoster starts PosterActivity for a result, with request code
 * 1124, and only when a network is available.
 */
package com.jalsazo.invitation.posterdesigner.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PosterThumbAdapter2;
import app.adapter.SnapAdapter;

import com.jalsazo.invitation.R;
import com.jalsazo.invitation.model.PosterDataList;
import com.jalsazo.invitation.model.PosterWithList;
import com.jalsazo.invitation.model.Snap1;
import com.jalsazo.invitation.posterdesigner.callApi.ApiClient;
import com.jalsazo.invitation.posterdesigner.callApi.ApiInterface;
import com.jalsazo.invitation.posterdesigner.utility.AdManager;
import com.jalsazo.invitation.posterdesigner.utility.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class PosterCatActivity extends AppCompatActivity {

    /**
     * These three cards are hidden in onCreate and not shown again in this class.
     */
    CardView cvImage4,cvImage5,cvImage3;
    Dialog seeMoreDialog;
    RecyclerView recyclerView;
    SnapAdapter categoryAdapter;
    private AdManager adManager;

    /**
     * Replaced, not merged, by each successful loadPosters; showSeeMore indexes into it, so a
     * position only means something against the last list loaded.
     */
    ArrayList<PosterDataList> categories = new ArrayList<>();

    /**
     * Builds a new SnapAdapter on each call, one START-aligned snap per category in list order;
     * cat_id arrives as a string, so a non-numeric id makes parseInt throw NumberFormatException.
     */
    private void setupCategories() {
        categoryAdapter = new SnapAdapter(this);
        for (int i = 0; i < categories.size(); i++)
            categoryAdapter.addSnap(new Snap1(Gravity.START, categories.get(i).getCat_name(), categories.get(i).getPoster_list(), Integer.parseInt(categories.get(i).getCat_id())));
        recyclerView.setAdapter(categoryAdapter);
    }


    /**
     * Offline, this only shows a toast and starts nothing; online, PosterActivity gets the poster
     * id, the category id, loadUserFrame false and Temp_Type MY_TEMP.
     */
    public void openPoster(int postId,int cat_id)
    {
        if(NetworkUtils.isNetworkConnected(PosterCatActivity.this))
        {
            Intent i=new Intent(PosterCatActivity.this,PosterActivity.class);
            i.putExtra("pos_id",postId);
            i.putExtra("cat_id",cat_id);
            i.putExtra("loadUserFrame",false);
            i.putExtra("Temp_Type","MY_TEMP");
            startActivityForResult(i,1124);
        }
        else
        {
            Toast.makeText(PosterCatActivity.this,"internet connection required!",Toast.LENGTH_LONG).show();
        }

    }

    /**
     * pos is an index into categories, not a category id, and cat_name is only displayed; setting
     * the content view again on each call replaces the previous layout along with its listeners
     * and adapter.
     */
    public void showSeeMore(int pos, String cat_name) {

        seeMoreDialog.setContentView(R.layout.dialog_see_more);

        // The animation style is set on the window before show, so it also applies to this
        // opening.
        seeMoreDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        TextView txt_cat_name=(TextView)seeMoreDialog.findViewById(R.id.tv_cat_name);
        TextView txt_back=(TextView)seeMoreDialog.findViewById(R.id.tv_back);
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seeMoreDialog.dismiss();
            }
        });
        RelativeLayout rl_ad=(RelativeLayout)seeMoreDialog.findViewById(R.id.rl_ad) ;
        // The banner is added only when online, while showInterstitial below is called either way.
        if(NetworkUtils.isNetworkConnected(PosterCatActivity.this)){
        adManager.addLargeBanner(rl_ad);
        }
        // Concatenating with the empty string turns the upper-cased name into a String for
        // setText; a null cat_name would throw on toUpperCase.
        txt_cat_name.setText(""+cat_name.toUpperCase());
        RecyclerView recyclerView1 = (RecyclerView) seeMoreDialog.findViewById(R.id.rv_sub_list);
        recyclerView1.setLayoutManager(new GridLayoutManager(PosterCatActivity.this, 3));
        recyclerView1.setAdapter(new PosterThumbAdapter2(Integer.parseInt(categories.get(pos).getCat_id()), categories.get(pos).getPoster_list(), PosterCatActivity.this));
        seeMoreDialog.show();
        adManager.showInterstitial();
    }


    /**
     * Delegates unchanged to openPoster, including its network check.
     */
    public void openPosterFromAdapter(int postId, int catId) {
        openPoster(postId,catId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_poster_cat);
        adManager=new AdManager(PosterCatActivity.this);
        // The interstitial starts loading at launch, ahead of the showInterstitial call in
        // showSeeMore.
        adManager.loadInterstitial();
        RecyclerView rvCatList=(RecyclerView)findViewById(R.id.rv_cat_list);
        // The one dialog that showSeeMore refills, dismissSeeMore closes and onDestroy dismisses.
        seeMoreDialog=new Dialog(PosterCatActivity.this, R.style.DialogTheme);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(PosterCatActivity.this));
        // Row changes don't alter the RecyclerView's own size, which lets it skip a full relayout
        // on adapter updates.
        recyclerView.setHasFixedSize(true);

        if(savedInstanceState != null) {
            savedInstanceState.getBoolean("orientation");
        }
        CardView cvCatAll=(CardView)findViewById(R.id.cv_cat_all);
        CardView cvImageAll=(CardView)findViewById(R.id.cv_image_all);
        CardView cvImage1=(CardView)findViewById(R.id.cv_image1);
        CardView cvImage2=(CardView)findViewById(R.id.cv_image2);
        cvImage3=(CardView)findViewById(R.id.cv_image3);
        cvImage4=(CardView)findViewById(R.id.cv_image4);
        cvImage5=(CardView)findViewById(R.id.cv_image5);

        cvImage3.setVisibility(View.GONE);
        cvImage4.setVisibility(View.GONE);
        cvImage5.setVisibility(View.GONE);
        // Offline, no request is made, and the list stays empty until loadPosters runs again.
        if(NetworkUtils.isNetworkConnected(PosterCatActivity.this)) {

            loadPosters();

        }
        else
        {
            Toast.makeText(PosterCatActivity.this,"internet connection required!",Toast.LENGTH_LONG).show();
        }


    }

    @Override
    public void onDestroy() {
        // Closes the dialog before the activity is destroyed, so its window does not outlive the
        // activity.
        seeMoreDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Public way to close the see-more dialog from outside this class.
     */
    public void dismissSeeMore() {
        seeMoreDialog.dismiss();
    }




    /**
     * Asynchronous. On success the category list is replaced as a whole and the rows are rebuilt.
     * A failure is logged and shown in a toast, and leaves the list as it was.
     */
    public void loadPosters() {
        // A new service proxy is created on each call from ApiClient's Retrofit client.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<PosterWithList> call = apiInterface.getPosterWithList();
        // enqueue runs the request off the main thread; on Android, Retrofit delivers the
        // callbacks on the main thread, which is why the toast and adapter setup can run in them
        // directly.
        call.enqueue(new Callback<PosterWithList>() {

            @Override
            public void onResponse(Call<PosterWithList> call, Response<PosterWithList> response) {
                // A non-2xx status or an empty body gets the same toast as a network failure, and
                // categories is left unchanged.
                if (response.isSuccessful() && response.body() != null) {
                    categories = response.body().getData();
                    setupCategories();
                } else {
                    Toast.makeText(PosterCatActivity.this, "Somthing Went Wrong Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PosterWithList> call, Throwable t) {
                Log.e("onFailure loadAdStatus", "=====" + t.getMessage());
                Toast.makeText(PosterCatActivity.this, "Somthing Went Wrong Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
