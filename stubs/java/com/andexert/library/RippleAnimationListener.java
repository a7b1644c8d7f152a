// Stand-in for com.andexert.library.RippleAnimationListener (the RippleView library is not
// served): lollipin's KeyboardButtonView implements it to hear when a key's ripple has ended.
package com.andexert.library;

public interface RippleAnimationListener {
    void onRippleAnimationEnd();
}
