package obmevel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsavik.media.androidsdk.R;

/**
 * Bottom sheet that asks before emptying the player queue. Clearing pauses playback, empties and
 * saves the queue, and tells the queue listeners (the mini player then closes the player).
 */
public class QueueDeleteFragment extends BaseBottomSheet {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.queue_delete, container, false);
        rootView.findViewById(R.id.clear_queue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerQueue queue = PlayerQueue.getInstance();
                AppPlayerController.getInstance().pause();
                queue.clearQueue();
                new Thread(new PlayerQueueRefreshRunnable(queue)).start();
                for (ListViewCallback listener : queue.listeners) {
                    listener.onRefresh();
                }
                controller.dismiss(true);
            }
        });
        rootView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.dismiss(true);
            }
        });
        return rootView;
    }
}
