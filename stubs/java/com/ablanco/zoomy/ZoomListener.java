// Stand-in for Zoomy's ZoomListener (Zoomy is not on Maven Central).
package com.ablanco.zoomy;

import android.view.View;

public interface ZoomListener {
    void onViewStartedZooming(View view);

    void onViewEndedZooming(View view);
}
