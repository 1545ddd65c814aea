/*
 * Computes where and how a TextInputLayout label is drawn at any point between its expanded state
 * (fraction 0) and its collapsed state (fraction 1). calculateBaseOffsets lays the text out at
 * fraction 1 and then at 0 to fix the collapsed and expanded positions. calculateCurrentOffsets
 * then interpolates bounds, position, letter spacing, fade alphas, color and shadow for
 * expansionFraction. calculateLayout rebuilds the StaticLayout only when size, spacing, typeface,
 * width or line count change; between rebuilds the text keeps the expanded size and scaleFactor
 * carries the shrinking. The fraction, color and typeface setters trigger the recalculation they
 * need.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

/** Helper class that handles positioning and transformations of the collapsing label in {@link TextInputLayout}. */
public final class CollapsingLabelHelper {

  public final TextInputLayout view;
  /**
   * Interpolated between expandedBounds and collapsedBounds on every offset update, except that
   * its top uses expandedTop and collapsedTop instead of the rectangles' tops.
   */
  public final RectF currentBounds;
  public final Rect collapsedBounds;
  public final Rect expandedBounds;

  /**
   * expandedPaint is reconfigured on every frame with size, typeface, letter spacing, color and
   * shadow; collapsedPaint starts as a copy with the same flags and is only used for measuring.
   */
  public final TextPaint expandedPaint;
  public final TextPaint collapsedPaint;

  /**
   * Kept within 0 to 1 by setExpansionFraction; 0 means expanded and 1 collapsed, matching the
   * order in which every interpolate call takes its end points.
   */
  public float expansionFraction;
  public float currentLeft;
  public float currentTop;

  public final boolean useTextDirectionHeuristics = true;
  public TextHelperPaint textHelperPaint;
  public int expandedGravity = Gravity.CENTER_VERTICAL;
  public int collapsedGravity = Gravity.CENTER_VERTICAL;

  /**
   * Ratio of the interpolated text size to expandedTextSize; it is 1 when fully expanded or when a
   * single-line label is fully collapsed.
   */
  public float scaleFactor;

  public StaticLayout layout;

  public int expandedMaxLines = 1;
  public int maxLines = 1;
  /**
   * Together with currentTextSize, currentLetterSpacing and currentTypeface, records what the
   * current layout was built with; calculateLayout compares against these to decide whether to
   * rebuild.
   */
  public int currentMaxLines;

  /** The measured width of the ellipsized collapsed text. */
  public float textWidth;

  public Typeface currentTypeface;
  public Typeface collapsedTypeface, collapsedTypefaceCompat, collapsedTypefaceBase;
  public Typeface expandedTypeface, expandedTypefaceCompat, expandedTypefaceBase;

  public CharSequence text;
  /**
   * Text of the last built layout; while it is null, calculateLayout always builds one.
   */
  public CharSequence textToDraw;
  public CharSequence ellipsizedText;
  public boolean isRtl;

  public ColorStateList expandedTextColor;
  public ColorStateList collapsedTextColor;
  public int expandedLineCount;

  public float expandedTextSize = 15.0F;
  public float collapsedTextSize = 15.0F;
  public float currentTextSize;

  public boolean useDescent;

  public final TextUtils.TruncateAt ellipsizeMode = TextUtils.TruncateAt.END;

  public float expandedLetterSpacing;
  public float collapsedLetterSpacing;
  public float currentLetterSpacing;
  /**
   * Forces one layout rebuild on the next calculateLayout with a positive width, and is then
   * cleared.
   */
  public boolean needsRecalc;

  public ColorStateList shadowColorList;
  public int shadowColor;
  public float shadowRadiusTarget;
  public float shadowRadius;
  public float shadowDxTarget;
  public float shadowDx;
  public float shadowDyTarget;
  public float shadowDy;

  /**
   * Text origins at the two ends, computed by calculateBaseOffsets and interpolated into
   * currentLeft and currentTop.
   */
  public float collapsedTop;
  public float collapsedLeft;
  public float expandedTop;
  public float expandedLeft;

  /**
   * Both are derived from expansionFraction in calculateCurrentOffsets through the default
   * interpolator.
   */
  public float fadeInAlpha;
  public float fadeOutAlpha;
  public TimeInterpolator positionInterpolator;
  public TimeInterpolator sizeInterpolator;

  public final float lineSpacingMultiplier = 1.0F;
  public final int hyphenationFrequency = 1;
  /**
   * -1 means no override; any other value is returned as the collapsed height without measuring.
   */
  public int collapsedHeightOverride = -1;
  public int expandedHeightOverride = -1;

  /**
   * When null, colors come from each list's default color instead of a state match.
   */
  public int[] drawableState;

  public CollapsingLabelHelper(TextInputLayout view) {
    this.view = view;
    expandedPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.SUBPIXEL_TEXT_FLAG);

    collapsedPaint = new TextPaint(expandedPaint);

    currentBounds = new RectF();
    expandedBounds = new Rect();
    collapsedBounds = new Rect();

    updateTypefaces(view.getContext().getResources().getConfiguration());
  }

  /**
   * The fraction goes through the interpolator first, or is used unchanged when none is given, and
   * the result is then lerped between the two values.
   */
  public static float interpolate(
      float startValue, float endValue, float fraction, TimeInterpolator interpolator) {
    return AnimationMath.lerp(startValue, endValue, interpolator != null ? interpolator.getInterpolation(fraction) : fraction);
  }

  /** Blends each ARGB channel from {@code startColor} towards {@code endColor} by {@code ratio}. */
  public static int blendColors(float ratio, int startColor, int endColor) {
    // Each channel is blended and rounded on its own; for example, ratio 0.25 from alpha 0 to
    // alpha 255 gives 255 × 0.25 + 0 = 63.75, which rounds to 64.
    final float inverseRatio = 1.0f - ratio;
    final float startA = Color.alpha(startColor) * inverseRatio;
    final float blendedA = Color.alpha(endColor) * ratio + startA;
    final float startR = Color.red(startColor) * inverseRatio;
    final float blendedR = Color.red(endColor) * ratio + startR;
    final float startG = Color.green(startColor) * inverseRatio;
    final float blendedG = Color.green(endColor) * ratio + startG;
    final float startB = Color.blue(startColor) * inverseRatio;
    final float blendedB = Color.blue(endColor) * ratio + startB;

    return Color.argb(
        Math.round(blendedA),
        Math.round(blendedR),
        Math.round(blendedG),
        Math.round(blendedB));
  }

  public final void calculateCurrentOffsets() {
    // Uses positionInterpolator for all placement values, then lets calculateLayout rebuild the
    // text layout if the fraction has crossed a point that changes it.
    float fraction = expansionFraction;
    currentBounds.left =
        interpolate(
            expandedBounds.left,
            collapsedBounds.left,
            fraction,
            positionInterpolator);
    currentBounds.top = interpolate(expandedTop, collapsedTop, fraction, positionInterpolator);
    currentBounds.right =
        interpolate(
            expandedBounds.right,
            collapsedBounds.right,
            fraction,
            positionInterpolator);
    currentBounds.bottom =
        interpolate(
            expandedBounds.bottom,
            collapsedBounds.bottom,
            fraction,
            positionInterpolator);

    currentLeft = interpolate(expandedLeft, collapsedLeft, fraction, positionInterpolator);
    currentTop = interpolate(expandedTop, collapsedTop, fraction, positionInterpolator);

    calculateLayout(fraction, false);
    view.postInvalidateOnAnimation();

    // Letter spacing and color are interpolated only when the two ends differ. The color check
    // compares list references, so equal but distinct lists still blend.
    if (collapsedLetterSpacing != expandedLetterSpacing) {
      expandedPaint.setLetterSpacing(interpolate(expandedLetterSpacing, collapsedLetterSpacing, fraction, AnimationMath.DEFAULT_INTERPOLATOR));
    } else {
      expandedPaint.setLetterSpacing(collapsedLetterSpacing);
    }

    TimeInterpolator fadeInterpolator = AnimationMath.DEFAULT_INTERPOLATOR;
    // The text fades out as it collapses and the fade-in alpha runs the other way, both through
    // the default interpolator rather than positionInterpolator.
    fadeOutAlpha = 1.0F - interpolate(0.0F, 1.0F, 1.0F - fraction, fadeInterpolator);
    view.postInvalidateOnAnimation();

    fadeInAlpha = interpolate(1.0F, 0.0F, fraction, fadeInterpolator);
    view.postInvalidateOnAnimation();

    if (collapsedTextColor != expandedTextColor) {
      expandedPaint.setColor(
          blendColors(
              fraction,
              getColorForStates(expandedTextColor),
              getColorForStates(collapsedTextColor)));
    } else {
      expandedPaint.setColor(getColorForStates(collapsedTextColor));
    }

    // The shadow moves from 0 at fraction 0 towards its targets at fraction 1, and its color is
    // blended from 0, which is fully transparent.
    shadowRadius = AnimationMath.lerp(0.0F, shadowRadiusTarget, fraction);
    shadowDx = AnimationMath.lerp(0.0F, shadowDxTarget, fraction);
    shadowDy = AnimationMath.lerp(0.0F, shadowDyTarget, fraction);
    shadowColor = blendColors(fraction, 0, getColorForStates(shadowColorList));
    expandedPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    view.postInvalidateOnAnimation();
  }

  public final boolean isTextRtl(CharSequence text) {
    // useTextDirectionHeuristics is final and true, so the heuristic branch always runs; the view
    // direction only picks the fallback for text with no strong directional character, such as
    // digits.
    boolean defaultIsRtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    if (useTextDirectionHeuristics) {
      return (defaultIsRtl
          ? DirectionHeuristics.FIRSTSTRONG_RTL
          : DirectionHeuristics.FIRSTSTRONG_LTR)
          .isRtl(text, text.length());
    }
    return defaultIsRtl;
  }

  public final void calculateLayout(float fraction, boolean forceRecalc) {
    // With no text nothing is laid out, and the cached layout state stays as it was.
    if (text == null) {
      return;
    }

    float collapsedWidth = collapsedBounds.width();
    float availableWidth = expandedBounds.width();
    float newTextSize;
    float newLetterSpacing;
    Typeface newType;
    // At fraction 1 (within 1e-5), a single-line label uses the collapsed size, spacing and full
    // collapsed width, while a multi-line one keeps the expanded size and is scaled. The collapsed
    // typeface is used either way.
    if (Math.abs(fraction - 1.0F) < 1e-05F) {
      newTextSize = isSingleLine() ? collapsedTextSize : expandedTextSize;
      newLetterSpacing = isSingleLine() ? collapsedLetterSpacing : expandedLetterSpacing;
      scaleFactor = isSingleLine() ? 1.0F : interpolate(expandedTextSize, collapsedTextSize, fraction, sizeInterpolator) / expandedTextSize;
      availableWidth = isSingleLine() ? collapsedWidth : availableWidth;
      newType = collapsedTypeface;
    } else {
      // Anywhere below fraction 1 the layout uses the expanded size, spacing and typeface, and the
      // shrinking is left to scaleFactor.
      newTextSize = expandedTextSize;
      newLetterSpacing = expandedLetterSpacing;
      newType = expandedTypeface;

      if (Math.abs(fraction - 0.0F) < 1e-05F) {
        scaleFactor = 1.0F;
      } else {
        scaleFactor = interpolate(expandedTextSize, collapsedTextSize, fraction, sizeInterpolator) / expandedTextSize;
      }

      float textSizeRatio = collapsedTextSize / expandedTextSize;
      // If the scaled text would not fit into the collapsed bounds, narrow the available width.
      if (!forceRecalc && availableWidth * textSizeRatio > collapsedWidth && isSingleLine()) {
        // For example, expanded 20 and collapsed 15 give a ratio of 0.75; an expanded width of 400
        // scales to 300, which is more than a collapsed width of 200, so the width becomes min(200
        // / 0.75, 400), about 266.7.
        availableWidth = Math.min(collapsedWidth / textSizeRatio, availableWidth);
      }
    }

    int newMaxLines;
    // The line count switches at the midpoint: below 0.5 expandedMaxLines applies, and from 0.5 on
    // maxLines applies.
    if (fraction < 0.5F) {
      newMaxLines = expandedMaxLines;
    } else {
      newMaxLines = maxLines;
    }

    TextPaint textPaint = expandedPaint;
    boolean updateDrawText = false;
    // Cached values are updated only for a positive width; with zero width the layout is rebuilt
    // only if none exists yet.
    if (availableWidth > 0.0F) {
      boolean textSizeChanged = currentTextSize != newTextSize;
      boolean letterSpacingChanged = currentLetterSpacing != newLetterSpacing;
      boolean typefaceChanged = currentTypeface != newType;
      boolean availableWidthChanged = layout != null && availableWidth != layout.getWidth();
      boolean maxLinesChanged = currentMaxLines != newMaxLines;

      updateDrawText =
          textSizeChanged
              || letterSpacingChanged
              || availableWidthChanged
              || typefaceChanged
              || maxLinesChanged
              || needsRecalc;

      currentTextSize = newTextSize;
      currentLetterSpacing = newLetterSpacing;
      currentTypeface = newType;
      needsRecalc = false;
      currentMaxLines = newMaxLines;

      // Linear text is turned on whenever the text will be drawn scaled.
      textPaint.setLinearText(scaleFactor != 1.0F);
    }

    if (textToDraw == null || updateDrawText) {
      textPaint.setTextSize(currentTextSize);
      textPaint.setTypeface(currentTypeface);
      textPaint.setLetterSpacing(currentLetterSpacing);
      isRtl = isTextRtl(text);
      // Passes one line when both limits are at most 1 or the text is RTL, and otherwise the
      // midpoint choice above. A multi-line layout gets its width scaled by scaleFactor, so with
      // scale 0.875 and width 400 it is laid out at 350.
      layout = createStaticLayout(
          expandedMaxLines <= 1 && maxLines <= 1 || isRtl ? 1 : newMaxLines,
          textPaint,
          text,
          availableWidth * (isSingleLine() ? 1.0F : scaleFactor),
          isRtl);
      textToDraw = layout.getText();
    }
  }

  public final StaticLayout createStaticLayout(
      int maxLines, TextPaint textPaint, CharSequence text, float availableWidth, boolean isRtl) {
    // A single-line layout always uses ALIGN_NORMAL. Otherwise the absolute horizontal part of
    // expandedGravity picks the alignment, with NORMAL and OPPOSITE swapped for RTL because NORMAL
    // starts at the right there. Gravity is resolved with the field isRtl, which calculateLayout
    // sets just before calling, and the width is truncated to an int.
    Layout.Alignment newHorizontalAlignment;
    if (maxLines == 1) {
      newHorizontalAlignment = Layout.Alignment.ALIGN_NORMAL;
    } else {
      int horizontalGravity =
          Gravity.getAbsoluteGravity(expandedGravity, this.isRtl ? 1 : 0) & Gravity.HORIZONTAL_GRAVITY_MASK;
      if (horizontalGravity == Gravity.CENTER_HORIZONTAL) {
        newHorizontalAlignment = Layout.Alignment.ALIGN_CENTER;
      } else if (horizontalGravity == Gravity.RIGHT) {
        newHorizontalAlignment =
            this.isRtl ? Layout.Alignment.ALIGN_NORMAL : Layout.Alignment.ALIGN_OPPOSITE;
      } else {
        newHorizontalAlignment =
            this.isRtl ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
      }
    }

    StaticLayoutBuilder builder = new StaticLayoutBuilder(text, textPaint, (int) availableWidth);
    builder.ellipsize = ellipsizeMode;
    builder.isRtl = isRtl;
    builder.alignment = newHorizontalAlignment;
    builder.includePad = false;
    builder.maxLines = maxLines;
    builder.lineSpacingAdd = 0.0F;
    builder.lineSpacingMultiplier = lineSpacingMultiplier;
    builder.hyphenationFrequency = hyphenationFrequency;
    builder.configurer = null;

    return builder.build();
  }

  /** Returns the height of the collapsed text, or its fixed override when one is set. */
  public final float getCollapsedTextHeight() {
    if (collapsedHeightOverride != -1) {
      return collapsedHeightOverride;
    }
    // Measured on collapsedPaint with the collapsed size, typeface and spacing. Ascent is negative
    // above the baseline, so the result is the height above the baseline, without the descent.
    Paint textPaint = collapsedPaint;
    textPaint.setTextSize(collapsedTextSize);
    textPaint.setTypeface(collapsedTypeface);
    textPaint.setLetterSpacing(collapsedLetterSpacing);
    return -textPaint.ascent();
  }

  public final int getColorForStates(ColorStateList colorList) {
    // A null list gives 0, which is fully transparent; with drawableState set, an unmatched state
    // also gives 0.
    if (colorList == null) {
      return 0;
    }

    if (drawableState != null) {
      return colorList.getColorForState(drawableState, 0);
    }

    return colorList.getDefaultColor();
  }

  public final void updateTypefaces(Configuration configuration) {
    // Does nothing below API 31, and a null resolved typeface falls back to the base one. The
    // forced recalculation also runs from the constructor, when text is still null and
    // calculateLayout returns at once.
    if (Build.VERSION.SDK_INT >= 31) {
      if (collapsedTypefaceBase != null) {
        collapsedTypefaceCompat = ContinuationChecks.resolveTypeface(configuration, collapsedTypefaceBase);
      }

      if (expandedTypefaceBase != null) {
        expandedTypefaceCompat = ContinuationChecks.resolveTypeface(configuration, expandedTypefaceBase);
      }

      collapsedTypeface = collapsedTypefaceCompat == null ? collapsedTypefaceBase : collapsedTypefaceCompat;
      expandedTypeface = expandedTypefaceCompat == null ? expandedTypefaceBase : expandedTypefaceCompat;

      calculateBaseOffsets(true);
    }
  }

  public final void calculateBaseOffsets(boolean forceRecalculate) {
    // Skipped until the view has a size, unless forced. Order matters because each calculateLayout
    // call overwrites layout and textToDraw: collapsed metrics are read right after the fraction 1
    // pass, expanded metrics right after the fraction 0 pass, and the final pass restores the
    // layout for the current fraction.
    final View view = this.view;
    if ((view.getHeight() > 0 && view.getWidth() > 0) || forceRecalculate) {
      calculateLayout(1.0F, forceRecalculate);

      TextPaint textPaint = expandedPaint;
      if (textToDraw != null && layout != null) {
        // A single-line collapsed label is cut to the layout width with an end ellipsis, and the
        // width of the result places it horizontally.
        ellipsizedText = isSingleLine()
            ? TextUtils.ellipsize(textToDraw, textPaint, layout.getWidth(), ellipsizeMode)
            : textToDraw;
      }
      if (ellipsizedText != null) {
        textWidth = textPaint.measureText(ellipsizedText, 0, ellipsizedText.length());
      } else {
        textWidth = 0.0F;
      }

      int collapsedAbsGravity = Gravity.getAbsoluteGravity(collapsedGravity, isRtl ? 1 : 0);
      switch (collapsedAbsGravity & Gravity.VERTICAL_GRAVITY_MASK) {
        case Gravity.TOP:
          collapsedTop = collapsedBounds.top;
          break;
        case Gravity.BOTTOM:
          // Ascent is negative, so the top sits one ascent above the bottom; for bottom 100 and
          // ascent -12, collapsedTop is 88.
          collapsedTop = textPaint.ascent() + collapsedBounds.bottom;
          break;
        default:
          // Centers the text height, descent minus ascent; for centerY 50, ascent -12 and descent
          // 4, the height is 16 and collapsedTop is 42.
          collapsedTop = collapsedBounds.centerY() - (textPaint.descent() - textPaint.ascent()) / 2.0F;
          break;
      }

      switch (collapsedAbsGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
        case Gravity.CENTER_HORIZONTAL:
          collapsedLeft = collapsedBounds.centerX() - textWidth / 2.0F;
          break;
        case Gravity.RIGHT:
          collapsedLeft = collapsedBounds.right - textWidth;
          break;
        default:
          collapsedLeft = collapsedBounds.left;
          break;
      }

      // Keep the collapsed text inside the collapsed bounds when it fits.
      if (textWidth <= collapsedBounds.width()) {
        // Shifts right if the text starts left of the bounds, then left if it ends past them. For
        // bounds 10 to 110, width 60 and left 70, the first step keeps 70 and the second adds 110
        // - 130 = -20, giving 50.
        float left = Math.max(0.0F, collapsedBounds.left - collapsedLeft) + collapsedLeft;
        collapsedLeft = left;
        collapsedLeft = Math.min(0.0F, collapsedBounds.right - (textWidth + left)) + left;
      }

      Paint measurePaint = collapsedPaint;
      measurePaint.setTextSize(collapsedTextSize);
      measurePaint.setTypeface(collapsedTypeface);
      measurePaint.setLetterSpacing(collapsedLetterSpacing);
      float ascent = -measurePaint.ascent();
      // The same clamping is applied vertically, only when the collapsed line height fits; the
      // bottom check uses getCollapsedTextHeight, which honours collapsedHeightOverride.
      if (measurePaint.descent() + ascent <= collapsedBounds.height()) {
        float top = Math.max(0.0F, collapsedBounds.top - collapsedTop) + collapsedTop;
        collapsedTop = top;
        collapsedTop = Math.min(0.0F, collapsedBounds.bottom - (getCollapsedTextHeight() + top)) + top;
      }

      calculateLayout(0.0F, forceRecalculate);

      float expandedTextHeight = layout != null ? layout.getHeight() : 0.0F;
      float expandedTextWidth;
      // A multi-line expanded label takes the layout width, and a single-line one takes the
      // measured width of its text.
      if (layout != null && expandedMaxLines > 1) {
        expandedTextWidth = layout.getWidth();
      } else if (textToDraw != null) {
        expandedTextWidth = textPaint.measureText(textToDraw, 0, textToDraw.length());
      } else {
        expandedTextWidth = 0.0F;
      }
      expandedLineCount = layout != null ? layout.getLineCount() : 0;

      int expandedAbsGravity = Gravity.getAbsoluteGravity(expandedGravity, isRtl ? 1 : 0);
      switch (expandedAbsGravity & Gravity.VERTICAL_GRAVITY_MASK) {
        case Gravity.TOP:
          expandedTop = expandedBounds.top;
          break;
        case Gravity.BOTTOM:
          // Bottom gravity adds the descent when useDescent is set, lowering the text by that
          // amount.
          expandedTop = expandedBounds.bottom - expandedTextHeight + (useDescent ? textPaint.descent() : 0.0F);
          break;
        default:
          expandedTop = expandedBounds.centerY() - expandedTextHeight / 2.0F;
          break;
      }

      switch (expandedAbsGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
        case Gravity.CENTER_HORIZONTAL:
          expandedLeft = expandedBounds.centerX() - expandedTextWidth / 2.0F;
          break;
        case Gravity.RIGHT:
          expandedLeft = expandedBounds.right - expandedTextWidth;
          break;
        default:
          expandedLeft = expandedBounds.left;
          break;
      }

      // Returns the layout to the current fraction before the offsets are interpolated.
      calculateLayout(expansionFraction, false);
      view.postInvalidateOnAnimation();
      calculateCurrentOffsets();
    }
  }

  /** Sets the text color for both the collapsed and expanded states. */
  public final void setExpandedTextColor(ColorStateList textColor) {
    // Compared by reference: setting the same list object again causes no recalculation.
    if (collapsedTextColor == textColor && expandedTextColor == textColor) {
      return;
    }
    collapsedTextColor = textColor;
    expandedTextColor = textColor;
    calculateBaseOffsets(false);
  }

  public final boolean setCollapsedTypeface(Typeface typeface) {
    // Marks textHelperPaint dirty even when the typeface is unchanged. Returns whether the
    // typeface changed and does not recalculate offsets itself, leaving that to the caller.
    if (textHelperPaint != null) {
      textHelperPaint.dirty = true;
    }
    if (collapsedTypefaceBase != typeface) {
      collapsedTypefaceBase = typeface;
      Typeface newTypeface = ContinuationChecks.resolveTypeface(view.getContext().getResources().getConfiguration(), typeface);
      collapsedTypefaceCompat = newTypeface;
      collapsedTypeface = newTypeface == null ? collapsedTypefaceBase : newTypeface;
      return true;
    }
    return false;
  }

  public final void setExpansionFraction(float fraction) {
    // Values outside 0 to 1 are clamped, so -0.2 becomes 0 and 1.5 becomes 1; offsets are
    // recomputed only if the clamped value differs from the stored one.
    fraction = (fraction<0)? 0f : (fraction>1)? 1f : fraction;

    if (fraction != expansionFraction) {
      expansionFraction = fraction;
      calculateCurrentOffsets();
    }
  }

  /** Sets the typeface for both the collapsed and expanded states. */
  public final void setExpandedTypeface(Typeface typeface) {
    // Offsets are recalculated once, and only if either the collapsed or the expanded typeface
    // changed.
    boolean changed = false;
    if (setCollapsedTypeface(typeface))
      changed = true;

    if (expandedTypefaceBase != typeface) {
      expandedTypefaceBase = typeface;
      Typeface newTypeface =
          ContinuationChecks.resolveTypeface(view.getContext().getResources().getConfiguration(), typeface);
      expandedTypefaceCompat = newTypeface;
      expandedTypeface = newTypeface == null ? expandedTypefaceBase : newTypeface;
      changed = true;
    }

    if (!changed)
      return;

    calculateBaseOffsets(false);
  }

  public final boolean isSingleLine() {
    // Depends on maxLines alone; expandedMaxLines does not count.
    return maxLines == 1;
  }
}
