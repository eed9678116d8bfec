/*
 * Shows a list of songs taken from the player queue, reusing inflated rows through a ViewHolder
 * stored as each row's tag. getView fills in each row's title, subtitle, artwork and explicit
 * badge, and colours the title of the row at the queue's current index. setSongs replaces the
 * list, records the positions around the visible range and refreshes the view.
 */
package obmevel;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.thirdparty.RoundedImageView;

import java.util.HashSet;
import java.util.List;

/**
 * Adapter listing the songs of the player queue, highlighting the one
 * currently playing.
 */
public class PlayerSongsAdapter extends ArrayAdapter {

	public Context context;
	public List<MediaItem> songs;
	public Fragment fragment;

	/**
	 * getCount and getItem read songs rather than ArrayAdapter's own storage, which the
	 * two-argument super constructor leaves empty.
	 */
	@Override
	public Object getItem(int position){
		
		return songs.get(position);
	}

	/**
	 * Every row accepts clicks, and isEnabled below also returns true for every position.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		MediaItem song = songs.get(position);
		boolean playing = (fragment instanceof PlayFragment);
		
		return true;
	}



	@Override
	public int getCount() {
		return songs.size();
	}
	


	/**
	 * The position doubles as the row ID, so an ID belongs to a slot rather than to a song.
	 */
	@Override
	public long getItemId(int pos) {
		return pos;
	}

	/**
	 * Keeps a row's child views so a recycled row skips the findViewById lookups; songId records
	 * which song the row currently shows.
	 */
	public static class ViewHolder {
		public TextView title;
		public TextView subTitle;
		public ImageView tileImage;
		public TextView songNum;
		public ImageView overflowIcon;
		public String songId;
		public TextView disponlySong;
		public TextView explicitBadge;
	}
	


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final MediaItem item=songs.get(position);
		 
		SaavnLogger.debug("PlayerSongsAdapter","getView songs list "+position);
		// With no recycled row available, a new standard_cell_tile row is inflated and its holder
		// is attached as the tag read back in the else branch.
		if (convertView == null) {

			convertView = View.inflate(context, R.layout.standard_cell_tile,
					null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.subTitle = (TextView) convertView.findViewById(R.id.subTitle);
			holder.tileImage = (RoundedImageView) convertView.findViewById(R.id.tileImage);
			holder.songNum = (TextView) convertView.findViewById(R.id.song_num);
			holder.overflowIcon = (ImageView) convertView.findViewById(R.id.overflowIcon);
			holder.disponlySong = (TextView) convertView.findViewById(R.id.disponlysong);	
			ImageView deleteView = (ImageView)convertView.findViewById(R.id.delete);
			
			holder.explicitBadge =(TextView)convertView.findViewById(R.id.explicitBadge);
			SaavnLogger.debug("PlayerSongsAdapter","Inflating new one");
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			SaavnLogger.debug("PlayerSongsAdapter","Reusing one");

		}		
		
		// Set on every bind because a recycled row may now show a different song.
		holder.songId=item.getId();
	
		if (songs != null) {

			MediaItem song = songs.get(position);
			String imgUrl = song.getArtworkUrl();
			// songNum is null-checked here, unlike the other views, before it is hidden.
			if (holder.songNum != null) {
				holder.songNum.setVisibility(View.GONE);
			}
				
			holder.tileImage.setVisibility(View.VISIBLE);		
			
			song.hasRightsCode();
			SdkUtils.loadImage(JioSaavn.getNonUIAppContext(), imgUrl, holder.tileImage);
			holder.title.setText(song.getTitleText());

			// Only items of type "song" show singer and album, in an order chosen by the perma
			// URL; any other type shows show and season.
			if (song.getType().equals("song")) {
				if(SdkUtils.isEnglishUrl(song.getPermaUrl())) {
					holder.subTitle.setText(song.getSingerAndAlbum());
				}
				else {
					holder.subTitle.setText(song.getAlbumAndSinger());
				}

			}
			else
				holder.subTitle.setText(song.getShowAndSeason());
			
			// A new listener on each bind captures the current position and song, so a recycled
			// row never keeps the ones from its earlier binding.
			holder.overflowIcon.setOnClickListener(new SongOptionClickListener(this, position,song));
				
              
              // Both branches set visibility, because a recycled row keeps whatever state it had
              // before.
              if(song.isExplicit()){
            	   holder.explicitBadge.setVisibility(View.VISIBLE);  
              }
              else{
            	  holder.explicitBadge.setVisibility(View.GONE);
              }

		}
		// Positions must line up with the queue: with currentIndex 3, only row 3 gets saavn_color
		// and every other row is reset to main_titles.
		if(position==PlayerQueue.getInstance().currentIndex)
			holder.title.setTextColor(JioSaavn.getNonUIAppContext()
					.getResources().getColor(R.color.saavn_color));
		else
			holder.title.setTextColor(JioSaavn.getNonUIAppContext().
					getResources().getColor(R.color.main_titles));
		return convertView;
	}

	public PlayerSongsAdapter(Context context, int textViewResourceId, boolean library, Fragment frag) {
		super(context, textViewResourceId);
		this.context = context;
		
		songs = PlayerQueue.getInstance().getSongsCopy();
		fragment=frag;
	}
	
	/**
	 * Each setSongs call adds positions within four rows of the visible range; a repeated position
	 * is stored once.
	 */
	public HashSet<Integer> loadedPositions= new HashSet<Integer>();
	
	public void setSongs(List<MediaItem> songs, ListView listView) {

		this.songs = songs;
		// An empty list leaves loadedPositions as it was and only refreshes the list.
		if(songs.size()==0) {
			notifyDataSetChanged();
			return;
		}
		try{
			// With a null listView, no positions are recorded and only the refresh happens.
			if(listView!=null) {


				// Example: with visible rows 2 to 10 and 12 songs, the start becomes 0 and the end
				// 12 (clamped from 14), so positions 0 to 11 are added.
				int firstVisibleIndex = listView.getFirstVisiblePosition() - 4;
				if (firstVisibleIndex < 0) {
					firstVisibleIndex = 0;
				}
				int lastVisibleIndex = listView.getLastVisiblePosition() + 4;
				// The end is exclusive in the loop below, so clamping it to size keeps i within
				// the list.
				if (lastVisibleIndex >= this.songs.size()) {
					lastVisibleIndex = this.songs.size();
				}
				for (int i = firstVisibleIndex; i < lastVisibleIndex; i++) {
					if(this.songs!=null&&this.songs.size()>i)
						loadedPositions.add(i);
				}
			}
			notifyDataSetChanged();
		}catch(Exception ex)
		{

		}

	}

}
