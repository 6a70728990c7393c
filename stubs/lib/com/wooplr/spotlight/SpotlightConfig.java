// Stand-in for the com.wooplr.spotlight library (not served by any registry): the look and the
// behaviour shared by the tips of a SpotlightSequence (colours, text sizes in sp, animation
// lengths in ms, and how a tip is closed).
package com.wooplr.spotlight;

/**
 * Every field starts at zero or false in this stub, so a colour left unset is transparent, a size
 * or duration left unset is 0 and the reveal animation is off; the library's own config sets
 * defaults for these instead.
 */
public class SpotlightConfig {

    private boolean performClick;
    private long fadingTextDuration;
    private long introAnimationDuration;
    private boolean revealAnimationEnabled;
    private int headingTvColor;
    private int headingTvSize;
    private int subHeadingTvColor;
    private int subHeadingTvSize;
    private int maskColor;
    private long lineAnimationDuration;
    private int lineAndArcColor;
    private boolean dismissOnTouch;
    private boolean dismissOnBackpress;

    public boolean isPerformClick() {
        return performClick;
    }

    public void setPerformClick(boolean performClick) {
        this.performClick = performClick;
    }

    public long getFadingTextDuration() {
        return fadingTextDuration;
    }

    public void setFadingTextDuration(long fadingTextDuration) {
        this.fadingTextDuration = fadingTextDuration;
    }

    public long getIntroAnimationDuration() {
        return introAnimationDuration;
    }

    public void setIntroAnimationDuration(long introAnimationDuration) {
        this.introAnimationDuration = introAnimationDuration;
    }

    public boolean isRevealAnimationEnabled() {
        return revealAnimationEnabled;
    }

    public void setRevealAnimationEnabled(boolean revealAnimationEnabled) {
        this.revealAnimationEnabled = revealAnimationEnabled;
    }

    public int getHeadingTvColor() {
        return headingTvColor;
    }

    public void setHeadingTvColor(int headingTvColor) {
        this.headingTvColor = headingTvColor;
    }

    public int getHeadingTvSize() {
        return headingTvSize;
    }

    public void setHeadingTvSize(int headingTvSize) {
        this.headingTvSize = headingTvSize;
    }

    public int getSubHeadingTvColor() {
        return subHeadingTvColor;
    }

    public void setSubHeadingTvColor(int subHeadingTvColor) {
        this.subHeadingTvColor = subHeadingTvColor;
    }

    public int getSubHeadingTvSize() {
        return subHeadingTvSize;
    }

    public void setSubHeadingTvSize(int subHeadingTvSize) {
        this.subHeadingTvSize = subHeadingTvSize;
    }

    public int getMaskColor() {
        return maskColor;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public long getLineAnimationDuration() {
        return lineAnimationDuration;
    }

    public void setLineAnimationDuration(long lineAnimationDuration) {
        this.lineAnimationDuration = lineAnimationDuration;
    }

    public int getLineAndArcColor() {
        return lineAndArcColor;
    }

    public void setLineAndArcColor(int lineAndArcColor) {
        this.lineAndArcColor = lineAndArcColor;
    }

    public boolean isDismissOnTouch() {
        return dismissOnTouch;
    }

    public void setDismissOnTouch(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
    }

    public boolean isDismissOnBackpress() {
        return dismissOnBackpress;
    }

    public void setDismissOnBackpress(boolean dismissOnBackpress) {
        this.dismissOnBackpress = dismissOnBackpress;
    }
}
