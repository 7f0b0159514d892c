/*
 * Clamps inputs at or beyond 0 and 1, and otherwise finds the segment of an evenly spaced sample
 * table around the input and passes its two end samples and the position inside it to bv.b.
 */
package animation;

import android.view.animation.Interpolator;

import com.google.android.gms.internal.ads.bv;

public abstract class TableInterpolator implements Interpolator {
   public final float[] table;
   public final float step;

   public TableInterpolator(float[] table) {
      this.table = table;
      // Samples sit at multiples of step, so five entries give 0, 0.25, 0.5, 0.75 and 1.
      this.step = 1.0F / (table.length - 1);
   }

   @Override
   public final float getInterpolation(float value) {
      if (value >= 1.0F) {
         return 1.0F;
      } else if (value <= 0.0F) {
         return 0.0F;
      } else {
         float[] values = this.table;
         // The cap keeps index + 1 in range; with five entries and value 0.6, index is 2 and the
         // segment fraction is (0.6 - 0.5) / 0.25 = 0.4.
         int index = Math.min((int)((float)(values.length - 1) * value), values.length - 2);
         float spacing = this.step;
         float start = values[index];
         return bv.b(values[index + 1], start, (value - (float)index * spacing) / spacing, start);
      }
   }
}
