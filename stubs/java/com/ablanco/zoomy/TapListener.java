// Stand-in for Zoomy's TapListener (Zoomy is not on Maven Central).
package com.ablanco.zoomy;

import android.view.View;

public interface TapListener {
    void onTap(View view);
}
