/*
 * Shows each LanguageModel as a grid cell with its native name, English name, icon and background
 * color, and applies the choice when a cell is tapped. Tapping the entry whose English name is
 * "More" only shows a toast. Any other entry restarts MainTabActivity in a cleared task and
 * finishes the hosting activity. It then sets the locale through LocaleHelper and stores the
 * language code in the "language" preferences file under "language_code".
 */
package io.boltt.coin.app.language;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import io.boltt.coin.app.R;
import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.utils.LocaleHelper;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.MyViewHolder> {

    private Activity mActivity;
    private ArrayList<LanguageModel> languageModelArrayList;
    /**
     * Opened once in the constructor from the hosting activity; each tap on an entry other than
     * "More" writes to it.
     */
    SharedPreferences pref;

    LanguageAdapter(ArrayList<LanguageModel> languageModelArrayList, Activity mActivity) {
        this.languageModelArrayList = languageModelArrayList;
        this.mActivity = mActivity;
        pref = mActivity.getSharedPreferences("language", Context.MODE_PRIVATE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.language_item, parent, false);

        return new MyViewHolder(itemView);
    }



    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.LanguageName.setText(languageModelArrayList.get(position).languageName);
        holder.englishName.setText(languageModelArrayList.get(position).englishLanguageName);
        holder.imageView.setImageResource(languageModelArrayList.get(position).getIcon());
        // backgroundColor holds a color resource id, not a color value, so it is resolved through
        // getResources before use.
        holder.parent.setBackgroundColor(mActivity.getResources().getColor(languageModelArrayList.get(position).backgroundColor));

        holder.parent.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ApplySharedPref")
            @Override
            public void onClick(View v) {


                // The check is a case-insensitive match on the English name, so the "More" entry
                // is recognised by its name alone and its language code is never applied.
                if(languageModelArrayList.get(position).englishLanguageName.equalsIgnoreCase("More")){

                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.more_languages), Toast.LENGTH_SHORT).show();

                }else{
                    // CLEAR_TASK together with NEW_TASK removes every existing activity of the
                    // task, so MainTabActivity becomes the only screen in it.
                    Intent intent = new Intent(mActivity, MainTabActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mActivity.startActivity(intent);
                    mActivity.finish();
                    LocaleHelper.setLocale(mActivity, languageModelArrayList.get(position).languageCode);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("language_code", languageModelArrayList.get(position).languageCode);
                    // commit writes synchronously, so the stored code is saved by the time this
                    // handler returns.
                    editor.commit();

                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return languageModelArrayList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name,LanguageName,englishName;
        ImageView imageView;
        RelativeLayout parent;


        /**
         * Looks up the four views once for each inflated language_item, so binding only has to set
         * their content.
         */
        public MyViewHolder(View convertView) {
            super(convertView);
            LanguageName = (TextView) convertView.findViewById(R.id.languageName);
            englishName = (TextView) convertView.findViewById(R.id.languageName1);
            imageView = (ImageView) convertView.findViewById(R.id.image);
            parent = (RelativeLayout) convertView.findViewById(R.id.parent);

        }
    }

}
