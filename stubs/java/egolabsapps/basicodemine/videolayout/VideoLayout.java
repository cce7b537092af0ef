// Stand-in for the VideoLayout library's view (not on Maven Central): a FrameLayout whose TextureView shows a
// MediaPlayer playing an asset file (or a URL), looping and muted as set.
package egolabsapps.basicodemine.videolayout;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

public class VideoLayout extends FrameLayout implements TextureView.SurfaceTextureListener {
    /** How the video is scaled in the layout; with none it fills the layout as it is. */
    public enum VGravity {
        none
    }

    private final TextureView textureView;
    private MediaPlayer player;
    private boolean prepared;
    private boolean loop;
    private boolean sound = true;
    private String pathOrUrl;

    public VideoLayout(Context context) {
        super(context);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setGravity(VGravity gravity) {
    }

    public void setIsLoop(boolean loop) {
        this.loop = loop;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public void setPathOrUrl(String pathOrUrl) {
        this.pathOrUrl = pathOrUrl;
        if (textureView.isAvailable()) play(textureView.getSurfaceTexture());
    }

    private void play(SurfaceTexture texture) {
        release();
        if (pathOrUrl == null) return;
        MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        try {
            if (pathOrUrl.contains("://")) {
                mediaPlayer.setDataSource(getContext(), Uri.parse(pathOrUrl));
            } else {
                try (AssetFileDescriptor file = getContext().getAssets().openFd(pathOrUrl)) {
                    mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                }
            }
            mediaPlayer.setSurface(new Surface(texture));
            mediaPlayer.setLooping(loop);
            if (!sound) mediaPlayer.setVolume(0f, 0f);
            mediaPlayer.setOnPreparedListener(mp -> {
                prepared = true;
                mp.start();
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.w("VideoLayout", "cannot play " + pathOrUrl, e);
            release();
        }
    }

    private void release() {
        if (player != null) player.release();
        player = null;
        prepared = false;
    }

    public void onPauseVideoLayout() {
        if (prepared && player.isPlaying()) player.pause();
    }

    public void onResumeVideoLayout() {
        if (prepared && !player.isPlaying()) player.start();
    }

    public void onDestroyVideoLayout() {
        release();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        play(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
