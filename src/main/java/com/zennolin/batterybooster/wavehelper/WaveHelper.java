package com.zennolin.batterybooster.wavehelper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.gelitenight.waveview.library.WaveView;

/**
 * Animates a WaveView: the water rises to the level set by setAnimValue while the wave keeps
 * moving.
 */
public class WaveHelper {

    private WaveView mWaveView;
    private AnimatorSet mAnimatorSet;
    private float mAnimValue;

    public WaveHelper(WaveView waveView) {
        mWaveView = waveView;
    }

    /**
     * Water level to rise to, from 0 (empty) to 1 (full).
     */
    public void setAnimValue(float value) {
        mAnimValue = value;
    }

    /**
     * Restarts the rise from empty; a running animation is cancelled first.
     */
    public void start() {
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        ObjectAnimator waveShift = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 1f);
        waveShift.setRepeatCount(ValueAnimator.INFINITE);
        waveShift.setDuration(1000);
        waveShift.setInterpolator(new LinearInterpolator());

        ObjectAnimator waterLevel = ObjectAnimator.ofFloat(mWaveView, "waterLevelRatio", 0f, mAnimValue);
        waterLevel.setDuration(3000);
        waterLevel.setInterpolator(new DecelerateInterpolator());

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(waveShift, waterLevel);
        mAnimatorSet.start();
    }
}
