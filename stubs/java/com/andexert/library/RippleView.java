// Stand-in for com.andexert.library.RippleView (the library is not served): the layout that
// lollipin's keyboard keys inflate. A touch draws a growing translucent circle in rv_color over the key for
// rv_rippleDuration ms (from the centre when rv_centered, less rv_ripplePadding), then tells the
// RippleAnimationListener that the ripple has ended.
package com.andexert.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.galnelix.notes.notes.R;

public class RippleView extends RelativeLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean centered;
    private final int duration;
    private final int ripplePadding;
    private RippleAnimationListener listener;
    private float x, y, radius;
    private boolean running;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RippleView, defStyle, 0);
        centered = a.getBoolean(R.styleable.RippleView_rv_centered, false);
        duration = a.getInteger(R.styleable.RippleView_rv_rippleDuration, 400);
        ripplePadding = a.getDimensionPixelSize(R.styleable.RippleView_rv_ripplePadding, 0);
        paint.setColor(a.getColor(R.styleable.RippleView_rv_color, Color.WHITE));
        paint.setAlpha(90);
        a.recycle();
        setWillNotDraw(false);
    }

    public void setRippleAnimationListener(RippleAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !running) {
            animateRipple(centered ? getWidth() / 2f : event.getX(), centered ? getHeight() / 2f : event.getY());
        }
        return true;
    }

    private void animateRipple(float fromX, float fromY) {
        x = fromX;
        y = fromY;
        running = true;
        float max = Math.max(1f, Math.max(getWidth(), getHeight()) / 2f - ripplePadding);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, max).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                running = false;
                invalidate();
                if (listener != null) {
                    listener.onRippleAnimationEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (running) {
            canvas.drawCircle(x, y, radius, paint);
        }
    }
}
