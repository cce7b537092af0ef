// Stand-in for Zoomy, the image zoom library (not on Maven Central): pinching a registered
// view scales it in place about the fingers and springs it back on release; a single tap goes to the tap listener.
package com.ablanco.zoomy;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class Zoomy {
    private static final float MAX_SCALE = 5f;

    public static void unregister(View view) {
        view.setOnTouchListener(null);
    }

    public static class Builder {
        private final Activity activity;
        private boolean immersive = true;
        private View target;
        private TapListener tapListener;
        private ZoomListener zoomListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** Immersive mode: the system bars are hidden while a view is zoomed. */
        public Builder enableImmersiveMode(boolean enable) {
            immersive = enable;
            return this;
        }

        public Builder target(View view) {
            target = view;
            return this;
        }

        public Builder tapListener(TapListener listener) {
            tapListener = listener;
            return this;
        }

        public Builder zoomListener(ZoomListener listener) {
            zoomListener = listener;
            return this;
        }

        public void register() {
            View view = target;
            View decor = activity.getWindow().getDecorView();
            GestureDetector taps = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (tapListener != null) tapListener.onTap(view);
                    return true;
                }
            });
            ScaleGestureDetector pinch = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                private float scale;

                @Override
                public boolean onScaleBegin(ScaleGestureDetector detector) {
                    scale = 1f;
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    view.setPivotX(detector.getFocusX());
                    view.setPivotY(detector.getFocusY());
                    // The stub scales the registered view itself where it sits and only lifts it
                    // above its siblings. Zoomy instead draws a copy of the view over the
                    // activity's decor view while the zoom lasts.
                    view.setTranslationZ(1000f);
                    if (immersive) decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    if (zoomListener != null) zoomListener.onViewStartedZooming(view);
                    return true;
                }

                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    return true;
                }

                @Override
                public void onScaleEnd(ScaleGestureDetector detector) {
                    view.animate().scaleX(1f).scaleY(1f).withEndAction(() -> view.setTranslationZ(0f)).start();
                    if (immersive) decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    if (zoomListener != null) zoomListener.onViewEndedZooming(view);
                }
            });
            view.setOnTouchListener((v, event) -> {
                pinch.onTouchEvent(event);
                if (!pinch.isInProgress()) taps.onTouchEvent(event);
                return true;
            });
        }
    }
}
