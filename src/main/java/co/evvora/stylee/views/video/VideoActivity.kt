package co.evvora.stylee.views.video

import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import co.evvora.stylee.R
import co.evvora.stylee.base.BaseActivity

/**
 * Plays the video that openVideo hands over, with the platform's media controls: VIDEO_URL when
 * given, else the clip that the app ships as the raw resource video_<VIDEO> (1: the add-look tutorial).
 */
class VideoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)
        val videoView = findViewById<VideoView>(R.id.videoView)
        val url = intent.getStringExtra("VIDEO_URL")
        videoView.setVideoURI(Uri.parse(url ?: "android.resource://$packageName/raw/video_${intent.getIntExtra("VIDEO", 0)}"))
        videoView.setMediaController(MediaController(this).also { it.setAnchorView(videoView) })
        videoView.start()
    }
}
