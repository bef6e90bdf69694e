/*
 * Shows a non-cancelable wait dialog, passes the bitmap through prepareBitmap off the UI thread,
 * and then puts the result into the ImageView. AsyncTask runs onPreExecute, doInBackground and
 * onPostExecute in that order, so the dialog exists before it is dismissed unless creating it
 * threw.
 */
package app.poster.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.jalsazo.invitation.R;
import com.jalsazo.invitation.posterdesigner.main.PosterActivity;

public class BitmapApplyTask extends AsyncTask<String, Void, String> {
    Activity activity;
    Bitmap bitmap;
    ImageView imageView;
    private ProgressDialog progressDialog;
    public BitmapApplyTask(PosterActivity posterActivity, Bitmap bitmap, ImageView imageView) {

        this.activity =posterActivity;
        this.bitmap = bitmap;
        this.imageView = imageView;
    }

    private Bitmap prepareBitmap(Activity activity, Bitmap bitmap) {
        // Returns the given bitmap unchanged; the activity argument is not read.
        return bitmap;
    }

    @Override
    protected String doInBackground(String... strings) {
        this.bitmap = prepareBitmap(this.activity, this.bitmap);
        // onPostExecute does not use this result string.
        return "yes";
    }

    @Override
    protected void onPostExecute(String result) {
        // progressDialog stays null if onPreExecute failed.
        if (progressDialog != null) progressDialog.dismiss();
        imageView.setImageBitmap(bitmap);
    }

    @Override
    protected void onPreExecute() {
        try {
            this.progressDialog = new ProgressDialog(this.activity);
            this.progressDialog.setMessage(this.activity.getResources().getString(R.string.plzwait));
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        } catch (Exception e) {
        }
    }
}
