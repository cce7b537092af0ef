// Stand-in for the image zoom library's ZoomListener (imagezoom.library.core is not on Maven Central).
package imagezoom.library.core;

import android.view.View;

public interface ZoomListener {
    void onZoomStarted(View view);

    void onZoomEnded(View view);
}
