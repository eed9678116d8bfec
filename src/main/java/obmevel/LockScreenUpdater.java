/*
 * Pushes the current queue song to the lock screen through the legacy media button and
 * RemoteControlClient APIs, which are reached by reflection. run registers the media button
 * receiver and creates the shared SaavnAudioService.playerListener if it is absent. It then
 * registers that listener's remote control client, sets the playing state and transport flags, and
 * picks an artwork bitmap with fallbacks. Finally it writes artist, album, title and artwork
 * through a metadata editor and applies them at the end. Nothing happens when the queue has no
 * current song.
 */
package obmevel;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataEditor;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;

import com.galsavik.media.androidsdk.JioSaavn;
import com.galsavik.media.androidsdk.R;
import com.galsavik.media.androidsdk.player.SaavnAudioService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LockScreenUpdater implements Runnable
{
    public final Context context;

    public LockScreenUpdater(MediaSourceHelper mediaSourceHelper, Context c)
    {
        this.context = c;
    }

    @Override
    public void run()
    {
        MediaItem song = PlayerQueue.getInstance().currentSong();
        if (song == null)
            return;
        SaavnLogger.debug("LockScreenDebug", "changing the metadata for the song");
        AudioManager audioManager = AudioFocusManager.getInstance(context).audioManager;
        ComponentName receiverComponent = SaavnAudioService.musicReceiverComponent;
        Method registerMethod = MediaButtonHelper.registerMediaButtonEventReceiverMethod;
        if (registerMethod != null)
        {
            try
            {
                // An exception thrown inside the invoked method is unwrapped. Runtime exceptions
                // and errors propagate out of run unchanged, and checked ones are wrapped. Access
                // or argument problems with the reflective call are only logged.
                registerMethod.invoke(audioManager, receiverComponent);
            }
            catch (InvocationTargetException e)
            {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException)
                {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error)
                {
                    throw (Error) cause;
                }
                throw new RuntimeException(e);
            }
            catch (Exception e)
            {
                if (e instanceof IllegalAccessException)
                {
                    SaavnLogger.error("MediaButtonHelper", "IllegalAccessException invoking registerMediaButtonEventReceiver.");
                }
                else if (e instanceof IllegalArgumentException)
                {
                    SaavnLogger.error("MediaButtonHelper", "IllegalArgumentException invoking registerMediaButtonEventReceiver.");
                }
                e.printStackTrace();
            }
        }
        if (SaavnAudioService.playerListener == null)
        {
            Intent intent =  new Intent(Intent.ACTION_MEDIA_BUTTON);
            intent.setComponent(SaavnAudioService.musicReceiverComponent);
            // Created only when the static field is empty; later runs reuse the same client and
            // its broadcast PendingIntent, built with request code 0 and no flags.
            SaavnAudioService.playerListener = new ClassResolver(PendingIntent.getBroadcast(JioSaavn.getNonUIAppContext(), 0, intent, 0));
        }
        AudioManager clientAudioManager = AudioFocusManager.getInstance(context).audioManager;
        ClassResolver client = SaavnAudioService.playerListener;
        // Without remote control support, registration is skipped but the state, flags and
        // metadata below are still written.
        if (!RemoteControlCompat.supported)
        {
            SaavnLogger.debug("LockScreenDebug", "Doesnot have remotecontrolclient");
        }
        else
        {
            try
            {
                RemoteControlCompat.registerRemoteMethod.invoke(clientAudioManager, client.remoteControlClient);
            }
            catch (Exception e)
            {
                SaavnLogger.warn("LockScreenDebug", e.getMessage());
            }
        }
        SaavnAudioService.playerListener.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
        if(AppPlayerController.getInstance().playMode == BasePlayer.PlayMode.RADIO)
        {
            SaavnAudioService.playerListener.setTransportControlFlags(148);
        }
        else
        {
            SaavnAudioService.playerListener.setTransportControlFlags(149);
        }
        Bitmap bitmap = null;
        // Both branches fetch the artwork. Only mobile-data-only mode substitutes the
        // low-connection image on failure; otherwise a failed fetch falls to the tile image below.
        if (SdkUtils.isMobileDataOnly(context))
        {
            bitmap = SdkUtils.fetchBitmap(context, song.getArtworkUrl());
            if (bitmap == null)
            {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.low_connection_mode);
            }
        } else
        {
            bitmap = SdkUtils.fetchBitmap(context, song.getArtworkUrl());
        }
        if (bitmap == null)
        {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tile_stroke);
        }
        // A bitmap with no config yields null here and is replaced by the tile image, so the
        // editor receives a separate copy or the tile.
        Bitmap mainBitmap = bitmap != null && bitmap.getConfig() != null ? bitmap.copy(bitmap.getConfig(), bitmap.isMutable()) : null;
        if (mainBitmap == null)
        {
            mainBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tile_stroke);
        }

        ClassResolver listener = SaavnAudioService.playerListener;
        Object editorObject;
        if (ClassResolver.isSupported)
        {
            try
            {
                // TRUE asks RemoteControlClient.editMetadata for an editor that starts empty, so
                // fields from the previous song are not carried over.
                editorObject = ClassResolver.editMetadataMethod.invoke(listener.remoteControlClient, Boolean.TRUE);
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        }
        else
        {
            editorObject = null;
        }
        ClassResolver.MetadataEditor editor = listener.new MetadataEditor(editorObject);
        editor.setText(MediaMetadataRetriever.METADATA_KEY_ARTIST, song.getSinger());
        editor.setText(MediaMetadataRetriever.METADATA_KEY_ALBUM, song.getAlbumName());
        editor.setText(MediaMetadataRetriever.METADATA_KEY_TITLE, song.getTitleText());
        // The artwork is written only when the reflective API is supported; any failure in the
        // call stops run with a RuntimeException.
        if (ClassResolver.isSupported)
        {
            try
            {
                editor.putBitmapMethod.invoke(editor.metadataEditor, MediaMetadataEditor.BITMAP_KEY_ARTWORK, mainBitmap);
            }
            catch (Exception e)
            {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
        if (ClassResolver.isSupported)
        {
            try
            {
                // apply runs after every field has been set, so the lock screen receives the text
                // and artwork in one commit.
                editor.applyMethod.invoke(editor.metadataEditor, (Object[]) null);
            }
            catch (Exception e)
            {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
    }
}
