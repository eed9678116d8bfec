/*
 * Lets the user view and edit their stored profile. The screen is filled from the local profile
 * database and the preference store, fields change in place or through picker dialogs, and Save
 * writes the values back locally before uploading them. The host activity must be attached first,
 * because onAttach stores the activity that onCreateView, initView and setData use. A chosen photo
 * goes from onActivityResult through setImageData into base64String, which setData seeds from the
 * database and Save copies into the stored profile. Server data comes in through dataUpdate, whose
 * background task downloads the profile image and writes response and image into the database.
 */
package io.boltt.coin.app.profile.phase2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.boltt.coin.app.R;
import io.boltt.coin.app.api.ApiCall;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.api.model.ProfileSync;
import io.boltt.coin.app.api.model.SaveUser;
import io.boltt.coin.app.api.model.userserverdata.UserServerData;
import io.boltt.coin.app.bolttGear.database.ProfileDBHandler;
import io.boltt.coin.app.bolttGear.y2band.Utils;
import io.boltt.coin.app.constant.Utility;
import io.boltt.coin.app.custom.CustomFontTextView;
import io.boltt.coin.app.custom.SmallGifProgressBar;
import io.boltt.coin.app.fragment.BaseFragment;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.profile.DatePickerDailog;
import io.boltt.coin.app.profile.FullProfileDataHandler;
import io.boltt.coin.app.profile.GenderPickerDailog;
import io.boltt.coin.app.profile.PathUtil;
import io.boltt.coin.app.profile.SendProfileHistory;
import io.boltt.coin.app.profile.SendProfileUserModel;
import io.boltt.coin.app.profile.enumfiles.UserEthnicityTypeEnum;
import io.boltt.coin.app.profile.enumfiles.UserInsuranceTypeEnum;
import io.boltt.coin.app.profile.enumfiles.UserLifeStyleTypeEnum;
import io.boltt.coin.app.profile.enumfiles.UserOccupationTypeEnum;
import io.boltt.coin.app.profile.enumfiles.UserUnitsTypeEnum;
import io.boltt.coin.app.splash.OTPVerify;
import io.boltt.coin.app.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Every tap on the screen is routed to the single onClick below. The fragment also passes itself
 * to SmallGifProgressBar as the cancel callback, and onCancel is empty, so cancelling a progress
 * indicator runs no code here.
 */
public class ProfileEditFragment extends BaseFragment implements View.OnClickListener, DialogInterface.OnCancelListener {
    private static final String TAG = ProfileEditFragment.class.getSimpleName();
    /**
     * Used by blur for ScriptIntrinsicBlur, which accepts radii above 0 up to 25, so this is the
     * strongest blur the intrinsic allows.
     */
    private static final float BLUR_RADIUS = 25f;
    /**
     * Name of the private SharedPreferences file opened in onCreateView. It is a separate store
     * from the Preference instance that holds the profile values.
     */
    private static final String PREFS_NAME_FIRST = "ProfileEdit";
    /**
     * Request code shared by both requestPermissions calls in checkPermission, so one check
     * against this value can handle either request's result. It is public so code outside the
     * fragment can match it.
     */
    public static final int PERMISSIONS_MULTIPLE_REQUEST = 123;
    private static String first_name_db = "";
    private static String last_name_db = "";
    private static String about_me_db = "";
    private static String gender_db = "";
    private static String height_db = "";
    private static String weight_db = "";
    private static String dob_db = "";
    private static String email_db = "";
    private static String phone_db = "";
    private static String physical_db = "";
    private static String ethinicity_db = "";
    private static String occupation_db = "";
    private static String insurance_db = "";
    private static String units_db = "";
    private static String no_ofmeals_db = "";
    /**
     * Spinner shown while setImageData prepares a picked photo. It is hidden on success and again
     * on any exception, so it never stays visible after the delayed task runs.
     */
    private ProgressBar ProgressBar;
    private RelativeLayout rel_profile_image, rel_noofmeals, rel_units, rel_insuarnce, rel_occupation, rel_ethinicity, rel_physical_activity, rel_dob, rel_weight, rel_height, rel_gender, rel_email;
    private CustomFontTextView noofmeals, units, insurance, occupation, ethinicity, physical_activity, email, dob, weight, height, gender;
    private RelativeLayout header;
    private ImageView profileImage;
    private ImageButton edit_profile, close;
    private EditText f_name, l_name, aboutMe;
    private CustomFontTextView phone;
    private Button save;
    private SharedPreferences sharedPreferences;
    /**
     * Singleton from ProfileDBHandler.getInstance, fetched lazily in setData.
     * RetrieveBase64String.onPostExecute also fills it if it is still null, so a server update can
     * arrive before or after the screen is built.
     */
    ProfileDBHandler profileDBHandler;
    /**
     * US-locale calendar shared by the date-of-birth row and the picker's Done callback. Opening
     * the picker seeds it from the dob text, and Done writes the chosen date into it before the
     * age check runs.
     */
    private Calendar dateandtime;
    /**
     * Current profile photo as Base64 text. setData seeds it from the database, setImageData
     * replaces it after a new pick, and Save stores it, so a save without a new photo keeps the
     * old image.
     */
    private String base64String = "";
    /* Life Style Type*/
    UserLifeStyleTypeEnum userLifeStyleTypeEnum = UserLifeStyleTypeEnum.Active;
    private Preference mPref;
    private SmallGifProgressBar smallGifProgressBar;
    FullProfileDataHandler fullProfileDataHandler;
    UserEthnicityTypeEnum userEthnicityTypeEnum = new UserEthnicityTypeEnum();
    UserOccupationTypeEnum userOccupationTypeEnum = new UserOccupationTypeEnum();
    UserInsuranceTypeEnum userInsuranceTypeEnum = new UserInsuranceTypeEnum();
    UserUnitsTypeEnum userUnitsTypeEnum = new UserUnitsTypeEnum();
    private RelativeLayout phoneRel;
    /**
     * Host activity captured in onAttach. Dialogs, the content resolver, preferences and fonts all
     * use this field rather than getActivity().
     */
    private Activity activity;
    /**
     * elapsedRealtime of the last accepted tap. This clock counts up steadily, so changing the
     * wall clock cannot shorten or lengthen the one-second debounce in onClick.
     */
    private long mLastClickTime = 0;
    private Uri picUri;
    /**
     * onActivityResult compares the request code with this value before it shows the bitmap
     * carried in the result's "data" extra.
     */
    private int CROP_PIC = 103;
    /**
     * Camera and gallery codes are passed to activity.startActivityForResult, so those results go
     * to the host activity's onActivityResult and not to this fragment's.
     */
    private int REQUEST_CAMERA = 101;
    private int REQUEST_GALLERY = 102;
    Bitmap bm = null;

    /**
     * Inflates the layout and fills it from stored data through initView. activity must already be
     * set by onAttach.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ADJUST_RESIZE shrinks the window while the soft keyboard is open, so the lower text
        // fields and the Save button can still be scrolled into view.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View view = inflater.inflate(R.layout.edit_profile_screen, container, false);
        // Fetched before initView because setData, which initView calls, reads the name, gender
        // and date of birth from this store.
        mPref = Preference.getInstance(activity);
        initView(view);
        sharedPreferences = activity.getSharedPreferences(PREFS_NAME_FIRST, Context.MODE_PRIVATE);
        dateandtime = Calendar.getInstance(Locale.US);
        return view;
    }

    /**
     * Asks for storage and camera access, or explains why it is needed before asking again.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermission() {
        int medStorage = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        int medStorage1 = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int camera = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        // Each check returns PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), so the sum differs
        // from 0 as soon as any one is missing. For example, with only the camera denied the sum
        // is 0 + 0 - 1 = -1.
        if (medStorage + medStorage1 + camera != PackageManager.PERMISSION_GRANTED) {
            // When none of the three needs a rationale, as on a first request or after "don't ask
            // again", the system dialog is requested at once. Otherwise the snackbar below
            // explains first.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.CAMERA)) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA},
                        PERMISSIONS_MULTIPLE_REQUEST);
            } else {
                // LENGTH_INDEFINITE keeps the message on screen until the user acts on it. It is
                // anchored to the activity's content root, so it shows above the whole screen.
                Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "Please Grant Permissions to upload profile photo",
                        Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("ENABLE",
                        new View.OnClickListener() {
                            @Override
                            @TargetApi(Build.VERSION_CODES.M)
                            @RequiresApi(api = Build.VERSION_CODES.M)
                            public void onClick(View v) {
                                requestPermissions(
                                        new String[]{Manifest.permission
                                                .READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.CAMERA},
                                        PERMISSIONS_MULTIPLE_REQUEST);
                            }
                        });
                snackbar.show();
            }
        }
    }

    /**
     * Decodes the image behind a content or file URI at reduced size. It returns null when the
     * data is not a decodable image, and setImageData then fails on compress and only hides its
     * spinner.
     */
    private Bitmap downsampleBitmap(Uri uri) throws FileNotFoundException, IOException {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // A sample size of 8 keeps every eighth pixel in each direction, so a 4000x3000 photo
        // decodes as 500x375, one sixty-fourth of the pixels.
        options.inSampleSize = 8;
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        // The stream is closed straight after decoding. The decoded bitmap holds its own pixels
        // and does not depend on the open stream.
        InputStream is = activity.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
        is.close();

        return bitmap;
    }

    /**
     * Creates a new bitmap turned by angle degrees about the origin. Width and height swap for 90
     * and 270, so 500x375 becomes 375x500. The filter flag smooths pixels during the turn.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * Downloads the whole resource at url and returns it as Base64 text, or null on any exception
     * such as a bad URL or a failed connection. The read blocks, and Android forbids network
     * access on the main thread, so only the background doInBackground calls it.
     */
    private String getByteArrayFromImageURL(String url) {

        try (InputStream is = new URL(url).openStream()) {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int current = 0;
            // read returns up to 1024 bytes, or -1 at the end. Only current bytes are written, so
            // a short last chunk adds no stale bytes from the previous read.
            while ((current = is.read(buffer, 0, 1024)) != -1) {
                baos.write(buffer, 0, current);
            }
            baos.flush();

            return Base64.encodeToString(baos.toByteArray(), 0);

        } catch (Exception e) {
            Log.d("Error", e.toString());
        }
        return null;
    }

    /**
     * The fragment lifecycle runs onAttach before onCreateView, so activity is set by the time
     * initView and setData use it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Shows a three-item chooser for the photo source. The tapped item is found by comparing label
     * text, so a label change in items must be matched in the comparisons. Both activities are
     * started through the host activity, so the results come back with codes 101 or 102 to the
     * host activity's onActivityResult.
     */
    private void imageDialog() {

        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    // Without EXTRA_OUTPUT the camera app returns only a small thumbnail in the
                    // result's "data" extra, not a full-size file.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    activity.startActivityForResult(intent, REQUEST_CAMERA);
                    dialog.dismiss();
                } else if (items[item].equals("Choose from Library")) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    activity.startActivityForResult(Intent.createChooser(intent, "Select File"), REQUEST_GALLERY);
                    dialog.dismiss();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Looks up every view, sets fonts, fills the fields through setData, and only then attaches
     * listeners. setData must run after all the findViewById calls because it writes into those
     * views.
     */
    private void initView(View view) {

        header = (RelativeLayout) view.findViewById(R.id.header_analysis_update);
        edit_profile = (ImageButton) view.findViewById(R.id.edit_profile);
        profileImage = (ImageView) view.findViewById(R.id.profile_image);
        ProgressBar = (ProgressBar) view.findViewById(R.id.progress);
        f_name = (EditText) view.findViewById(R.id.profile_update_f_name);
        l_name = (EditText) view.findViewById(R.id.profile_update_l_name);
        aboutMe = (EditText) view.findViewById(R.id.profile_update_about);
        phone = (CustomFontTextView) view.findViewById(R.id.profile_update_phone);
        save = (Button) view.findViewById(R.id.save);
        close = (ImageButton) view.findViewById(R.id.back);
        rel_profile_image = (RelativeLayout) view.findViewById(R.id.rel_profile_image);

        gender = (CustomFontTextView) view.findViewById(R.id.gender);
        height = (CustomFontTextView) view.findViewById(R.id.height);
        weight = (CustomFontTextView) view.findViewById(R.id.weight);
        dob = (CustomFontTextView) view.findViewById(R.id.dob);
        email = (CustomFontTextView) view.findViewById(R.id.email);
        physical_activity = (CustomFontTextView) view.findViewById(R.id.physical_activity);
        ethinicity = (CustomFontTextView) view.findViewById(R.id.ethinicity);
        occupation = (CustomFontTextView) view.findViewById(R.id.occupation);
        insurance = (CustomFontTextView) view.findViewById(R.id.insurance);
        units = (CustomFontTextView) view.findViewById(R.id.units);
        noofmeals = (CustomFontTextView) view.findViewById(R.id.no_of_meal);
        phoneRel = (RelativeLayout) view.findViewById(R.id.rel_1_9);

        rel_email = (RelativeLayout) view.findViewById(R.id.rel_1_8);
        rel_gender = (RelativeLayout) view.findViewById(R.id.rel_1_4);
        rel_height = (RelativeLayout) view.findViewById(R.id.rel_1_5);
        rel_weight = (RelativeLayout) view.findViewById(R.id.rel_1_6);
        rel_dob = (RelativeLayout) view.findViewById(R.id.rel_1_7);
        rel_physical_activity = (RelativeLayout) view.findViewById(R.id.rel_1_10);
        rel_ethinicity = (RelativeLayout) view.findViewById(R.id.rel_1_11);
        rel_occupation = (RelativeLayout) view.findViewById(R.id.rel_1_12);
        rel_insuarnce = (RelativeLayout) view.findViewById(R.id.rel_1_14);
        rel_units = (RelativeLayout) view.findViewById(R.id.rel_1_15);
        rel_noofmeals = (RelativeLayout) view.findViewById(R.id.rel_1_16);
        // The light face is for the editable name and about fields. The demi face is for the Save
        // button.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/AvenirNextLTPro-Light.otf");
        f_name.setTypeface(typeface);
        l_name.setTypeface(typeface);
        aboutMe.setTypeface(typeface);
        Typeface typeface2 = Typeface.createFromAsset(activity.getAssets(), "fonts/AvenirNextLTPro-Demi.otf");
        save.setTypeface(typeface2);

        setData();

        edit_profile.setOnClickListener(this);
        rel_email.setOnClickListener(this);
        rel_gender.setOnClickListener(this);
        rel_height.setOnClickListener(this);
        rel_weight.setOnClickListener(this);
        rel_dob.setOnClickListener(this);
        rel_physical_activity.setOnClickListener(this);
        rel_ethinicity.setOnClickListener(this);
        rel_occupation.setOnClickListener(this);
        rel_insuarnce.setOnClickListener(this);
        rel_units.setOnClickListener(this);
        rel_noofmeals.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        save.setOnClickListener(this);
        close.setOnClickListener(this);
        phoneRel.setOnClickListener(this);

    }

    /**
     * Dispatches taps by view id. The label and picker rows only change what is shown. Nothing is
     * stored until Save.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();

        // Taps closer than 1000 ms to the last accepted tap are dropped. Ignored taps do not move
        // mLastClickTime, so taps at 5000, 5600 and 6100 ms give accept, ignore, accept.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.back:
                // Leaves the screen without saving. Edits made in the views are lost because
                // nothing has been written yet.
                getFragmentManager().popBackStack();
                break;

            case R.id.edit_profile:
            case R.id.profile_image: {

                try {
                    // Starts the crop library's pick-and-crop activity with guide lines. It is
                    // started on the host activity, so the cropped result goes there. Any
                    // exception is only printed, and the screen stays as it is.
                    CropImage.ActivityBuilder builder = CropImage.activity();
                    builder.setGuidelines(CropImageView.Guidelines.ON);
                    builder.start(activity);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

            case R.id.rel_1_4: {
                // The picker opens with the current gender text. Done writes the choice into the
                // gender view only.
                Dialog dialog = new GenderPickerDailog(activity, gender.getText().toString(),
                        new GenderPickerDailog.GenderPickerListner() {
                            @Override
                            public void OnCancelButton(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void OnDoneButton(Dialog dialog, String gender_out) {
                                gender.setText(gender_out);
                                dialog.dismiss();
                            }
                        });

                Window window = dialog.getWindow();

                // Full width, pinned to the bottom, with the dimming cleared by masking out
                // FLAG_DIM_BEHIND so the window's other flags stay as they were. The date picker
                // below uses the same layout.
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.BOTTOM;
                lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(lp);

                dialog.show();
            }
            break;

            case R.id.rel_1_7: {
                System.out.println("robin before your date : " + dob.getText().toString());
                // Converts the shown "dd-MMM-yyyy" text to "yyyy-MM-dd", so "05-Mar-1990" becomes
                // "1990-03-05". It returns null for empty or unparsable text, and the calendar
                // then keeps its earlier value.
                String dobString = databaseFormat(dob.getText().toString());
                System.out.println("robin now your date : " + dobString);
                if (dobString != null && !dobString.equals("")) {
                    // After the split, index 0 is the year, 1 the month and 2 the day, following
                    // the "yyyy-MM-dd" pattern.
                    String str[] = dobString.split("-");
                    int yearInt = Integer.parseInt(str[0]);
                    int monthInt = Integer.parseInt(str[1]);
                    int dayInt = Integer.parseInt(str[2]);
                    dateandtime.set(Calendar.YEAR, yearInt);
                    // Calendar months count from zero, so the text "03" becomes 2, which is March.
                    dateandtime.set(Calendar.MONTH, monthInt - 1);
                    dateandtime.set(Calendar.DAY_OF_MONTH, dayInt);
                }
                Dialog dialog = new DatePickerDailog(activity, dateandtime, new DatePickerDailog.DatePickerListner() {
                    @Override
                    public void OnCancelButton(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void OnDoneButton(Dialog datedialog, Calendar c) {

                        datedialog.dismiss();
                        // The calendar takes the chosen date before the age check. A date refused
                        // below still becomes the starting point the next time the picker opens.
                        dateandtime.set(Calendar.YEAR, c.get(Calendar.YEAR));
                        dateandtime.set(Calendar.MONTH, c.get(Calendar.MONTH));
                        dateandtime.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH));

                        Calendar currentDate = Calendar.getInstance();
                        // diff starts as the year difference and goes up by one when the birth
                        // month is earlier than the current month, or the same month with an
                        // earlier day. Born three years back in an earlier month gives 3 + 1 = 4
                        // and is accepted. Three years back in a later month stays 3 and is
                        // refused.
                        int diff = currentDate.get(Calendar.YEAR) - c.get(Calendar.YEAR);
                        int birthMonth = c.get(Calendar.MONTH);
                        int currentMonth = currentDate.get(Calendar.MONTH);
                        if (c.get(Calendar.MONTH) < currentDate.get(Calendar.MONTH)
                                || (birthMonth == currentMonth && c.get(Calendar.DAY_OF_MONTH) < currentDate.get(Calendar.DAY_OF_MONTH))) {
                            diff++;
                        }
                        // For a result of 3 or less, a non-cancelable alert is shown and the dob
                        // text keeps its previous value.
                        if (diff <= 3) {
                            androidx.appcompat.app.AlertDialog.Builder builder;
                            builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                            builder.setTitle("Oops!! Something went wrong");
                            builder.setMessage("Your Age should be greater than 3 years.")
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            androidx.appcompat.app.AlertDialog alert = builder.create();
                            alert.show();
                        } else {
                            // Without a locale, MMM uses the device's default language for month
                            // names. The parsing helpers also use the default locale, so this text
                            // reads back correctly while the locale stays the same.
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat format1 = new SimpleDateFormat("dd-MMM-yyyy");
                            dob.setText(format1.format(c.getTime()));
                        }
                    }
                });


                Window window = dialog.getWindow();

                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.BOTTOM;
                lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(lp);

                dialog.show();
            }
            break;

            case R.id.rel_1_8: {
                // The email row only shows a toast. The email cannot be edited on this screen.
                Toast.makeText(activity, "Email", Toast.LENGTH_SHORT).show();
            }
            break;

            case R.id.rel_1_9: {
                // Phone changes go through OTPVerify. When it returns, onResume reloads the mobile
                // number from preferences.
                Intent intent = new Intent(activity, OTPVerify.class);
                intent.putExtra("from", "profile");
                startActivity(intent);
            }
            break;

            case R.id.save: {
                // Save needs a network connection and a first name that is not blank after
                // trimming. Otherwise only an alert or a toast is shown.
                if(Utils.isNetworkAvailable(mContext)) {
                    if (f_name.getText().toString().trim().length() > 0) {
                        FullProfileDataHandler setFullProfileData = new FullProfileDataHandler();
                        setFullProfileData.setImage(base64String);
                        // The preferences are written first because sendProfileUser builds its
                        // upload from these preference keys, not from the views.
                        mPref.putString("first_name", f_name.getText().toString());
                        mPref.putString("last_name", l_name.getText().toString());
                        mPref.putString("gender", gender.getText().toString());
                        // Stored as "yyyy-MM-dd", so "05-Mar-1990" becomes "1990-03-05". Empty or
                        // unparsable text stores null.
                        mPref.putString("date_of_birth", changeDateFormatanotherone(dob.getText().toString()));
                        setFullProfileData.setF_name(f_name.getText().toString());
                        setFullProfileData.setL_name(l_name.getText().toString());
                        setFullProfileData.setAbout_me(aboutMe.getText().toString());
                        setFullProfileData.setGender(gender.getText().toString());
                        // The height text looks like "170 cm", so the first token after splitting
                        // on a space is "170". A value of 0 or below is replaced by 150. A token
                        // that is not a number throws NumberFormatException, which propagates out
                        // of onClick after the preference writes above.
                        int heightValue = Integer.parseInt(height.getText().toString().split(" ")[0]);
                        if (heightValue > 0) {
                            setFullProfileData.setHeight(heightValue);
                        } else {
                            setFullProfileData.setHeight(150);
                        }
                        // The same parsing as height, applied to "72 kg"-style text. A value of 0
                        // or below is replaced by 40.
                        int weightValue = Integer.parseInt(weight.getText().toString().split(" ")[0]);
                        if (weightValue > 0) {
                            setFullProfileData.setWeight(weightValue);
                        } else {
                            setFullProfileData.setWeight(40);
                        }

                        setFullProfileData.setDob(changeDateFormatanotherone(dob.getText().toString()));
                        setFullProfileData.setEmail(email.getText().toString());
                        setFullProfileData.setPhone(phone.getText().toString());
                        // Maps the display text to a numeric code. An empty field gives 0, and
                        // text that is not recognised falls back to Active's code.
                        int lifeStyle = lifeStyle(physical_activity.getText().toString());
                        setFullProfileData.setPhysical_activity(lifeStyle);
                        // These helpers turn display strings into codes. They are the reverse of
                        // the lookups setData uses to fill the same fields.
                        setFullProfileData.setEthinicity(userEthnicityTypeEnum.getEthnicityCode(ethinicity.getText().toString()));
                        setFullProfileData.setOccupation(userOccupationTypeEnum.getOccupationCode(occupation.getText().toString()));
                        setFullProfileData.setInsurance(userInsuranceTypeEnum.getInsuranceCode(insurance.getText().toString()));
                        System.out.println("robin what is here :  " + units.getText().toString() + " And " + userUnitsTypeEnum.getUnitsCode(units.getText().toString()));
                        setFullProfileData.setUnits(userUnitsTypeEnum.getUnitsCode(units.getText().toString()));
                        setFullProfileData.setNo_of_meals(noofmeals.getText().toString());


                        // The database write comes before syncProfileData because the sync reads
                        // the user and history records back from the database.
                        profileDBHandler.setFullProfileData(setFullProfileData);
                        syncProfileData();
                    } else {
                        Toast.makeText(activity, "Please Enter First Name.", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Utils.showNoInternetAlert(mContext);
                }
            }
            break;
        }
    }

    /**
     * Turns display text into a lifestyle code by normalising case and then matching exact words.
     * "HIGHLYACTIVE" becomes "Highlyactive", which maps to HighlyActive. "Highly Active" becomes
     * "Highly active", which matches nothing, so the result is Active's code.
     */
    private int lifeStyle(String lifeStyleString) {
        System.out.println("casey output lifestyleStringlifestyleString : " + lifeStyleString);
        // This check also protects the substring calls below, which need at least one character.
        if(lifeStyleString.equals("")){
            return 0;
        }
        // This local variable hides the field of the same name, so every call starts from Active
        // no matter what an earlier call found.
        UserLifeStyleTypeEnum userLifeStyleTypeEnum = UserLifeStyleTypeEnum.Active;
        lifeStyleString = lifeStyleString.substring(0, 1).toUpperCase() + lifeStyleString.substring(1).toLowerCase();
        System.out.println("casey output lifeStyle : " + lifeStyleString);
        if (lifeStyleString.equals("Sedentary")) {
            userLifeStyleTypeEnum = UserLifeStyleTypeEnum.Sedentary;
        } else if (lifeStyleString.equals("Moderatelyactive")) {
            userLifeStyleTypeEnum = UserLifeStyleTypeEnum.ModeratelyActive;
        } else if (lifeStyleString.equals("Active")) {
            userLifeStyleTypeEnum = UserLifeStyleTypeEnum.Active;
        } else if (lifeStyleString.equals("Highlyactive")) {
            userLifeStyleTypeEnum = UserLifeStyleTypeEnum.HighlyActive;

        }
        System.out.println("casey output lifeStyle code: " + userLifeStyleTypeEnum.getCode());
        return userLifeStyleTypeEnum.getCode();
    }

    @Override
    public void onResume() {
        super.onResume();

        phone.setText(mPref.getString("mobile"));
    }

    /**
     * Reads the pending history record from the database and uploads it.
     */
    private void profileHistorySync() {
        SendProfileHistory sendProfileHistory = profileDBHandler.sendProfileHistory();
        sendProfileHistory(sendProfileHistory);
    }

    /**
     * Reads the user record from the database and passes it to sendProfileUser, which sends values
     * from preferences.
     */
    private void profileUserSync() {
        SendProfileUserModel userData = profileDBHandler.sendProfileUser();
        sendProfileUser(userData);
    }

    /**
     * Uploads the basic profile to the saveUser endpoint with the stored token. Height and weight
     * send the number token with fixed CM and KG units, matching the " cm" and " kg" suffixes
     * setData adds. Success, error response and failure all dismiss the progress indicator and pop
     * the back stack. Any exception while building the request is printed and nothing is sent.
     */
    private void saveOnline() {
        try {
            SaveUser saveUser = new SaveUser();
            saveUser.setUser_id(String.valueOf(mPref.getString("user_id")));
            saveUser.setDob(changeDateFormatanotherone(dob.getText().toString()));
            saveUser.setFirst_name(f_name.getText().toString());
            saveUser.setLast_name(l_name.getText().toString());
            saveUser.setGender(gender.getText().toString());
            saveUser.setHeight(height.getText().toString().split(" ")[0]);
            saveUser.setHeight_unit("CM");
            saveUser.setWeight(weight.getText().toString().split(" ")[0]);
            saveUser.setWeight_unit("KG");
            saveUser.setInitialSetupCompleted(1);
            // A fixed calorie value is sent with every save. It does not depend on any profile
            // field.
            String calString = "200";
            saveUser.setCal(calString);
            smallGifProgressBar = SmallGifProgressBar.show(activity, "Please wait...", true, false, this);

            Log.d("saveUser", "saveUser:" + saveUser);

            RestApiAouth.createService(ApiCall.class, mPref.getString("token")).saveUser(
                    saveUser)
                    .enqueue(new Callback<UserServerData>() {
                        @Override
                        public void onResponse(Call<UserServerData> call, Response<UserServerData> response) {
                            // On success, the status and profile image URL from the body are only
                            // logged. Nothing here writes them to storage.
                            if (response.isSuccessful()) {
                                smallGifProgressBar.dismiss();
                                smallGifProgressBar = null;
                                Log.d(TAG, "Response " + response.body().getResponse() + "/" + response.body().getStatus());
                                Log.d(TAG, "Response " + response.body().getData().getProfileImage());
                            } else {
                                smallGifProgressBar.dismiss();
                                smallGifProgressBar = null;

                            }
                            // The screen closes after any server answer, successful or not.
                            getFragmentManager().popBackStack();
                        }

                        @Override
                        public void onFailure(Call<UserServerData> call, Throwable t) {
                            Log.e("message", t.getMessage());
                            smallGifProgressBar.dismiss();
                            smallGifProgressBar = null;

                            getFragmentManager().popBackStack();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the history record with an empty token. A successful response lets the database mark
     * the history as sent through profileHistoryUpdateonServer. A failure is only logged, so the
     * stored rows stay as they were.
     */
    private void sendProfileHistory(SendProfileHistory sendProfileHistory) {
        RestApiAouth.createService(ApiCall.class, "").sendProfileHistoryDataToServer(
                sendProfileHistory).enqueue(new Callback<ProfileSync>() {
            @Override
            public void onResponse(Call<ProfileSync> call, Response<ProfileSync> response) {
                Log.d(TAG, "Response " + String.valueOf(response.body()));
                if (response.isSuccessful()) {
                    profileDBHandler.profileHistoryUpdateonServer();
                }

            }

            @Override
            public void onFailure(Call<ProfileSync> call, Throwable t) {

                Log.e("Res", "Error");

            }
        });
    }

    /**
     * Uploads first name, last name, gender, date of birth and user id as a JSON object built from
     * preferences. A spinner that cannot be cancelled blocks the screen until a response or a
     * failure arrives.
     */
    private void sendProfileUser(SendProfileUserModel sendProfileUserModel) {
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        SendProfileUserModel sendProfileUserModel1 = new SendProfileUserModel();
        sendProfileUserModel1.setFirst_name(mPref.getString("first_name"));
        sendProfileUserModel1.setDob(mPref.getString("date_of_birth"));

        sendProfileUserModel1.setLast_name(mPref.getString("last_name"));

        sendProfileUserModel1.setGender(mPref.getString("gender"));

        // Gson's addProperty stores a null string as JSON null, so missing preference keys are
        // sent as null values, not dropped.
        JsonObject postParam = new JsonObject();
        postParam.addProperty("first_name", mPref.getString("first_name"));
        postParam.addProperty("dob", mPref.getString("date_of_birth"));
        postParam.addProperty("last_name", mPref.getString("last_name"));
        postParam.addProperty("gender", mPref.getString("gender"));
        postParam.addProperty("user_id", mPref.getString("user_id"));

        RestApiAouth.createService(ApiCall.class, "").sendProfileUserDataToServer(
                postParam).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // String.valueOf turns a missing body into the text "null", so this log line
                // cannot throw.
                Log.d(TAG, "onResponse: " + String.valueOf(response.body()));
                try {
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        try {
                            // Only a successful answer closes the screen. An error response just
                            // removes the spinner, and the user stays on the edited form.
                            activity.onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                Log.e("Res", "Error");
            }
        });
    }

    /**
     * Runs both uploads only when connected. They are independent asynchronous calls, so they can
     * finish in either order, and only the user upload's success closes the screen.
     */
    private void syncProfileData() {
        if (Utility.isInternetConnected(activity)) {
            profileUserSync();
            profileHistorySync();
        }
    }

    /**
     * Fills every view from the database record and the preference store. It also gets the
     * database handler if no one has done so yet.
     */
    private void setData() {
        if (profileDBHandler == null) {
            profileDBHandler = ProfileDBHandler.getInstance(activity);
        }

        fullProfileDataHandler = profileDBHandler.getFullProfileData();

        System.out.println("robin testing here :   " + fullProfileDataHandler.getEmail());

        // Seeding base64String here means a Save without a new photo stores the existing image
        // again.
        base64String = fullProfileDataHandler.getImage();
        if (base64String != null && !base64String.equals("")) {
            // The image is decoded twice, with the app's Base64 class for the round photo and with
            // android.util.Base64 for the background. The blur works on a separate bitmap from the
            // one shown.
            byte[] imageAsBytes = Base64.decode(base64String, 0);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
            profileImage.setImageBitmap(bitmap);
            byte[] imageAsBytes2 = android.util.Base64.decode(base64String, android.util.Base64.DEFAULT);
            Bitmap bitmap2 = BitmapFactory.decodeByteArray(imageAsBytes2, 0, imageAsBytes2.length);
            BitmapDrawable bitmapDrawable = new BitmapDrawable((blur(bitmap2)));
            rel_profile_image.setBackgroundDrawable(bitmapDrawable);
        }
        f_name.setText(fullProfileDataHandler.getF_name());
        // The preference value replaces the database value just set. Adding "" turns a missing
        // preference into the text "null".
        f_name.setText(mPref.getString("first_name") + "");
        l_name.setText(fullProfileDataHandler.getL_name());
        l_name.setText(mPref.getString("last_name") + "");
        aboutMe.setText(fullProfileDataHandler.getAbout_me());
        gender.setText(fullProfileDataHandler.getGender());
        gender.setText(mPref.getString("gender") + "");
        // The " cm" and " kg" suffixes are what Save and saveOnline split on to get the number
        // back.
        height.setText(String.valueOf(fullProfileDataHandler.getHeight()) + " cm");
        weight.setText(String.valueOf(fullProfileDataHandler.getWeight()) + " kg");

        // The preference holds "yyyy-MM-dd", so "1990-03-05" shows as "05-Mar-1990". Text that
        // cannot be parsed sets null.
        if (mPref.getString("date_of_birth") != null) {
            dob.setText(changeDateFormat(mPref.getString("date_of_birth")));
        } else {
            dob.setText("");
        }
        // String.valueOf shows a missing email as the text "null".
        email.setText(String.valueOf(fullProfileDataHandler.getEmail()));
        try {
            // Looks up the lifestyle name for the stored code. Any exception is printed, and the
            // field keeps its layout text.
            physical_activity.setText(String.valueOf(userLifeStyleTypeEnum.get(fullProfileDataHandler.getPhysical_activity())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ethinicity.setText(userEthnicityTypeEnum.getEthinicityString(fullProfileDataHandler.getEthinicity()));
        occupation.setText(userOccupationTypeEnum.getOccupationString(fullProfileDataHandler.getOccupation()));
        insurance.setText(userInsuranceTypeEnum.getInsuranceString(fullProfileDataHandler.getInsurance()));
        // -1 means no units are stored. In that case the field keeps its layout text.
        if (!(fullProfileDataHandler.getUnits() == -1)) {
            System.out.println("robin tracking now second:  " + userUnitsTypeEnum.getUnitsString(fullProfileDataHandler.getUnits()));
            units.setText(userUnitsTypeEnum.getUnitsString(fullProfileDataHandler.getUnits()));
        }
        // The meal count comes from the database's own count, not from the profile record.
        noofmeals.setText(String.valueOf(profileDBHandler.getMealCount()));
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    /**
     * Returns a Gaussian-blurred bitmap of image, or null for null input. A new RenderScript
     * context is created and destroyed on every call.
     */
    public Bitmap blur(Bitmap image) {
        if (null == image) return null;

        Bitmap outputBitmap = Bitmap.createBitmap(image);
        final RenderScript renderScript = RenderScript.create(activity);
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, image);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap);

        //Intrinsic Gausian blur filter
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        theIntrinsic.setRadius(BLUR_RADIUS);
        theIntrinsic.setInput(tmpIn);
        // forEach writes the blurred pixels into tmpOut, and copyTo moves them into outputBitmap.
        // Only after that can the allocations be destroyed.
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        // Destroying the allocations, the script and the context frees their native resources as
        // soon as the result is copied out.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        renderScript.destroy();
        return outputBitmap;
    }

    /**
     * Background task started by dataUpdate. It downloads the profile image named in a server
     * response and stores the response with that image in the local database.
     */
    static class RetrieveBase64String extends AsyncTask<String, Void, String> {
        private WeakReference<ProfileEditFragment> weakReference;
        private String base64String = "";
        @SuppressLint("StaticFieldLeak")
        private ProfileEditFragment activity;
        private SmallGifProgressBar smallGifProgressBar;

        public RetrieveBase64String(ProfileEditFragment activity, Response<UserServerData> response) {
            this.response = response;
            weakReference = new WeakReference<>(activity);
            // The fragment is taken from the weak reference at construction and kept in the
            // activity field. All later steps use that field.
            this.activity = weakReference.get();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress indicator is shown on the fragment's host activity, with the fragment
            // as its cancel callback.
            smallGifProgressBar = SmallGifProgressBar.show(activity.getActivity(), "Please wait...", true, false, activity);

        }

        public Response<UserServerData> response;

        @Override
        protected String doInBackground(String... strings) {
            try {

                // If the response has no image URL, base64String stays "". Any exception, such as
                // a missing body, returns null.
                String contentUrl = response.body().getData().getProfileImage();
                if (contentUrl != null && !contentUrl.equals("")) {
                    base64String = activity.getByteArrayFromImageURL(contentUrl);
                }
                return base64String;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // onPostExecute stores the base64String field and not the s parameter. Both hold the
            // same value when the download path ran.
            System.out.println("robin here is one check " + base64String);

            // dataUpdate can run before setData has fetched the handler, so the singleton is
            // fetched here when needed.
            if (activity.profileDBHandler == null) {
                activity.profileDBHandler = ProfileDBHandler.getInstance(activity.getActivity());
            }
            activity.profileDBHandler.insertProfileDataBY(response, base64String);
            smallGifProgressBar.dismiss();
            smallGifProgressBar = null;
        }


    }

    /**
     * Turns "yyyy-MM-dd" into "dd-MMM-yyyy", so "1990-03-05" becomes "05-Mar-1990". It returns
     * null on a ParseException. displayFormat does the same conversion.
     */
    public String changeDateFormat(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format3 = new SimpleDateFormat("dd-MMM-yyyy");
        String newDate = null;
        try {
            newDate = format3.format(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDate;
    }

    /**
     * Turns "dd-MMM-yyyy" into "yyyy-MM-dd". changeDateFormatanotherone and databaseFormat do the
     * same. SimpleDateFormat parses leniently by default, so "31-Feb-1990" becomes "1990-03-03".
     * Unparsable text returns null.
     */
    public String changeDateFormatanother(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        SimpleDateFormat format3 = new SimpleDateFormat("yyyy-MM-dd");
        String newDate = null;
        try {
            newDate = format3.format(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDate;
    }

    public String changeDateFormatanotherone(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        SimpleDateFormat format3 = new SimpleDateFormat("yyyy-MM-dd");
        String newDate = null;
        try {
            newDate = format3.format(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDate;
    }

    /**
     * Entry point for fresh server data. It runs RetrieveBase64String so the image download
     * happens off the main thread.
     */
    public void dataUpdate(Response<UserServerData> res) {
        new RetrieveBase64String(this, res).execute();

    }

    public String databaseFormat(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        SimpleDateFormat format3 = new SimpleDateFormat("yyyy-MM-dd");
        String newDate = null;
        try {
            newDate = format3.format(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDate;
    }

    public String displayFormat(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format3 = new SimpleDateFormat("dd-MMM-yyyy");
        String newDate = null;
        try {
            newDate = format3.format(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDate;
    }

    /**
     * Loads the picked image after a 500 ms delay. It shows it upright, stores it in base64String,
     * and uses a blurred copy as the header background.
     */
    private void setImageData(final Uri uri) {

        ProgressBar.setVisibility(View.VISIBLE);
        // A Handler made with no arguments uses the calling thread's looper. The decoding,
        // compressing and blurring below run on that thread when the delay ends.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap b = downsampleBitmap(uri);

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless and ignores the quality value, so the 90 has no effect on
                    // the bytes.
                    b.compress(Bitmap.CompressFormat.PNG, 90, stream);

                    byte[] byteArray = stream.toByteArray();
                    // Size in KiB by integer division. It is only printed.
                    long size = (byteArray.length / 1024);
                    System.out.println("robin casey point four size......  " + size);
                    // A file path is needed because getRotateBitmap reads the EXIF orientation
                    // from a path, not from a URI.
                    String picturePath = PathUtil.getPath(activity, uri);
                    System.out.println("robin get image path : " + picturePath);

                    Bitmap bitmap2 = getRotateBitmap(picturePath, b);

                    System.out.println("robin get image bit : " + bitmap2);
                    // A null result means no rotation applies or the EXIF could not be read. The
                    // unrotated bytes are then encoded.
                    if (bitmap2 != null) {
                        profileImage.setImageBitmap(bitmap2);

                        ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
                        bitmap2.compress(Bitmap.CompressFormat.PNG, 90, stream1);

                        byte[] byteArray1 = stream1.toByteArray();
                        base64String = android.util.Base64.encodeToString(byteArray1, android.util.Base64.DEFAULT);
                    } else {
                        profileImage.setImageBitmap(b);
                        base64String = android.util.Base64.encodeToString(byteArray, android.util.Base64.DEFAULT);
                    }
                    ProgressBar.setVisibility(View.GONE);
                    // The stored Base64 is decoded again to make a separate bitmap for the blurred
                    // background.
                    byte[] imageAsBytes = android.util.Base64.decode(base64String, android.util.Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);

                    BitmapDrawable bitmapDrawable = new BitmapDrawable((blur(bitmap)));
                    rel_profile_image.setBackgroundDrawable(bitmapDrawable);
                } catch (Exception e) {
                    e.printStackTrace();
                    ProgressBar.setVisibility(View.GONE);
                }
            }
        }, 500);
    }

    /**
     * Returns a rotated copy only for EXIF orientations 90, 180 and 270. It returns null for
     * normal, undefined or flipped images, and the caller then uses the unrotated bitmap. If
     * reading EXIF fails, it also returns null.
     */
    public Bitmap getRotateBitmap(String picturePath, Bitmap bitmap) {
        Bitmap rotateBitmap = null;
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(picturePath);
        } catch (IOException e) {
            e.printStackTrace();
            return rotateBitmap;
        }
        // A photo without an orientation tag reads as UNDEFINED and takes no case below.
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

        switch (orientation) {

            case ExifInterface.ORIENTATION_ROTATE_90:
                rotateBitmap = rotateImage(bitmap, 90);
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                rotateBitmap = rotateImage(bitmap, 180);
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                rotateBitmap = rotateImage(bitmap, 270);
                break;
        }
        return rotateBitmap;
    }

    /**
     * A four-argument method, not the framework callback. The caller passes the image URI as u.
     * setImageData is queued on every call, whatever the request or result code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, Uri u) {
        Log.d(TAG, "onActivityResult: ");

        setImageData(u);

        // For the crop code, the "data" bitmap shows at once. About 500 ms later the queued
        // setImageData task replaces it with the image decoded from u.
        if (requestCode == CROP_PIC && data != null) {
            System.out.println("robin aaaaaaaaa enter 103 ....");
            final Bundle extras = data.getExtras();
            Bitmap thePic = extras.getParcelable("data");

            profileImage.setImageBitmap(thePic);
        }

    }
}
