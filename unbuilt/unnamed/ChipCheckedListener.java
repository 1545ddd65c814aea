/*
 * Forwards each checked-state change of a compound button to the listener held in the chip's y
 * field, passing the button and state through unchanged; nothing happens while that field is null.
 */
package unnamed;

import android.graphics.Rect;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {
   public final Chip chip;

   public ChipCheckedListener(Chip chip) {
      this.chip = chip;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean checked) {
      Rect emptyBounds = Chip.M;
      CompoundButton.OnCheckedChangeListener listener = this.chip.y;
      if (listener != null) {
         listener.onCheckedChanged(button, checked);
      }

   }
}
