/*
 * Lets a signed-in user set a new password. Two text watchers check the length (at least six
 * characters) and whether the two fields match; they set tick or cross icons, a shared warning
 * text and whether the reset button is clickable. The reset button sends the confirm field's value
 * and the stored user_id through a service built with the stored token. The success message opens
 * a dialog that cannot be cancelled and that leaves the screen; other messages make the button
 * clickable again, and a reply with no body sends the user back with a toast.
 */
package io.boltt.coin.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.boltt.coin.app.R;
import io.boltt.coin.app.api.ApiCall;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.bean.UpdateEmailResponse;
import io.boltt.coin.app.constant.Utility;
import io.boltt.coin.app.custom.CustomFontTextView;
import io.boltt.coin.app.fragment.BaseFragment;
import io.boltt.coin.app.pref.Preference;

import java.util.HashMap;
import java.util.Map;

public class UpdatePasswordScreen extends BaseFragment {

    private EditText newPwdEditText;
    private EditText confirmPwdEditText;
    private TextView resetPwdButton;
    private Activity activity;
    Preference preference;
    private TextView pwdDonotMatchText;
    private String userId;
    private String userEmailText;
    private Button doneButton;
    private TextView emailHint;
    private CustomFontTextView tv_title;
    private ImageView iv_back;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.updatepassword_layout, container, false);
        preference= Preference.getInstance(activity);

        newPwdEditText = (EditText)v.findViewById(R.id.newPwdEditText);
        confirmPwdEditText = (EditText)v.findViewById(R.id.confirmPwdEditText);
        resetPwdButton = (TextView) v.findViewById(R.id.resetPwdButton);

        pwdDonotMatchText = (TextView) v.findViewById(R.id.pwdDonotMatchText);
        tv_title = (CustomFontTextView) v.findViewById(R.id.tv_title);
        tv_title.setText("Update Password");
        iv_back = (ImageView) v.findViewById(R.id.iv_new_header_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });

        newPwdEditText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            // At six or more characters the warning is hidden and the button's clickable state
            // follows whether the confirm field equals this one. For example, new "abcdef" with
            // confirm "abcde" shows a tick here, but the button is not clickable. The confirm
            // field's icon is not redrawn here, so it keeps its last tick or cross until that
            // field is edited.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (newPwdEditText.getText().toString().length() >= 6){
                    pwdDonotMatchText.setVisibility(View.GONE);
                    Drawable leftImage = activity.getResources().getDrawable(R.drawable.tik);
                    newPwdEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, leftImage, null);
                    // Editing this field makes the button clickable only when the confirm field
                    // holds the same value.
                    resetPwdButton.setClickable(newPwdEditText.getText().toString().equals(confirmPwdEditText.getText().toString()));

                }else {
                    Drawable leftImage = activity.getResources().getDrawable(R.drawable.crossemail);
                    newPwdEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, leftImage, null);
                    pwdDonotMatchText.setText("New Password length should not be less then 6");
                    pwdDonotMatchText.setVisibility(View.VISIBLE);
                    resetPwdButton.setClickable(false);
                }
            }
        });


        confirmPwdEditText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Length is checked before the match, so confirm "abc" shows the length warning
                // even when the new field is also "abc".
                if (confirmPwdEditText.getText().toString().length()>=6){
                    pwdDonotMatchText.setVisibility(View.GONE);
                    // equals is case-sensitive, so "Secret1" and "secret1" do not match.
                    if(newPwdEditText.getText().toString().equals(confirmPwdEditText.getText().toString())){
                        pwdDonotMatchText.setVisibility(View.GONE);
                        Drawable leftImage = activity.getResources().getDrawable(R.drawable.tik);
                        confirmPwdEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, leftImage, null);
                        resetPwdButton.setClickable(true);
                    }else {
                        Drawable leftImage = activity.getResources().getDrawable(R.drawable.crossemail);
                        confirmPwdEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, leftImage, null);
                        pwdDonotMatchText.setText("Password do not match.Kindly re-enter.");
                        pwdDonotMatchText.setVisibility(View.VISIBLE);
                        resetPwdButton.setClickable(false);
                    }
                }else {
                    Drawable leftImage = activity.getResources().getDrawable(R.drawable.crossemail);
                    confirmPwdEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, leftImage, null);
                    pwdDonotMatchText.setText("Confirm Password length should not be less then 6");
                    pwdDonotMatchText.setVisibility(View.VISIBLE);
                    resetPwdButton.setClickable(false);
                }
            }
        });

        // Setting a click listener makes a view clickable, so the button starts out clickable
        // before any typing. The handler itself checks only the confirm field's length and relies
        // on the watchers' clickable state for the match.
        resetPwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(confirmPwdEditText.getText().toString().length()>=6) {
                    if (Utility.isInternetConnected(activity)) {
                        // Blocks repeat submissions. A failure or a reply other than the success
                        // message makes the button clickable again.
                        resetPwdButton.setClickable(false);
                        userEmailText = confirmPwdEditText.getText().toString();
                        Map<String, String> map = new HashMap<>();
                        map.put("user_id", preference.getString("user_id"));
                        // The confirm field's text is what is sent as new_password.
                        map.put("new_password", confirmPwdEditText.getText().toString());

                        // A new service is built on each click from the token read from
                        // preferences at that moment.
                        ApiCall authenticService = RestApiAouth.createService(ApiCall.class, preference.getString("token"));
                        Call<UpdateEmailResponse> call = authenticService.setPassword(map);
                        call.enqueue(new Callback<UpdateEmailResponse>() {
                            @Override
                            public void onFailure(final Call<UpdateEmailResponse> call, Throwable t) {
                                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                                resetPwdButton.setClickable(true);
                            }

                            @Override
                            public void onResponse(final Call<UpdateEmailResponse> call, final Response<UpdateEmailResponse> response) {
                                final UpdateEmailResponse body = response.body();

                                // A null body, as Retrofit gives for a non-2xx reply, shows a
                                // toast and leaves the screen; the button stays unclickable.
                                if (response.body() != null) {
                                    if (body.getMsg().equalsIgnoreCase("Password updated successfully")) {
                                        final Dialog dialogRePw = new Dialog(activity, R.style.NewDialog);
                                        dialogRePw.setContentView(R.layout.change_email_intial_dialog);

                                        TextView dialogTextV = (TextView) dialogRePw.findViewById(R.id.descriptionDialog);
                                        dialogTextV.setText("Your password has been updated successfully.");
                                        // The dialog cannot be cancelled, so the user must press
                                        // its button, which also leaves this screen.
                                        dialogRePw.setCancelable(false);
                                        Button gotIt = (Button) dialogRePw.findViewById(R.id.doneButton);

                                        gotIt.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialogRePw.dismiss();
                                                activity.onBackPressed();
                                            }
                                        });
                                        dialogRePw.show();
                                    } else {
                                        // Any other server message is shown as it is, and the
                                        // button becomes clickable again so the user can retry.
                                        Toast.makeText(activity, body.getMsg(), Toast.LENGTH_SHORT).show();
                                        resetPwdButton.setClickable(true);
                                    }
                                } else {
                                    Toast.makeText(activity,"Request Cannot Proseed Because of System Issue Please Login Again",Toast.LENGTH_SHORT).show();
                                    activity.onBackPressed();
                                }
                            }
                        });
                    } else {
                        Toast.makeText(activity, "Please Check your Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(activity, "Please Enter Valid Email", Toast.LENGTH_SHORT).show();
                }

            }
        });


        return v;
    }


    @Override
    public void onDetach() {
        super.onDetach();


    }
}
