/*
 * Controls an end icon in a text input layout that is shown only while the edit text or the icon
 * has focus and there is text or a suffix. createAnimators builds a show set that scales from 0.8
 * to 1 while fading in, plus a separate fade-out, and animateIcon switches between them. The same
 * focus listener instance is handed out for both the edit text and the icon, so focus on either
 * reaches it.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.EditText;

public final class PasswordToggleDelegate extends EndIconHandler {
   public final SwitchClickListener clickListener;
   public final SwitchFocusListener focusChangeListener;
   public final int showDuration;
   public final int hideDuration;
   public final TimeInterpolator showInterpolator;
   public final TimeInterpolator hideInterpolator;
   public EditText editText;
   public AnimatorSet animatorSet;
   public ValueAnimator fadeOutAnimator;

   public PasswordToggleDelegate(EndIconLayout layout) {
      super(layout);
      this.clickListener = new SwitchClickListener(1, this);
      this.focusChangeListener = new SwitchFocusListener(0, this);
      // The same duration attribute is resolved twice with last arguments 100 and 150; the first
      // result times the fades, the second the scale animation.
      this.showDuration = ContinuationChecks.resolveDuration(layout.getContext(), 2130969577, 100);
      this.hideDuration = ContinuationChecks.resolveDuration(layout.getContext(), 2130969577, 150);
      this.showInterpolator = StreamUtils.resolveInterpolator(layout.getContext(), 2130969586, Interpolators.LINEAR);
      this.hideInterpolator = StreamUtils.resolveInterpolator(layout.getContext(), 2130969584, Interpolators.LINEAR_OUT_SLOW_IN);
   }

   public final void animateIcon(boolean show) {
      // when the icon already has the requested visibility, jump straight to the final frame
      boolean unchanged = this.endLayout.isEndIconVisible() == show;
      // Needs createAnimators to have run, since both animators are dereferenced here. A show
      // request while the show set is already running does nothing; a hide request always cancels
      // the show set and restarts the fade-out.
      if (show && !this.animatorSet.isRunning()) {
         this.fadeOutAnimator.cancel();
         this.animatorSet.start();
         if (unchanged) {
            this.animatorSet.end();
         }
      } else if (!show) {
         this.animatorSet.cancel();
         this.fadeOutAnimator.start();
         if (unchanged) {
            this.fadeOutAnimator.end();
         }
      }
   }

   public final boolean shouldShowEndIcon() {
      EditText editText = this.editText;
      if (editText != null) {
         // A null edit text yields false; focus may sit on either the field or the icon.
         boolean focused = editText.hasFocus() || this.endIconView.hasFocus();
         boolean hasText = this.editText.getText().length() > 0;
         boolean hasSuffix = this.endLayout.suffixText != null;
         if (focused && (hasText || hasSuffix)) {
            return true;
         }
      }

      return false;
   }

   @Override
   public final void animateIfChanged(boolean show) {
      // The inverse of setUp, which acts only when no suffix is set.
      if (this.endLayout.suffixText != null) {
         this.animateIcon(show);
      }

   }

   @Override
   public final void createAnimators() {
      ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.8F, 1.0F);
      // The scale animator uses the hide interpolator and duration, while both fades use the show
      // ones.
      scaleAnimator.setInterpolator(this.hideInterpolator);
      scaleAnimator.setDuration((long) this.hideDuration);
      scaleAnimator.addUpdateListener(new SwitchUpdateListener(this, 1));
      ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
      TimeInterpolator fadeInterpolator = this.showInterpolator;
      fadeInAnimator.setInterpolator(fadeInterpolator);
      int fadeDuration = this.showDuration;
      fadeInAnimator.setDuration((long) fadeDuration);
      fadeInAnimator.addUpdateListener(new SwitchUpdateListener(this, 0));
      this.animatorSet = new AnimatorSet();
      this.animatorSet.playTogether(scaleAnimator, fadeInAnimator);
      this.animatorSet.addListener(new SwitchAnimatorListener(this, 0));
      ValueAnimator fadeOut = ValueAnimator.ofFloat(1.0F, 0.0F);
      fadeOut.setInterpolator(fadeInterpolator);
      fadeOut.setDuration((long) fadeDuration);
      fadeOut.addUpdateListener(new SwitchUpdateListener(this, 0));
      this.fadeOutAnimator = fadeOut;
      fadeOut.addListener(new SwitchAnimatorListener(this, 1));
   }

   @Override
   public final int getContentDescriptionRes() {
      return 2131951677;
   }

   @Override
   public final int getIconDrawableRes() {
      return 2131231086;
   }

   @Override
   public final View.OnFocusChangeListener getOnEditFocusChangeListener() {
      return this.focusChangeListener;
   }

   @Override
   public final View.OnClickListener getOnIconClickListener() {
      return this.clickListener;
   }

   @Override
   public final View.OnFocusChangeListener getOnIconFocusChangeListener() {
      return this.focusChangeListener;
   }

   @Override
   public final void postAttach() {
      View view = this.editText;
      if (view != null) {
         // Posting defers the work until the edit text's message queue runs it, after the current
         // call returns.
         view.post(new SwitchRunnable(8, this));
      }

   }

   @Override
   public final void setEditText(EditText editText) {
      this.editText = editText;
      // Visibility is set directly here, without animation, from the current focus and text state.
      this.textInputLayout.setEndIconVisible(this.shouldShowEndIcon());
   }

   @Override
   public final void setUp() {
      if (this.endLayout.suffixText != null) {
         return;
      }

      this.animateIcon(this.shouldShowEndIcon());
   }
}
