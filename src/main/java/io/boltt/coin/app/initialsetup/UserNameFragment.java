/*
 * Collects a new user's first name, last name, gender and birth date, stores them in Preference
 * and UserProfileSingleton, and posts a SaveUser built from them to the server. onAttach must run
 * before onCreateView, which binds the views, refills them from saved preferences and seeds three
 * date pickers. Every picker change goes through onValueChange to dayChanged, monthChanged or
 * yearChanged, which share the year, month, day and c fields to keep the date inside the month and
 * not past today. A successful save hands off to RetrieveBase64String, which stores the profile
 * with its image, schedules two daily reminders and opens ReferralActivity.
 */
package io.boltt.coin.app.initialsetup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.boltt.coin.app.R;
import io.boltt.coin.app.api.ApiCall;
import io.boltt.coin.app.api.RestApiAouth;
import io.boltt.coin.app.api.model.SaveUser;
import io.boltt.coin.app.api.model.userserverdata.UserServerData;
import io.boltt.coin.app.bolttGear.database.ProfileDBHandler;
import io.boltt.coin.app.constant.ConstantValueForUser;
import io.boltt.coin.app.custom.NumberPicker;
import io.boltt.coin.app.custom.SmallGifProgressBar;
import io.boltt.coin.app.database.BolttDatabseHandler;
import io.boltt.coin.app.notification_reciver.AlarmReceiverNotification;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.splash.ReferralActivity;
import io.boltt.coin.app.splash.SplashViewPager;
import io.boltt.coin.app.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements OnCancelListener so it can be handed to SmallGifProgressBar.show as the cancel
 * listener, and NumberPicker.OnValueChangeListener so one callback serves all three date pickers.
 */
public class UserNameFragment extends Fragment implements DialogInterface.OnCancelListener, NumberPicker.OnValueChangeListener {

    /**
     * Year-month-day pattern, the same one getPreviousYear formats with.
     */
    public static final String DATE_FORMAT_NOW = "yyyy-MM-dd";
    /**
     * Holds the month as 1 to 12 rather than Calendar's zero-based month, which is why comparisons
     * elsewhere add 1 to Calendar.MONTH; bound by ButterKnife in onCreateView.
     */
    @BindView(R.id.month)
    NumberPicker monthPicker;

    /**
     * Year wheel, its range fixed to 1930 through 2014 in onCreateView.
     */
    @BindView(R.id.year)
    NumberPicker yearPicker;

    /**
     * Day wheel; starts at 1 to 31 and is narrowed to the chosen month's length by the change
     * handlers.
     */
    @BindView(R.id.day)
    NumberPicker dayPicker;

    private TextInputLayout til_fname, til_lname, til_dob;
    /**
     * elapsedRealtime of the last accepted tap on next; taps less than 1500 ms later are dropped,
     * and elapsedRealtime does not jump when the wall clock is changed.
     */
    private long mLastClickTime = 0;
    /**
     * Labels "1" through the month length, rebuilt by each change handler.
     */
    private String[] DayArray;
    private RelativeLayout next, header;
    private EditText mFirstName;
    private EditText mLastName;
    private Typeface tf;
    private ImageView mFirstImage, mLastImage;
    private Activity activity;
    private View view;
    private ImageButton cross;
    private BolttDatabseHandler dbHandler;
    private RadioGroup rg_gender;
    /**
     * Snapshot of now, taken once in onCreateView; every "today" comparison in the change handlers
     * uses it, so it does not advance while the screen stays open.
     */
    private Calendar c;
    private BolttDatabseHandler bolttDatabseHandler;
    private ImageView dob_verify;
    private EditText edt_dob;
    private SmallGifProgressBar smallGifProgressBar;
    private AlarmManager alarmManager;
    private PendingIntent broadcast;
    private Intent notificationIntent;
    private Preference preference;
    /**
     * Date chosen in the DatePickerDialog; starts 13 years before now so the dialog first opens at
     * its latest allowed date, then reopens at the last pick.
     */
    private Calendar calendarSelected;
    private int intent_value;
    /**
     * Scratch values shared by dayChanged, monthChanged and yearChanged; day sometimes holds the
     * month length rather than a chosen day.
     */
    private int year;
    private int month;
    private boolean disableProceedButton;
    private int day;
    private ProfileDBHandler profileDBHandler;
    /**
     * Month, year and day to preselect on the pickers, parsed from the saved date_of_birth or from
     * the getPreviousYear fallback.
     */
    private int selectedmonth;
    private int selectedyear;
    private int selectedDay;

    /**
     * Sends the profile, using oauth as the token for RestApiAouth.createService. Values come from
     * Preference, with fixed defaults for lifestyle, body type, diet, units and calories. Only a
     * successful response continues to dataUpdate; an error response or a failure just closes the
     * progress dialog and leaves the user on this screen to try again.
     */
    private void _sendToServerUserData(String oauth) {
        if (bolttDatabseHandler == null) {
            bolttDatabseHandler = BolttDatabseHandler.getInstance(getActivity());
        }

        ConstantValueForUser constantValueForSetProfileFilling = new ConstantValueForUser(getActivity());
        SaveUser saveUser = new SaveUser();
        saveUser.setUser_id(String.valueOf(preference.getString("user_id")));
        saveUser.setActivity_lifestyle("Moderate");
        saveUser.setBody_type("Fit");
        saveUser.setCountry(constantValueForSetProfileFilling.getCountryName());
        saveUser.setDiagonsed_condition("");
        saveUser.setDob(preference.getString("date_of_birth"));
        saveUser.setFirst_name(preference.getString("first_name"));
        saveUser.setGender(preference.getString("gender"));
        // Keeps only the text before the first space, so "170 cm" would become "170"; the next
        // handler stores "170" with no space, which passes through whole.
        saveUser.setHeight(preference.getString("height").split(" ")[0]);
        saveUser.setHeight_unit("CM");
        saveUser.setWeight(preference.getString("weight").split(" ")[0]);
        saveUser.setWeight_unit("KG");
        saveUser.setNumber_of_meal("4");
        saveUser.setLast_name(preference.getString("last_name"));
        saveUser.setUser_diet("Stay Balanced");
        saveUser.setInitialSetupCompleted(1);
        saveUser.setCal("200");

        // A stored 0 counts as unset for each goal: 8000 steps, 30 active minutes, 480 sleep and 1
        // water are sent instead.
        if (preference.getInt("step_goals") == 0) {
            saveUser.setSteps_goal("8000");
        } else {
            saveUser.setSteps_goal(String.valueOf(preference.getInt("step_goals")));
        }

        if (preference.getInt("active_minute") == 0) {
            saveUser.setActive_minutes(30);
        } else {
            saveUser.setActive_minutes(preference.getInt("active_minute"));
        }

        if (preference.getInt("sleep") == 0) {
            saveUser.setSleep(480);
        } else {
            saveUser.setSleep(preference.getInt("sleep"));
        }

        if (preference.getInt("water") == 0) {
            saveUser.setWater(1);
        } else {
            saveUser.setWater(preference.getInt("water"));
        }

        // Four meal times joined with commas in breakfast, lunch, dinner, snacks order; a missing
        // value appears as the text "null", since Java string concatenation renders null that way.
        saveUser.setMeal_timing(preference.getString("breakfast_timing") + "," + preference.getString("lunch_timing") + "," + preference.getString("dinner_timing") + "," + preference.getString("snacks_timing"));

        // Shown before the request is queued and dismissed on every callback path, so the field is
        // null whenever no request is running.
        smallGifProgressBar = SmallGifProgressBar.show(activity, "Please wait...", true, false, this);
        Log.d("saveUser", "saveUser:" + saveUser);
        // Retrofit delivers these callbacks on the main thread on Android, which lets them touch
        // the dialog and start the AsyncTask directly.
        RestApiAouth.createService(ApiCall.class, oauth).saveUser(saveUser).enqueue(new Callback<UserServerData>() {
            @Override
            public void onResponse(Call<UserServerData> call, Response<UserServerData> response) {
                if (response.isSuccessful()) {
                    smallGifProgressBar.dismiss();
                    smallGifProgressBar = null;
                    // Success continues setup; the response body is read later by
                    // RetrieveBase64String.
                    dataUpdate(response);
                } else {
                    smallGifProgressBar.dismiss();
                    smallGifProgressBar = null;
                }
            }

            @Override
            public void onFailure(Call<UserServerData> call, Throwable t) {
                Log.e("message", String.valueOf(t.getMessage()));
                smallGifProgressBar.dismiss();
                smallGifProgressBar = null;
            }
        });
    }

    /**
     * Clears old errors first so a corrected field no longer shows one, then checks first name,
     * last name and gender in that order and stops at the first failure, so one problem is flagged
     * per tap. Names are trimmed before the three-character test: "  Al " trims to "Al", length 2,
     * and fails. The birth date is not checked here.
     */
    private boolean checkValidation() {

        edt_dob.setError(null);
        mFirstName.setError(null);
        mLastName.setError(null);


        if (!(mFirstName.getText().toString().trim().length() >= 3)) {
            mFirstName.setError("Min. 3 characters required");
            mFirstName.requestFocus();
            return false;
        }
        if (!(mLastName.getText().toString().trim().length() >= 3)) {
            mLastName.setError("Min. 3 characters required");
            mLastName.requestFocus();
            return false;
        }

        // -1 is RadioGroup's value when no button is checked.
        if (rg_gender.getCheckedRadioButtonId() == -1) {
            Toast.makeText(getActivity(), "Select Gender", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * Keeps the host activity for the dialogs, the intents and the alarm setup in
     * RetrieveBase64String.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must follow inflation; it fills the three @BindView pickers and wires
        // btnNext, while the other views are looked up by hand below.
        view = inflater.inflate(R.layout.initial_profile, container, false);
        ButterKnife.bind(this, view);

        header = view.findViewById(R.id.header);
        preference = Preference.getInstance(getActivity());

        // Built once here and reused by both PendingIntents in RetrieveBase64String.onPostExecute.
        notificationIntent = new Intent(activity, AlarmReceiverNotification.class);


        mFirstName = view.findViewById(R.id.edt_first_name);
        til_fname = view.findViewById(R.id.til_fname);
        til_lname = view.findViewById(R.id.til_lname);
        til_dob = view.findViewById(R.id.til_dob);
        mLastName = view.findViewById(R.id.edt_last_name);
        edt_dob = view.findViewById(R.id.edt_dob);
        next = view.findViewById(R.id.done_relative);
        mFirstImage = view.findViewById(R.id.first_name_verify);
        mLastImage = view.findViewById(R.id.last_name_verify);
        rg_gender = view.findViewById(R.id.rg_gender);
        dob_verify = view.findViewById(R.id.dob_verify);
        cross = view.findViewById(R.id.iv_cross);


        // A gender change only affects the proceed button's state.
        rg_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                setColor();
            }
        });

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks before abandoning registration; "Yes" clears the stored user_id and mobile
                // and restarts at SplashViewPager, "Cancel" only closes the dialog.
                new AlertDialog.Builder(activity)
                        .setMessage("Are you sure to cancel registration process?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                preference.putString("user_id", null);
                                preference.putString("mobile", null);

                                Intent intent = new Intent(activity, SplashViewPager.class);

                                // NEW_TASK with CLEAR_TASK discards the current task, so back
                                // cannot return to this setup screen.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                TaskStackBuilder.create(activity)
                                        .addNextIntentWithParentStack(intent)
                                        .startActivities();

                                activity.finish();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        }).show();

            }
        });


        // Verification icons start hidden and appear only once a name is prefilled or edited, or a
        // date is picked.
        mFirstImage.setVisibility(View.INVISIBLE);
        mLastImage.setVisibility(View.INVISIBLE);
        dob_verify.setVisibility(View.INVISIBLE);
        tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/AvenirNextLTPro-Medium.otf");
        mFirstName.setTypeface(tf);
        mLastName.setTypeface(tf);


        if (dbHandler == null) {
            dbHandler = BolttDatabseHandler.getInstance(getActivity());
        }


        // Prefill runs before the TextWatchers are attached below, so setText does not fire them;
        // the check icons are set here by hand instead.
        try {
            if (preference.getString("first_name") != null) {
                mFirstName.setText(preference.getString("first_name"));
                mFirstImage.setVisibility(View.VISIBLE);
                mFirstImage.setBackground(getResources().getDrawable(R.drawable.right_text));
                // With a prefilled first name the button still stays gray until a gender is
                // checked.
                setColor();

            }
            if (preference.getString("last_name") != null) {
                mLastName.setText(preference.getString("last_name"));
                mLastImage.setVisibility(View.VISIBLE);
                mLastImage.setBackground(getResources().getDrawable(R.drawable.right_text));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        calendarSelected = Calendar.getInstance();
        calendarSelected.add(Calendar.YEAR, -13);


        edt_dob.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Allowed birth dates run from 90 years ago to 13 years ago on the same day: with
                // the current year Y, from Y-90 to Y-13.
                final Calendar c1 = Calendar.getInstance();
                c1.add(Calendar.YEAR, -90);
                final Calendar c2 = Calendar.getInstance();
                c2.add(Calendar.YEAR, -13);


                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                try {
                                    // monthOfYear is zero-based like Calendar.MONTH, so it goes in
                                    // unchanged, and the field shows dd-MM-yyyy. This pick updates
                                    // only calendarSelected and the text; the date_of_birth saved
                                    // on proceed comes from the three NumberPickers.
                                    calendarSelected.set(year, monthOfYear, dayOfMonth);
                                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                                    edt_dob.setText(format.format(calendarSelected.getTime()));
                                    dob_verify.setBackground(getResources().getDrawable(R.drawable.right_text));
                                    dob_verify.setVisibility(View.VISIBLE);
                                    setColor();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        }, calendarSelected.get(Calendar.YEAR), calendarSelected.get(Calendar.MONTH), calendarSelected.get(Calendar.DAY_OF_MONTH));
                DatePicker datePicker = datePickerDialog.getDatePicker();
                datePicker.setMinDate(c1.getTimeInMillis());


                datePicker.setMaxDate(c2.getTimeInMillis());
                datePickerDialog.show();
            }
        });

        mFirstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows a check once the trimmed name reaches three characters, the same rule
                // checkValidation applies, and a cross otherwise.
                if (editable.toString().trim().length() >= 3) {
                    mFirstImage.setVisibility(View.VISIBLE);
                    mFirstImage.setBackground(getResources().getDrawable(R.drawable.right_text));
                } else {
                    mFirstImage.setBackground(getResources().getDrawable(R.drawable.wrong_text));
                    mFirstImage.setVisibility(View.VISIBLE);
                }

                setColor();
            }
        });


        mLastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same three-character trimmed rule as the first name.
                if (editable.toString().trim().length() >= 3) {
                    mLastImage.setVisibility(View.VISIBLE);
                    mLastImage.setBackground(getResources().getDrawable(R.drawable.right_text));
                } else {
                    mLastImage.setVisibility(View.VISIBLE);
                    mLastImage.setBackground(getResources().getDrawable(R.drawable.wrong_text));

                }

                setColor();
            }
        });


        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A second tap within 1500 ms of the last accepted one is ignored; the time is
                // recorded before validation, so a rejected tap also starts the window.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1500) {
                    return;
                }

                mLastClickTime = SystemClock.elapsedRealtime();
                System.out.println("devlog this is click ");

                if (checkValidation()) {

                    try {
                        // Hiding the keyboard is best effort; any exception is only printed, so
                        // saving still goes ahead.
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Names are trimmed before saving here, unlike btnNext, which stores them as
                    // typed.
                    UserProfileSingleton.getInstance().setFirstname(mFirstName.getText().toString().trim());
                    UserProfileSingleton.getInstance().setLastname(mLastName.getText().toString().trim());
                    preference.putString("first_name", mFirstName.getText().toString().trim());
                    preference.putString("last_name", mLastName.getText().toString().trim());

                    String gender;
                    // Any checked button other than rb_male counts as Female; checkValidation has
                    // already ensured one is checked.
                    if (rg_gender.getCheckedRadioButtonId() == R.id.rb_male) {
                        gender = "Male";
                    } else {
                        gender = "Female";
                    }

                    preference.putString("gender", gender);
                    // Fixed height and weight; _sendToServerUserData reads them back and sends
                    // them with CM and KG.
                    preference.putString("height", "170");
                    preference.putString("weight", "62");

                    try {
                        // Picker values are joined without zero padding: year 1995, month 3, day 7
                        // gives "1995-3-7". The parser further down splits on "-" and uses
                        // parseInt, so padded and unpadded forms both read back.
                        preference.putString("date_of_birth", String.valueOf(yearPicker.getValue()) + "-" +
                                String.valueOf(monthPicker.getValue()) + "-" + String.valueOf(dayPicker.getValue()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The stored token is passed as the oauth value for the request.
                    _sendToServerUserData(preference.getString("token"));

                }
            }
        });


        c = Calendar.getInstance();


        // A saved date such as "1995-3-7" splits into 1995, 3 and 7; otherwise the getPreviousYear
        // string, three years before today in yyyy-MM-dd, is split the same way, where "06" parses
        // to 6.
        if (!(preference.getString("date_of_birth") == null) && !preference.getString("date_of_birth").equals("")) {


            selectedyear = Integer.parseInt(preference.getString("date_of_birth").split("-")[0]);
            selectedmonth = Integer.parseInt(preference.getString("date_of_birth").split("-")[1]);
            selectedDay = Integer.parseInt(preference.getString("date_of_birth").split("-")[2]);

        } else {

            try {
                String year = getPreviousYear();
                if (!(year == null) && !year.equals("")) {
                    System.out.println("devlog print year : " + Integer.parseInt(year.split("-")[0]));
                    System.out.println("devlog print month : " + Integer.parseInt(year.split("-")[1]));
                    System.out.println("devlog print day : " + Integer.parseInt(year.split("-")[2]));


                    selectedyear = Integer.parseInt(year.split("-")[0]);
                    selectedmonth = Integer.parseInt(year.split("-")[1]);
                    selectedDay = Integer.parseInt(year.split("-")[2]);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Year range is fixed at 1930 to 2014; month runs 1 to 12 and day 1 to 31 until a change
        // handler narrows it. Each picker takes the preselected value unless it is -1, in which
        // case the matching part of c is used.
        yearPicker.setMinValue(1930);
        yearPicker.setMaxValue(2014);
        if (selectedyear != -1) {
            yearPicker.setValue(selectedyear);
        } else
            yearPicker.setValue(c.get(Calendar.YEAR));

        yearPicker.computeScroll();
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        if (selectedmonth != -1) {
            monthPicker.setValue(selectedmonth);
        } else
            monthPicker.setValue(c.get(Calendar.MONTH) + 1);

        monthPicker.computeScroll();
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(31);
        if (selectedDay != -1) {
            dayPicker.setValue(selectedDay);
        } else
            dayPicker.setValue(c.get(Calendar.DAY_OF_MONTH));

        dayPicker.computeScroll();
        // Listeners are attached only after all three pickers have their ranges and values, so the
        // handlers always read a configured set.
        dayPicker.setOnValueChangedListener(this);
        monthPicker.setOnValueChangedListener(this);
        yearPicker.setOnValueChangedListener(this);


        return view;
    }

    /**
     * Returns the date three years before now as yyyy-MM-dd, the default preselection when no
     * birth date is saved.
     */
    private static String getPreviousYear() {

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -3);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        return format.format(calendar.getTime());
    }


    /**
     * Enables next when the raw first name has at least two characters and a gender is checked;
     * otherwise grays it out and makes it unclickable. Last name and date do not count, so with
     * first name "Al" the button is active while checkValidation still rejects the tap.
     */
    private void setColor() {
        if (mFirstName.getText().length() > 1 && rg_gender.getCheckedRadioButtonId() != -1) {
            next.setBackgroundColor(getResources().getColor(R.color.login_done_selected_bg));
            next.setClickable(true);

        } else {
            next.setBackgroundColor(getResources().getColor(R.color.half_gray));
            next.setClickable(false);

        }

    }

    /**
     * Receives cancels from the progress dialogs this fragment passes itself to; cancelling takes
     * no action here.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {

    }


    /**
     * One listener for all three pickers: the view id picks the handler, then setColor refreshes
     * the button.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        switch (picker.getId()) {
            case R.id.day:
                dayChanged();
                break;
            case R.id.month:
                monthChanged();
                break;
            case R.id.year:
                yearChanged();
                break;
        }

        setColor();
    }

    /**
     * Recomputes the day range after the day wheel moves. In the current year the range is 1 to
     * the month's length, cut to today's day-of-month when the month is the current one; in an
     * earlier year it is the full month length; in a later year the day is reset to today's.
     */
    private void dayChanged() {
        year = yearPicker.getValue();
        month = monthPicker.getValue();
        day = dayPicker.getValue();

        if (year == c.get(Calendar.YEAR)) {

            switch (monthPicker.getValue()) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    day = 31;
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    day = 30;
                    break;
                case 2:
                    // Gregorian leap rule: 2000 gives 29 (divisible by 400), 1900 gives 28 (by 100
                    // but not 400), 1996 gives 29 (by 4), 1999 gives 28.
                    if (year % 400 == 0) {
                        day = 29;
                    } else if (year % 100 == 0) {
                        day = 28;
                    } else if (year % 100 != 0 && (year % 4) == 0) {
                        day = 29;
                    } else {
                        day = 28;
                    }
                    break;
            }

            // One label per day, for example 30 entries "1" to "30" for April.
            DayArray = new String[day];

            for (int i = 1; i <= day; i++) {
                DayArray[i - 1] = String.valueOf(i);
            }
            dayPicker.setOnClickListener(null);
            // Wrapping is off so scrolling past the last day does not roll back to 1.
            dayPicker.setWrapSelectorWheel(false);
            dayPicker.setMinValue(1);
            dayPicker.setMaxValue(day);


            // In the current month no day after today can be picked: the maximum drops to today's
            // day-of-month.
            if (month == (c.get(Calendar.MONTH) + 1)) {
                dayPicker.setMaxValue(c.get(Calendar.DAY_OF_MONTH));
                monthPicker.setValue(c.get(Calendar.MONTH) + 1);

            } else {
                dayPicker.setMaxValue(day);
            }


        } else {

            if (year < c.get(Calendar.YEAR)) {

                switch (monthPicker.getValue()) {
                    case 1:
                    case 3:
                    case 5:
                    case 7:
                    case 8:
                    case 10:
                    case 12:
                        day = 31;
                        break;
                    case 4:
                    case 6:
                    case 9:
                    case 11:
                        day = 30;
                        break;
                    case 2:
                        if (year % 400 == 0) {
                            day = 29;
                        } else if (year % 100 == 0) {
                            day = 28;
                        } else if (year % 100 != 0 && (year % 4) == 0) {
                            day = 29;
                        } else {
                            day = 28;
                        }
                        break;
                }

                DayArray = new String[day];
                for (int i = 1; i <= day; i++) {
                    DayArray[i - 1] = String.valueOf(i);
                }
                dayPicker.setOnClickListener(null);
                dayPicker.setWrapSelectorWheel(false);
                dayPicker.setMinValue(1);
                dayPicker.setMaxValue(day);
                // The day is read back after the range change and written again, along with month
                // and year, so the three pickers show consistent values.
                day = dayPicker.getValue();
                dayPicker.setValue(day);

                month = monthPicker.getValue();
                monthPicker.setValue(month);
                yearPicker.setValue(year);
            } else {

                // A year after the current one snaps the day to today's; year and month are
                // written back with the values just read.
                day = c.get(Calendar.DAY_OF_MONTH);
                yearPicker.setValue(year);
                monthPicker.setValue(month);
                dayPicker.setValue(day);
            }
        }
    }

    /**
     * Recomputes the day range after the month moves, using the same month-length table as
     * dayChanged.
     */
    private void monthChanged() {
        year = yearPicker.getValue();
        month = monthPicker.getValue();
        if (year == c.get(Calendar.YEAR)) {

            switch (monthPicker.getValue()) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    day = 31;
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    day = 30;
                    break;
                case 2:
                    if (year % 400 == 0) {
                        day = 29;
                    } else if (year % 100 == 0) {
                        day = 28;
                    } else if (year % 100 != 0 && (year % 4) == 0) {
                        day = 29;
                    } else {
                        day = 28;
                    }
                    break;
            }

            DayArray = new String[day];
            for (int i = 1; i <= day; i++) {
                DayArray[i - 1] = String.valueOf(i);
            }
            dayPicker.setOnClickListener(null);
            dayPicker.setWrapSelectorWheel(false);
            dayPicker.setMinValue(1);
            dayPicker.setMaxValue(day);
            // Within the current year the month may not pass today's: the current month caps days
            // at today, an earlier month gets its full length, and a later month snaps back to the
            // current one with days capped at today. If c is in month 6 and 9 is picked, the month
            // returns to 6.
            if (month == (c.get(Calendar.MONTH) + 1)) {
                dayPicker.setMaxValue(c.get(Calendar.DAY_OF_MONTH));
                monthPicker.setValue(c.get(Calendar.MONTH) + 1);

            } else if (month < (c.get(Calendar.MONTH) + 1)) {
                dayPicker.setMaxValue(day);
            } else if (month > (c.get(Calendar.MONTH) + 1)) {
                monthPicker.setValue(c.get(Calendar.MONTH) + 1);
                dayPicker.setMaxValue(c.get(Calendar.DAY_OF_MONTH));
            }

        } else {
            if (year < c.get(Calendar.YEAR)) {

                switch (monthPicker.getValue()) {
                    case 1:
                    case 3:
                    case 5:
                    case 7:
                    case 8:
                    case 10:
                    case 12:
                        day = 31;
                        break;
                    case 4:
                    case 6:
                    case 9:
                    case 11:
                        day = 30;
                        break;
                    case 2:
                        if (year % 400 == 0) {
                            day = 29;
                        } else if (year % 100 == 0) {
                            day = 28;
                        } else if (year % 100 != 0 && (year % 4) == 0) {
                            day = 29;
                        } else {
                            day = 28;
                        }
                        break;
                }

                DayArray = new String[day];
                for (int i = 1; i <= day; i++) {
                    DayArray[i - 1] = String.valueOf(i);
                }
                dayPicker.setOnClickListener(null);
                dayPicker.setWrapSelectorWheel(false);
                dayPicker.setMinValue(1);
                dayPicker.setMaxValue(day);
                month = monthPicker.getValue();
                monthPicker.setValue(month);
                yearPicker.setValue(year);
            } else {

                // In a later year the month snaps to the current month; the year is written back
                // unchanged.
                month = c.get(Calendar.MONTH) + 1;
                monthPicker.setValue(month);
                yearPicker.setValue(year);

            }
        }
    }

    /**
     * Recomputes the day range after the year moves. In the current year the same cap at today
     * applies; earlier years get the full month length; a later year is replaced by the current
     * year.
     */
    private void yearChanged() {
        year = yearPicker.getValue();
        month = monthPicker.getValue();
        if (year == c.get(Calendar.YEAR)) {

            switch (monthPicker.getValue()) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    day = 31;
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    day = 30;
                    break;
                case 2:
                    if (year % 400 == 0) {
                        day = 29;
                    } else if (year % 100 == 0) {
                        day = 28;
                    } else if (year % 100 != 0 && (year % 4) == 0) {
                        day = 29;
                    } else {
                        day = 28;
                    }
                    break;
            }

            DayArray = new String[day];
            for (int i = 1; i <= day; i++) {
                DayArray[i - 1] = String.valueOf(i);
            }
            dayPicker.setOnClickListener(null);
            dayPicker.setWrapSelectorWheel(false);
            dayPicker.setMinValue(1);

            if (month == (c.get(Calendar.MONTH) + 1)) {
                dayPicker.setMaxValue(c.get(Calendar.DAY_OF_MONTH));
                monthPicker.setValue(c.get(Calendar.MONTH) + 1);

            } else {
                dayPicker.setMaxValue(day);
            }

        } else {
            if (year < c.get(Calendar.YEAR)) {

                switch (monthPicker.getValue()) {
                    case 1:
                    case 3:
                    case 5:
                    case 7:
                    case 8:
                    case 10:
                    case 12:
                        day = 31;
                        break;
                    case 4:
                    case 6:
                    case 9:
                    case 11:
                        day = 30;
                        break;
                    case 2:
                        if (year % 400 == 0) {
                            day = 29;
                        } else if (year % 100 == 0) {
                            day = 28;
                        } else if (year % 100 != 0 && (year % 4) == 0) {
                            day = 29;
                        } else {
                            day = 28;
                        }
                        break;
                }

                DayArray = new String[day];
                for (int i = 1; i <= day; i++) {
                    DayArray[i - 1] = String.valueOf(i);
                }
                dayPicker.setOnClickListener(null);
                dayPicker.setWrapSelectorWheel(false);
                dayPicker.setMinValue(1);
                dayPicker.setMaxValue(day);

            } else {
                // The assignment inside the call also updates the shared year field; day is
                // whatever value the last handler left in it.
                yearPicker.setValue(year = c.get(Calendar.YEAR));
                monthPicker.setValue(month);
                dayPicker.setValue(day);

            }
        }
    }


    /**
     * Finishes setup: onPreExecute shows a progress dialog, doInBackground downloads and encodes
     * the profile image named in the server response, and onPostExecute, back on the main thread,
     * stores the profile, schedules reminders, sets the first-run flags and moves to
     * ReferralActivity. It reaches the fragment's private fields through mContext, taken from the
     * weak reference once, at construction.
     */
    static class RetrieveBase64String extends AsyncTask<String, Void, String> {
        private WeakReference<UserNameFragment> weakReference;
        @SuppressLint("StaticFieldLeak")
        private UserNameFragment mContext;
        public Response<UserServerData> response;
        private SmallGifProgressBar smallGifProgressBar;
        /**
         * Holds the encoded image; stays at its initial value when the response has no image URL.
         */
        private String base64String = "";

        public RetrieveBase64String(UserNameFragment androidVertica, Response<UserServerData> response) {
            this.response = response;
            this.weakReference = new WeakReference<>(androidVertica);
            this.mContext = weakReference.get();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The fragment is passed as the cancel listener, so cancelling reaches its empty
            // onCancel.
            smallGifProgressBar = SmallGifProgressBar.show(mContext.getActivity(), "Please wait...", true, false, mContext);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Any exception here, including one from a missing body, is printed and ends the
                // task with null.
                String imageUrl = response.body().getData().getProfileImage();
                if (!(imageUrl == null) && !imageUrl.equals(""))
                    base64String = mContext.getByteArrayFromImageURL(imageUrl);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return base64String;
        }

        @Override
        protected void onPostExecute(String value) {
            System.out.println("devlog here is one check " + base64String);

            if (mContext.profileDBHandler == null) {
                mContext.profileDBHandler = ProfileDBHandler.getInstance(mContext.activity);
            }
            // Stores the base64String field, not the value argument: the encoded image, the
            // initial value when there was no URL, or null if getByteArrayFromImageURL failed.
            mContext.profileDBHandler.insertProfileDataBY(response, base64String);

            smallGifProgressBar.dismiss();
            smallGifProgressBar = null;


            // The trigger is the next 10:00:00 (today, or tomorrow once it has passed), with
            // milliseconds left at their current value, and then repeats every INTERVAL_DAY.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 10);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            if (calendar.before(Calendar.getInstance())) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }

            mContext.alarmManager = (AlarmManager) mContext.activity.getSystemService(Context.ALARM_SERVICE);
            // Fixed request codes, the same as Login's, so a later log-in replaces these two
            // alarms instead of adding two more.
            int timeinSeconds = 1000;
            // Distinct codes 1000 and 1001 keep two separate PendingIntents: with the same code
            // and the same notificationIntent, getBroadcast would return one PendingIntent and the
            // 17:00 alarm would replace the 10:00 one. The broadcast field ends up holding only
            // the second.
            mContext.broadcast = PendingIntent.getBroadcast(mContext.activity, timeinSeconds, mContext.notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mContext.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, mContext.broadcast);

            // Same next-occurrence rule as above, at 17:00.
            Calendar calendar1 = Calendar.getInstance();
            calendar1.set(Calendar.HOUR_OF_DAY, 17);
            calendar1.set(Calendar.MINUTE, 0);
            calendar1.set(Calendar.SECOND, 0);
            if (calendar1.before(Calendar.getInstance())) {
                calendar1.add(Calendar.DAY_OF_MONTH, 1);
            }

            mContext.alarmManager = (AlarmManager) mContext.activity.getSystemService(Context.ALARM_SERVICE);
            int timeinSeconds1 = timeinSeconds + 1;
            mContext.broadcast = PendingIntent.getBroadcast(mContext.activity, timeinSeconds1, mContext.notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mContext.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar1.getTimeInMillis(), AlarmManager.INTERVAL_DAY, mContext.broadcast);
            mContext.preference.putBoolean("notification_step_goal", true);

            // Marks registration done and resets the overlay flags so the home, plan and coach
            // overlays show again.
            mContext.preference.putBoolean("registration_process", false);
            mContext.preference.putString("is_email_verified", "1");
            mContext.preference.putBoolean("first_time_in_app", true);

            mContext.preference.putBoolean("home_overlay_finished", false);
            mContext.preference.putBoolean("plan_overlay_finished", false);
            mContext.preference.putBoolean("coach_overlay_finished", false);

            // Finishing the host activity means back from ReferralActivity does not return here.
            Intent activityIntent = new Intent(mContext.activity, ReferralActivity.class);
            mContext.activity.startActivity(activityIntent);
            mContext.activity.finish();
        }
    }


    /**
     * Called from the Retrofit success callback on the main thread, where AsyncTask.execute must
     * be called; the task carries the response into doInBackground.
     */
    public void dataUpdate(Response<UserServerData> response) {


        RetrieveBase64String retrieveBase64String = new RetrieveBase64String(UserNameFragment.this, response);
        retrieveBase64String.execute();

    }

    /**
     * Downloads the whole resource at url into memory and returns it Base64-encoded, or null after
     * logging any exception. try-with-resources closes the stream on every path. Each read takes
     * up to 1024 bytes until read returns -1, so a 2500-byte image arrives in at least three
     * chunks. It does network I/O and is called from doInBackground, off the main thread.
     */
    private String getByteArrayFromImageURL(String url) {

        try (InputStream inputStream = new URL(url).openStream()) {

            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            int next = 0;
            byte[] buffer = new byte[1024];

            while ((next = inputStream.read(buffer, 0, buffer.length)) != -1) {
                bos.write(buffer, 0, next);
            }

            bos.flush();

            String bas6str = Base64.encodeToString(bos.toByteArray(), 0);
            return bas6str;
        } catch (Exception e) {
            Log.d("Error", e.toString());
        }

        return null;
    }


    /**
     * Bound by ButterKnife to btn_next. Runs the same validation as next but only stores the
     * names, untrimmed; it sends nothing to the server and saves no gender or date.
     */
    @OnClick(R.id.btn_next)
    public void btnNext() {
        if (checkValidation()) {

            UserProfileSingleton.getInstance().setFirstname(mFirstName.getText().toString());
            UserProfileSingleton.getInstance().setLastname(mLastName.getText().toString());

            preference.putString("first_name", mFirstName.getText().toString());
            preference.putString("last_name", mLastName.getText().toString());
        }
    }
}
