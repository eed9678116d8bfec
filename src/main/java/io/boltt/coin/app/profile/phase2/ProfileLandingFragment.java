/*
 * Shows the signed-in user's profile screen. It reads the stored profile from ProfileDBHandler and
 * a few preference values to fill the name, ID, picture and "member since" date. Taps on its rows
 * and images all go through one onClick switch, which opens other fragments in content_frame,
 * starts other activities, or signs out. Two horizontal RecyclerViews are bound to adapters that
 * hold followerList and followingList by reference; this code only ever clears those lists. The
 * context and activity fields are set in both onAttach overloads and again in onCreateView, and
 * mPref is set in onCreateView, so onClick depends on onCreateView having run first.
 */
package io.boltt.coin.app.profile.phase2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.boltt.coin.app.R;
import io.boltt.coin.app.activity.LeaderBoardActivity;
import io.boltt.coin.app.bolttGear.database.ProfileDBHandler;
import io.boltt.coin.app.language.SelectLanguageActivity;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.profile.FullProfileDataHandler;
import io.boltt.coin.app.second.support.GridSpacingItemDecoration;
import io.boltt.coin.app.second.support.Support;
import io.boltt.coin.app.splash.SplashViewPager;
import io.boltt.coin.app.util.Base64;
import io.boltt.coin.app.util.FragmentTransactionUtil;
import io.boltt.coin.app.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements View.OnClickListener so that every clickable view registered at the end of
 * onCreateView shares the single onClick dispatcher, which picks its branch by view id.
 */
public class ProfileLandingFragment extends Fragment implements View.OnClickListener
{

    private static final String TAG = ProfileLandingFragment.class.getSimpleName();

    /**
     * Shared by reference with MyRecyclerViewAdapter, so any change to this list is what the
     * followers row shows once the adapter is notified. onCreateView clears it, so entries do not
     * survive a recreation of the view.
     */
    private ArrayList<JsonObject> followerList = new ArrayList<>();
    private Preference mPref;
    private Activity activity;
    private ImageView iv_user_pic, iv_upload, iv_cover;
    private ProgressBar pb_follower, pb_following;
    private TextView tv_no_data_follower, tv_no_data_following;
    private LinearLayout ll_personal_details, ll_account_setting, ll_language_setting, ll_leader_board,
            ll_connections, ll_data_source, ll_find_friends;
    private ProfileDBHandler profileDBHandler;
    private FullProfileDataHandler fullProfileDataHandler;
    private TextView tv_header_signout;
    /**
     * Holds the encoded profile image read from the database. A null or empty value means no
     * picture is decoded and the image view keeps its layout default.
     */
    private String base64String = "";
    private Context mContext;

    /**
     * Parses a yyyy-MM-dd string and re-formats it as the full month name followed by the
     * four-digit year, in the default locale. If parsing throws ParseException, javaFormat stays
     * null and the input is returned unchanged, so callers always get a string they can display.
     */
    public String changeDateFormat(String str)
    {
        String javaFormat = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat df = new SimpleDateFormat("MMMM yyyy");

        try {
            Date date = sdf.parse(str);
            javaFormat = df.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (javaFormat != null)
        {
            return String.valueOf(javaFormat);
        }
        else
        {
            return str;
        }
    }

    /**
     * Stores the context that onClick uses to start activities. Older platforms call only the
     * Activity overload at the end of the class, which is why onCreateView assigns mContext and
     * activity again.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Sign-out asks for confirmation first. CANCEL passes a null listener, so the dialog
            // just closes and nothing else happens.
            case R.id.tv_header_signout:
                new AlertDialog.Builder(activity)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Are You Sure You Want to Logout?")
                        .setMessage("Logging out may result in loss of unsynced data and will exit you from the application")
                        .setPositiveButton("YES", new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Preferences are cleared before the splash screen starts, so the
                                // next screen finds no stored user values.
                                mPref.clear();

                                Intent intent = new Intent(mContext, SplashViewPager.class);
                                // NEW_TASK together with CLEAR_TASK empties the current task
                                // before SplashViewPager starts, so Back cannot return into the
                                // signed-in screens. The finish() call below then ends the host
                                // activity as well.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        })
                        .setNegativeButton("CANCEL", null).show();
                break;

            case R.id.ll_find_friends:
                try {
                    Bundle bundle = new Bundle();
                    // user_id is stored as a string and parsed here. A missing or non-numeric
                    // value makes Integer.valueOf throw; the catch swallows it, so the tap does
                    // nothing.
                    bundle.putInt("reg_user_id", Integer.valueOf(mPref.getString("user_id")));
                    FragmentTransactionUtil.openFragment(getActivity(), bundle, "fragment_f_f_tab", R.id.content_frame);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;

            case R.id.ll_leader_board:
                // Uses mContext rather than getActivity(); it is set both in onAttach(Context) and
                // in onCreateView.
                Intent intent = new Intent(mContext, LeaderBoardActivity.class);
                mContext.startActivity(intent);
                break;

            case R.id.ll_language_setting:
                Intent lang_intent = new Intent(mContext, SelectLanguageActivity.class);
                mContext.startActivity(lang_intent);
                break;

            case R.id.ll_account_setting:
                // Replaces content_frame with the settings fragment and adds the transaction to
                // the back stack under the class name, so Back returns to this screen.
                NewMoreFragment moreFragment = NewMoreFragment.getInstance();
                FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
                Support.setFragmentAnimationV1(fragmentTransaction);
                fragmentTransaction.replace(R.id.content_frame, moreFragment);
                fragmentTransaction.addToBackStack(NewMoreFragment.class.getSimpleName());
                fragmentTransaction.commit();
                break;

            // The details row, the avatar and the cover image all open the same editor. Its tag
            // "boltt_profile_edit_fragment" is what ProfilePhase2Activity.onActivityResult looks
            // up to forward crop results, so the two strings must stay equal.
            case R.id.ll_personal_details:
            case R.id.iv_user_pic:
            case R.id.iv_cover:
                ProfileEditFragment fragment = new ProfileEditFragment();
                FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                Support.setFragmentAnimationV1(ft);
                ft.replace(R.id.content_frame, fragment, "boltt_profile_edit_fragment");
                ft.addToBackStack(ProfileEditFragment.class.getSimpleName());
                ft.commit();
                break;

            // The crop screen is started against the host activity, so its result arrives in the
            // activity's onActivityResult, not in this fragment. There it is forwarded only if a
            // fragment with the editor tag exists.
            case R.id.iv_upload:
                try
                {
                    CropImage.ActivityBuilder cropActivity = CropImage.activity();
                    cropActivity.setGuidelines(CropImageView.Guidelines.ON);
                    cropActivity.start(activity);
                } catch (NullPointerException e)
                {
                    e.printStackTrace();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Backing list for the following row, shared by reference with MyRecyclerViewAdapter2 in the
     * same way as followerList.
     */
    private ArrayList<JsonObject> followingList = new ArrayList<>();

    private MyRecyclerViewAdapter myRecyclerViewAdapter;
    private MyRecyclerViewAdapter2 myRecyclerViewAdapter2;
    private RecyclerView rv_followers, rv_following;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.activity_profile_phase2, container, false);

        // Both fields are reassigned from getActivity() here. This covers whichever onAttach
        // overload the platform did not call.
        mContext = getActivity();
        activity = getActivity();

        ImageView iv_back = view.findViewById(R.id.iv_new_header_back);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_follow = view.findViewById(R.id.tv_btn_follow);
        rv_followers = view.findViewById(R.id.rv_followers);
        rv_following = view.findViewById(R.id.rv_following);
        pb_follower = view.findViewById(R.id.progress_bar_follower);
        pb_following = view.findViewById(R.id.progress_bar_following);
        tv_no_data_follower = view.findViewById(R.id.tv_no_data_follower);
        tv_no_data_following = view.findViewById(R.id.tv_no_data_following);
        tv_header_signout = view.findViewById(R.id.tv_header_signout);

        tv_title.setText("Profile");
        tv_follow.setVisibility(View.GONE);

        iv_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                activity.onBackPressed();
            }
        });

        ll_personal_details = view.findViewById(R.id.ll_personal_details);
        ll_account_setting = view.findViewById(R.id.ll_account_setting);
        ll_language_setting = view.findViewById(R.id.ll_language_setting);
        ll_leader_board = view.findViewById(R.id.ll_leader_board);
        ll_find_friends = view.findViewById(R.id.ll_find_friends);
        ll_connections = view.findViewById(R.id.ll_connections);
        ll_data_source = view.findViewById(R.id.ll_data_source);
        iv_upload = view.findViewById(R.id.iv_upload);
        iv_cover = view.findViewById(R.id.iv_cover);

        // Each RecyclerView gets its own LinearLayoutManager, because a layout manager can be
        // attached to only one RecyclerView at a time. That is why layoutManager2 is created
        // separately below.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_followers.addItemDecoration(new GridSpacingItemDecoration(1, 1, false));
        myRecyclerViewAdapter = new MyRecyclerViewAdapter(followerList);
        rv_followers.setLayoutManager(layoutManager);
        rv_followers.setAdapter(myRecyclerViewAdapter);

        // The preference instance is fetched once and then kept for the fragment's lifetime, even
        // across view recreation. The click handlers rely on it being non-null.
        if (mPref == null)
        {
            if (activity != null)
            {
                mPref = Preference.getInstance(activity);
            }
        }

        // The lists are cleared so a recreated view starts empty. The followers adapter already
        // holds this same list, so it sees the cleared state without needing a copy.
        if (followerList.size() > 0)
        {
            followerList.clear();
        }

        if (followingList.size() > 0)
        {
            followingList.clear();
        }

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(activity);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_following.addItemDecoration(new GridSpacingItemDecoration(1, 1, false));
        myRecyclerViewAdapter2 = new MyRecyclerViewAdapter2(followingList);
        rv_following.setLayoutManager(layoutManager2);
        rv_following.setAdapter(myRecyclerViewAdapter2);

        TextView tv_user = view.findViewById(R.id.tv_name);
        TextView tv_boltt_id = view.findViewById(R.id.tv_bolt_id);
        TextView tv_time = view.findViewById(R.id.tv_time);
        iv_user_pic = view.findViewById(R.id.iv_user_pic);

        // Fetched lazily, once, and reused on later onCreateView calls.
        if (profileDBHandler == null)
        {
            profileDBHandler = ProfileDBHandler.getInstance(activity);
        }

        // getFullProfileData may return null; in that case the name, ID, picture and date all keep
        // their layout defaults.
        fullProfileDataHandler = profileDBHandler.getFullProfileData();

        if (fullProfileDataHandler != null)
        {
            try
            {
                base64String = fullProfileDataHandler.getImage();

                // BitmapFactory.decodeByteArray returns null for bytes it cannot decode.
                // setImageBitmap(null) then leaves the avatar empty rather than throwing.
                if (base64String != null && !base64String.equals(""))
                {
                    byte[] imageAsBytes = Base64.decode(base64String, 0);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
                    Log.d(TAG, "Profile image set by SQL lite");
                    iv_user_pic.setImageBitmap(bitmap);
                }

                // The display name comes from preferences, not from the database row, even though
                // it is only set when that row exists.
                tv_user.setText(Utils.checkNullOrEmpty(mPref.getString("first_name")) + " " + Utils.checkNullOrEmpty(mPref.getString("last_name")));
                Log.d(TAG, "Basic info: " + fullProfileDataHandler.getCreated_date() + "/" +
                        fullProfileDataHandler.getHealth_id() + "/" +
                        fullProfileDataHandler.getImage());

                // A stored health_code preference takes priority. The database health ID is shown
                // only when that preference returns null.
                if (mPref.getString("health_code") != null)
                {
                    tv_boltt_id.setText(mPref.getString("health_code"));
                }
                else
                {
                    tv_boltt_id.setText(String.valueOf(fullProfileDataHandler.getHealth_id()));
                }

                // created_date is expected as a date and a time separated by a space, for example
                // yyyy-MM-dd HH:mm:ss. Only the part before the first space is re-formatted, and a
                // value with no space leaves tv_time unchanged.
                if (fullProfileDataHandler.getCreated_date() != null && !fullProfileDataHandler.getCreated_date().equals(""))
                {
                    if (fullProfileDataHandler.getCreated_date().contains(" "))
                    {
                        String final_time_str = fullProfileDataHandler.getCreated_date().split(" ")[0];
                        tv_time.setText("Member since, " + changeDateFormat(final_time_str));
                    }
                }
            } catch (Exception e)
            {
                // Any exception stops filling the remaining header fields; fields already set keep
                // their values.
                e.printStackTrace();
            }
        }

        // ll_connections and ll_data_source are registered too, but onClick has no case for their
        // ids, so taps on them fall through the switch and do nothing.
        ll_personal_details.setOnClickListener(this);
        ll_account_setting.setOnClickListener(this);
        ll_language_setting.setOnClickListener(this);
        ll_leader_board.setOnClickListener(this);
        ll_connections.setOnClickListener(this);
        ll_data_source.setOnClickListener(this);
        ll_find_friends.setOnClickListener(this);
        iv_upload.setOnClickListener(this);
        iv_user_pic.setOnClickListener(this);
        iv_cover.setOnClickListener(this);
        tv_header_signout.setOnClickListener(this);

        return view;
    }

    /**
     * Binds followingList to rows of layout_follow_item. It mirrors MyRecyclerViewAdapter line for
     * line and keeps the caller's list reference rather than a copy.
     */
    public class MyRecyclerViewAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        private ArrayList<JsonObject> list;

        public MyRecyclerViewAdapter2(ArrayList<JsonObject> list)
        {
            this.list = list;
        }

        @Override
        public int getItemCount()
        {
            return list.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position)
        {
            try
            {
                // The cast matches onCreateViewHolder, which only ever creates MyViewHolder.
                MyViewHolder holder = (MyViewHolder) viewHolder;
                JsonObject jsonObject = list.get(position).getAsJsonObject();
                holder.tv_name.setText(jsonObject.get("name").getAsString());

                // A JSON null profile_image shows the name's first letter instead of a picture. If
                // the key is absent, Gson's get returns null, the call throws, and the catch
                // leaves the row partly bound.
                if (!jsonObject.get("profile_image").isJsonNull())
                {
                    Picasso.get()
                            .load(jsonObject.get("profile_image").getAsString())
                            .placeholder(R.drawable.placeholder_participate)
                            .error(R.drawable.placeholder_participate)
                            .into(holder.iv_pic);
                }
                else
                {
                    holder.tv_initial.setVisibility(View.VISIBLE);
                    // Takes the first character and upper-cases it. An empty name throws
                    // StringIndexOutOfBoundsException, which is caught below.
                    holder.tv_initial.setText(jsonObject.get("name").getAsString().substring(0, 1).toUpperCase());
                }

                holder.iv_pic.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                    }
                });
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Inflating with the parent and false gives the row the RecyclerView's layout params
            // without adding it; the RecyclerView adds the row itself.
            View view = activity.getLayoutInflater().
                    inflate(R.layout.layout_follow_item, parent, false);
            return new MyViewHolder(view);
        }
    }

    /**
     * Binds followerList; its binding rules are the same as those of MyRecyclerViewAdapter2.
     */
    public class MyRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        private ArrayList<JsonObject> list;

        public MyRecyclerViewAdapter(ArrayList<JsonObject> list)
        {
            this.list = list;
        }

        @Override
        public int getItemCount()
        {
            return list.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position)
        {
            try
            {
                MyViewHolder holder = (MyViewHolder) viewHolder;
                JsonObject jsonObject = list.get(position).getAsJsonObject();
                holder.tv_name.setText(jsonObject.get("name").getAsString());

                // Same JSON null versus missing-key behaviour as in MyRecyclerViewAdapter2: a JSON
                // null shows the initial, and a missing key throws and is caught.
                if (!jsonObject.get("profile_image").isJsonNull())
                {
                    Picasso.get()
                            .load(jsonObject.get("profile_image").getAsString())
                            .placeholder(R.drawable.placeholder_participate)
                            .error(R.drawable.placeholder_participate)
                            .into(holder.iv_pic);
                }
                else
                {
                    holder.tv_initial.setVisibility(View.VISIBLE);
                    // An empty name throws here and is swallowed by the catch below.
                    holder.tv_initial.setText(jsonObject.get("name").getAsString().substring(0, 1).toUpperCase());
                }

                holder.iv_pic.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                    }
                });
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = activity.getLayoutInflater().
                    inflate(R.layout.layout_follow_item, parent, false);
            return new MyViewHolder(view);
        }
    }

    /**
     * One holder type serves both adapters, and it looks up the name, initial and circular picture
     * views once per row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_name;
        LinearLayout linearLayout;
        TextView tv_initial;
        CircleImageView iv_pic;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_initial = itemView.findViewById(R.id.tv_initial);
            iv_pic = itemView.findViewById(R.id.iv_pic);
        }
    }

    @Override
    public void onDestroy()
    {
        // Utils.freeMemory runs before the framework's own teardown in super.onDestroy().
        Utils.freeMemory();
        super.onDestroy();
    }

    /**
     * The deprecated Activity overload is the one older platforms call. It stores the activity
     * that the dialog, the fragment transactions and the adapters use.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        this.activity = activity;
    }
}
