// Stand-in for the image zoom library's TapListener (imagezoom.library.core is not on Maven Central).
package imagezoom.library.core;

import android.view.View;

public interface TapListener {
    void onTap(View view);
}
