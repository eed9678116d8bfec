package io.boltt.coin.app.fragment.music;

import java.util.ArrayList;

/**
 * The trending tab of the music landing: the videos tab's screen, keeping every category.
 */
public class TrendingFragmentV2 extends VideosFragmentV2 {

    public static TrendingFragmentV2 newInstance(int position, ArrayList<MusicItem> musicItems) {
        TrendingFragmentV2 fragment = new TrendingFragmentV2();
        fragment.setArguments(VideosFragmentV2.newInstance(position, musicItems).getArguments());
        return fragment;
    }

    @Override
    protected void doLongOperation(ArrayList<MusicItem> musicItems) {
        array.addAll(musicItems);
    }
}
