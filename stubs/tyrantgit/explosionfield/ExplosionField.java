/*
 * Stand-in for the explosion effect library, which no registry serves here: a small working
 * overlay over an activity's content. explode(view) shrinks and fades the view away while pieces
 * of its picture fly outwards and fade out.
 */
package tyrantgit.explosionfield;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ExplosionField extends View {

    private static final int GRID = 8;
    private static final long DURATION = 1000;

    private final List<Explosion> mExplosions = new ArrayList<>();
    private final Paint mPaint = new Paint();
    private final Random mRandom = new Random();

    public ExplosionField(Context context) {
        super(context);
    }

    public static ExplosionField attach2Window(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        ExplosionField field = new ExplosionField(activity);
        content.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return field;
    }

    public void explode(View view) {
        Bitmap picture = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        int[] viewAt = new int[2];
        int[] fieldAt = new int[2];
        view.getLocationInWindow(viewAt);
        getLocationInWindow(fieldAt);
        Rect bounds = new Rect(viewAt[0] - fieldAt[0], viewAt[1] - fieldAt[1], 0, 0);
        bounds.right = bounds.left + picture.getWidth();
        bounds.bottom = bounds.top + picture.getHeight();

        final Explosion explosion = new Explosion(picture, bounds);
        mExplosions.add(explosion);
        // The view starts shrinking and fading at once, with no shake first, unlike the library,
        // which jitters the view briefly and fades it after a short delay.
        view.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(150).start();

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                explosion.fraction = (float) animation.getAnimatedValue();
                if (explosion.fraction >= 1f) {
                    mExplosions.remove(explosion);
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Explosion explosion : mExplosions) {
            explosion.draw(canvas, mPaint);
        }
    }

    /**
     * The picture cut into GRID x GRID pieces, each flying off in its own direction.
     */
    private class Explosion {
        final int[] colors = new int[GRID * GRID];
        final float[] startX = new float[GRID * GRID];
        final float[] startY = new float[GRID * GRID];
        final float[] speedX = new float[GRID * GRID];
        final float[] speedY = new float[GRID * GRID];
        final float pieceSize;
        float fraction;

        Explosion(Bitmap picture, Rect bounds) {
            pieceSize = Math.max(bounds.width(), bounds.height()) / (float) GRID;
            float reach = 2 * Math.max(bounds.width(), bounds.height());
            for (int i = 0; i < GRID * GRID; i++) {
                int column = i % GRID;
                int row = i / GRID;
                colors[i] = picture.getPixel(column * picture.getWidth() / GRID, row * picture.getHeight() / GRID);
                startX[i] = bounds.left + (column + 0.5f) * bounds.width() / GRID;
                startY[i] = bounds.top + (row + 0.5f) * bounds.height() / GRID;
                double angle = mRandom.nextDouble() * 2 * Math.PI;
                float distance = reach * (0.3f + mRandom.nextFloat());
                speedX[i] = (float) Math.cos(angle) * distance;
                speedY[i] = (float) Math.sin(angle) * distance;
            }
        }

        void draw(Canvas canvas, Paint paint) {
            float size = pieceSize * (1f - fraction);
            for (int i = 0; i < colors.length; i++) {
                paint.setColor(colors[i]);
                paint.setAlpha((int) (Color.alpha(colors[i]) * (1f - fraction)));
                float x = startX[i] + speedX[i] * fraction;
                float y = startY[i] + speedY[i] * fraction;
                canvas.drawRect(x - size / 2, y - size / 2, x + size / 2, y + size / 2, paint);
            }
        }
    }
}
