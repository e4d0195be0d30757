/*
 * A compose screen that hands typed text, picked images and picked videos to the app in
 * LINE_PAKAGE_NAME through share intents. Typing enables the send button, and both send and attach
 * first call isExist. Attach opens a dialog whose two icons start pickers with request codes 1 and
 * 2, and onActivityResult forwards the chosen URI and dismisses that dialog. onCreate also loads a
 * banner ad and an interstitial that shows once loaded, and back presses go to
 * BackPressCloseHandler.
 */
package com.gun0912.line;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.gun0912.library.AdButton;
import com.gun0912.library.LibraryActivity;

import java.util.Locale;

public class MainActivity extends LibraryActivity implements View.OnClickListener {

    /**
     * Ad unit ID for the interstitial loaded in startFrontAD_ADMOB.
     */
    protected static final String APP_CODE_ADMOB = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    /**
     * Target package for every share intent and for the install check.
     */
    static final String LINE_PAKAGE_NAME = "jp.naver.line.android";
    EditText chathistory_message_edit;
    TextView chathistory_send_button_text;
    ImageView chathistory_attach_button_image;
    ImageView img_picture;
    ImageView img_video;
    /*
     * 다이얼로그 사용 변수
     */
    Dialog dialog;
    private BackPressCloseHandler backPressCloseHandler;
    InterstitialAd interstitial_Admob;
    AdButton btn_promotion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, otherwise the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        btn_promotion = findViewById(R.id.btn_promotion);

        String device_laguage = Locale.getDefault().getLanguage();
        // The promotion button is shown only when the device language is Korean.
        if (device_laguage != null && device_laguage.equals("ko")) {
            btn_promotion.setVisibility(View.VISIBLE);
        } else {
            btn_promotion.setVisibility(View.GONE);
        }


        backPressCloseHandler = new BackPressCloseHandler(this);

        chathistory_message_edit = findViewById(R.id.chathistory_message_edit);
        chathistory_send_button_text = findViewById(R.id.chathistory_send_button_text);
        chathistory_send_button_text.setOnClickListener(this);
        // The edit starts empty, so the send button starts disabled; afterTextChanged keeps it in
        // step with the text.
        chathistory_send_button_text.setClickable(false); // 비활성화
        chathistory_send_button_text.setTextColor(Color.GRAY);
        chathistory_attach_button_image = findViewById(R.id.chathistory_attach_button_image);
        chathistory_attach_button_image.setOnClickListener(this);

        chathistory_message_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, typing "a" enables the button and deleting back to empty disables
                // it, so send only fires with non-empty text.
                if (s.length() > 0) {
                    chathistory_send_button_text.setClickable(true); // 활성화
                    chathistory_send_button_text.setTextColor(Color.WHITE);
                } else {
                    chathistory_send_button_text.setClickable(false); // 비활성화
                    chathistory_send_button_text.setTextColor(Color.GRAY);
                }
            }
        });

        getLanguage();

        // The banner uses a default request with no targeting.
        AdView adview_admob = findViewById(R.id.adview_admob);

        AdRequest adRequest = new AdRequest.Builder().build();
        adview_admob.setVisibility(View.VISIBLE);
        adview_admob.loadAd(adRequest);

        startFrontAD_ADMOB();


    }

    /**
     * Returns whether the target package is installed. If it is not, this also opens its store
     * page where an app can, so callers only skip their action on false.
     */
    boolean isExist() {
        // Stays true unless the lookup below throws.
        boolean bexist = true;
        PackageManager pm = getPackageManager();
        try {
            // Throws NameNotFoundException when the package is not installed; only the exception
            // matters, not the returned info.
            pm.getPackageInfo(LINE_PAKAGE_NAME, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The market scheme opens the store page of the missing package.
            String install_uri = "market://details?id=" + LINE_PAKAGE_NAME;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(install_uri));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                // No app store to open the link: the action is still skipped.
            }
            bexist = false;
        }

        return bexist;// 해당앱이 설치되었다면 true 안되어있다면 false 리턴
    }

    /**
     * Returns the language code of the current configuration's locale, after logging its country
     * and language.
     */
    public String getLanguage() {

        Configuration conf = getResources().getConfiguration();
        Locale locale = conf.locale;
        String displayCountry = locale.getDisplayCountry();
        String country = locale.getCountry();
        String language = locale.getLanguage();
        Log.e("devtag", "Country = " + displayCountry);
        Log.e("devtag", "country = " + country);
        Log.e("devtag", "Language = " + language);

        return language;

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chathistory_attach_button_image: {
                // The picker dialog opens only when the target package is installed.
                if (isExist()) {
                    loadMedia();
                }


            }
            break;

            case R.id.chathistory_send_button_text: {


                if (isExist()) {

                    sendText();
                }


            }
            break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("dslog", "onActivityResult");

        // Request code 1 comes from the picture icon in loadMedia.
        if (requestCode == 1) { // img

            Log.i("dslog", "resultCode == 1");
            if (resultCode == RESULT_OK) {

                // The picker returns the chosen item's content URI, which is passed on as the
                // shared stream.
                Uri pickedUri = data.getData();

                Log.i("dslog", "resultCode ==  Activity.RESULT_OK");

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/png");
                intent.putExtra(Intent.EXTRA_STREAM, pickedUri);
                // setPackage sends the intent straight to the target app instead of offering a
                // chooser.
                intent.setPackage(LINE_PAKAGE_NAME);
                startActivity(intent);

                // dialog is the picker dialog created in loadMedia; it is null when the activity was
                // recreated while the picker was open.
                if (dialog != null) dialog.dismiss();

            }
        }
        // Request codes 1 and 2 are distinct, so at most one of these branches runs.
        if (requestCode == 2) { // video

            Log.i("dslog", "resultCode == 2");
            if (resultCode == RESULT_OK) {

                Uri pickedUri = data.getData();
                Intent intent = new Intent(Intent.ACTION_SEND);
                // Picked videos are shared with a fixed video/3gpp type.
                intent.setType("video/3gpp");
                intent.putExtra(Intent.EXTRA_STREAM, pickedUri);
                intent.setPackage(LINE_PAKAGE_NAME);
                startActivity(intent);
                if (dialog != null) dialog.dismiss();
            }
        }
    }


    private void loadMedia() {

        // Each attach tap builds a new dialog and replaces the field that onActivityResult
        // dismisses.
        dialog = new Dialog(this);

        // The content behind the dialog is blurred.
        dialog.getWindow().setFlags(
                LayoutParams.FLAG_BLUR_BEHIND,
                LayoutParams.FLAG_BLUR_BEHIND);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // Remove Title

        dialog.setContentView(R.layout.dialog);

        dialog.setCanceledOnTouchOutside(true); // Touch Out side Dismiss

        dialog.show();

        // The icons are looked up after setContentView, since they live in the dialog's layout.
        img_picture = dialog.findViewById(R.id.img_picture);
        img_picture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
                // Request code 1 routes the result to the image branch of onActivityResult.
                startActivityForResult(intent, 1);

            }
        });

        img_video = dialog.findViewById(R.id.img_video);
        img_video.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                // MIME type for a directory of videos, so the picker lists videos; code 2 routes
                // to the video branch.
                intent.setType("vnd.android.cursor.dir/video");
                startActivityForResult(intent, 2);

            }
        });

    }


    /**
     * Shares the edit's text as plain text with the target package.
     */
    private void sendText() {
        String text = chathistory_message_edit.getText().toString();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setPackage(LINE_PAKAGE_NAME);
        startActivity(intent);
        // Clearing the edit triggers afterTextChanged, which disables the send button again.
        chathistory_message_edit.setText("");
    }


    @Override
    public void onBackPressed() {
        // Back handling is delegated entirely to BackPressCloseHandler.
        backPressCloseHandler.onBackPressed();
    }

    private void startFrontAD_ADMOB() {


        interstitial_Admob = new InterstitialAd(this);
        interstitial_Admob.setAdUnitId(APP_CODE_ADMOB);

        AdRequest adRequest = new AdRequest.Builder().build();

        interstitial_Admob.loadAd(adRequest);
        interstitial_Admob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // The interstitial is shown as soon as it finishes loading, covering the screen at
                // startup.
                interstitial_Admob.show();
            }
        });


    }

}
