/*
 * Draws a banner that announces a trial screen, in one of two layouts chosen once in the
 * constructor from a string resource. All geometry comes from the public config field, whose dp
 * values are scaled by display density. Nothing is drawn while config is null or skipDraw is true.
 * Both text paints always share one size, set through setTextSize before each measurement, so
 * lineHeight, baselineOffset and measureSegments depend on the size set last. drawBanner applies
 * an optional rotation, then draws either one centred sentence or an icon with a title and a
 * right-aligned column of three lines.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import dk.braravel.play.R;

import java.util.Iterator;
import java.util.List;

public final class TrialBannerView extends View {
    /**
     * Black at alpha 204 of 255, about 80 percent opaque.
     */
    public static final int SHADOW_COLOR = Color.argb(204, 0, 0, 0);

    /**
     * Read on every draw, and null makes drawBanner return without drawing. Its width, height,
     * offsets, font size and margin are in dp and are multiplied by display density.
     */
    public BannerConfig config;
    /**
     * Fill for the banner rectangle. The constructor sets nothing on it beyond a plain new Paint.
     */
    public final Paint backgroundPaint;
    /**
     * True selects the single centred sentence in drawBanner; false selects the icon, title and
     * column layout. Fixed at construction.
     */
    public final boolean generic;
    public final Paint textPaint;
    public final Paint boldTextPaint;
    /**
     * May be null. The icon is then not drawn and its height counts as 0 in the layout.
     */
    public final Drawable icon;
    /**
     * While true, onDraw leaves the canvas untouched.
     */
    public boolean skipDraw;

    public TrialBannerView(Context context) {
        super(context, null);
        // Detect for generic trial screen.
        generic = NullChecks.matches(context.getString(R.string.genericInfoMessage), "generic");
        Typeface typeface;
        // Falls back to Typeface.DEFAULT when the context is restricted, when the font lookup
        // returns null, or when it throws. A thrown exception is logged and not rethrown.
        try {
            // Restricted contexts cannot load font resources
            if (context.isRestricted()) {
                typeface = null;
            } else {
                typeface = ResourcesCompat.getFont(context, R.font.lobstertwo_regular);
            }
            if (typeface == null) {
                typeface = Typeface.DEFAULT;
            }
        } catch (Exception e) {
            AppLogger.logger.error(e, "Failed to load the trial bar font");
            typeface = Typeface.DEFAULT;
        }
        Paint bp = new Paint();
        backgroundPaint = bp;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTypeface(typeface);
        // The regular and bold paints differ only in fake bold; measureSegments and drawSegments
        // pick one for each segment by its Boolean.
        paint.setFakeBoldText(false);
        textPaint = paint;

        Paint bold = new Paint(Paint.ANTI_ALIAS_FLAG);
        bold.setColor(Color.WHITE);
        bold.setTypeface(typeface);
        bold.setFakeBoldText(true);
        boldTextPaint = bold;

        icon = context.getDrawable(R.drawable.svg_info);
        // Starts not clickable, not focusable and hidden, so the banner neither shows nor takes
        // input until something makes it visible.
        setClickable(false);
        setFocusable(false);
        setVisibility(GONE);
    }

    public final boolean getSkipDraw() {
        return skipDraw;
    }

    public final void setSkipDraw(boolean skipDraw) {
        this.skipDraw = skipDraw;
    }

    /**
     * Keeps both paints at one size. lineHeight and baselineOffset read only textPaint, so bold
     * segments line up only because their size matches.
     */
    private final void setTextSize(float size) {
        textPaint.setTextSize(size);
        boldTextPaint.setTextSize(size);
    }

    /**
     * Uses text size × config.lineHeightScale when that scale is positive, e.g. 20 × 1.2 = 24.
     * With no config, or a scale of 0 or less, it uses the font's descent − ascent + leading, e.g.
     * 5 − (−18) + 0 = 23.
     */
    public final float lineHeight() {
        float scale = config != null ? config.lineHeightScale : 0f;
        Paint paint = textPaint;
        float height;
        if (scale > 0f) {
            height = paint.getTextSize() * scale;
        } else {
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float descent = metrics.descent;
            float ascent = metrics.ascent;
            float lead = metrics.leading;
            height = (descent - ascent) + lead;
        }
        return height;
    }

    /**
     * Sums the width of each segment measured with the paint its Boolean selects, which is the
     * width of the run drawSegments draws. An empty list gives 0. The sum is kept in a double and
     * returned as a float.
     */
    public final float measureSegments(List<TextSegment> segments) {
        double total = 0.0;
        for (TextSegment segment : segments) {
            String text = (String) segment.first;
            Paint paint = ((Boolean) segment.second) ? boldTextPaint : textPaint;
            total += (double) paint.measureText(text);
        }
        return (float) total;
    }

    /**
     * Gives the baseline for a line whose top is elementTop: it centres the glyph box (descent −
     * ascent) inside lineHeight, then moves down by −ascent. With height 24, ascent −18 and
     * descent 5 this is elementTop + 0.5 + 18 = elementTop + 18.5.
     */
    public final float baselineOffset(float elementTop) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float height = lineHeight();
        float descent = metrics.descent;
        float ascent = metrics.ascent;
        return elementTop + ((height - (descent - ascent)) / 2f) - ascent;
    }

    /**
     * Lays out and paints the whole banner at the current config. The early return comes before
     * save, so no restore is needed on that path.
     */
    public final void drawBanner(Canvas canvas) {
        BannerConfig config = this.config;
        if (config == null) {
            return;
        }
        // Converts the config's dp values to pixels for this display.
        float uiScale = getResources().getDisplayMetrics().density;
        // save and restore wrap every translate and rotate below, so the canvas is back in its
        // prior state when drawing ends.
        canvas.save();
        String orientation = config.orientation;
        // Rotating 90° clockwise and then shifting right by the view width maps banner point (x,
        // y) to (width − y, x), so the banner's x axis runs down the view's right edge.
        if (orientation.equals("portrait")) {
            canvas.translate(getWidth(), 0f);
            canvas.rotate(90f);
        } else if (orientation.equals("portrait-ccw")) {
            canvas.translate(0f, getHeight());
            canvas.rotate(-90f);
        }
        // The offset is applied after the rotation, so it moves the banner along the banner's own
        // axes.
        canvas.translate(config.offsetX * uiScale, config.offsetY * uiScale);

        float width = config.width * uiScale;
        float height = config.height * uiScale;
        float fontSize = config.fontSize * uiScale;
        float margin = config.margin * uiScale;

        // The background covers the full configured banner rectangle, before any text so the text
        // sits on top.
        canvas.drawRect(0f, 0f, width, height, this.backgroundPaint);
        if (generic) {
            // The text is 2.6 times the font size. It is set before measuring so the measured
            // width matches the drawn text.
            setTextSize(fontSize * 2.6f);
            List<TextSegment> segments = ArrayHelpers.asList(new TextSegment[]{
                    new TextSegment("This is a ", Boolean.FALSE),
                    new TextSegment("free trial screen", Boolean.TRUE),
                    new TextSegment(" - log in to your account to upgrade it to production", Boolean.FALSE)
            });
            float width1 = measureSegments(segments);
            // Centres the run horizontally: width 1000 and text width 600 give x = 200. A run
            // wider than the banner gives a negative x and is cut at both sides.
            float x = (width - width1) / 2f;
            float lineH = lineHeight();
            // Centres the line box vertically, then turns its top into a baseline.
            float y = baselineOffset((height - lineH) / 2f);
            drawSegments(canvas, segments, x, y);
        } else {
            // The icon is 12 font sizes wide, and its height keeps the drawable's aspect ratio.
            // For example, fontSize 10 with a 24 × 48 intrinsic size gives 120 wide and 240 tall.
            float iconSize = 12f * fontSize;
            Drawable drawable = this.icon;

            float iconHeight;
            if (drawable != null) {
                iconHeight = drawable.getIntrinsicHeight() * iconSize / drawable.getIntrinsicWidth();
            } else {
                iconHeight = 0f;
            }
            // Title metrics are taken at twice the font size.
            setTextSize(fontSize * 2f);
            float defaultHeight = lineHeight();
            Paint paint = this.textPaint;
            Paint paint2 = this.boldTextPaint;
            float text1Width = paint.measureText("DIGITAL ") + paint2.measureText("SIGNAGE");
            float text1Height = defaultHeight;
            float logoGap = fontSize;
            // The group width is icon, one font size of gap, and the two-word title.
            float contentWidth = iconSize + logoGap + text1Width;
            // The group is as tall as the taller of the icon and the title line with three margins
            // above it.
            float contentHeight = Math.max(iconHeight, margin * 3f + text1Height);
            // Switching to the base size here makes text2Height the height of one column line.
            setTextSize(fontSize);
            float text2Height = lineHeight();
            // 30 percent of the banner width is held apart between the group and the column.
            float sideGap = width * 0.3f;
            float columnGap = text2Height * 3f;
            // Splits what is left after the group and the side gap into three equal parts; the
            // first part is the group's left inset. For example, width 1000, contentWidth 400 and
            // sideGap 300 give 100. It is clamped at 0 when the content does not fit.
            float groupStart = Math.max(0f, (width - contentWidth - sideGap) / 3f);
            // Centres the group's height in the banner; the icon top and the title both hang from
            // this value.
            float iconY = (height - contentHeight) / 2f;

            if (drawable != null) {
                // Bounds are truncated to whole pixels, since setBounds takes ints.
                drawable.setBounds((int)groupStart, (int) iconY, (int)(groupStart + iconSize), (int)(iconY + iconHeight));
                drawable.draw(canvas);
            }

            // The size has to go back to twice the base before baselineOffset and drawText,
            // because it was lowered to the base size for the column metrics.
            setTextSize(fontSize * 2f);
            // The title starts one font size right of the icon, matching logoGap in contentWidth.
            float textX = groupStart + iconSize + fontSize;
            // The title line's top sits three margins below the group top, the same space counted
            // in contentHeight.
            float textTopY = iconY + margin * 3f;
            float textBaselineY = baselineOffset(textTopY);
            Paint pt = this.textPaint;
            canvas.drawText("DIGITAL ", textX, textBaselineY, this.textPaint);
            // SIGNAGE starts where the regular-weight prefix ends, measured at the same size.
            canvas.drawText("SIGNAGE", textX + pt.measureText("DIGITAL "), textBaselineY, this.boldTextPaint);


            // The column lines are measured and drawn at the base size.
            setTextSize(fontSize);
            // Right edge of the column: 2 × groupStart + contentWidth + sideGap, which equals
            // width − groupStart whenever groupStart is not clamped. With the numbers above this
            // is 200 + 400 + 300 = 900.
            float col2X = 2f * groupStart + contentWidth + sideGap;
            List<List<TextSegment>> columns = ArrayHelpers.asList(new List[]{
                    ArrayHelpers.asList(new TextSegment[]{
                            new TextSegment("This is a ", Boolean.FALSE),
                            new TextSegment("free trial screen", Boolean.TRUE)
                    }),
                    NullChecks.listOf(new TextSegment("log in to your account to upgrade", Boolean.FALSE)),
                    NullChecks.listOf(new TextSegment("your screen to production", Boolean.FALSE))
            });
            // columnGap is three column lines tall, so the block of three lines is centred
            // vertically.
            float col2TopY = (height - columnGap) / 2f;
            int i = 0;

            Iterator iter = columns.iterator();
            while (iter.hasNext()) {

                List lines = (List) iter.next();
                int currentIndex = i;
                if (currentIndex < 0) {
                    ArrayHelpers.throwIndexOverflow();
                }

                float colWidth = measureSegments(lines);
                // Line i sits i line heights below the block top.
                float lineTopY = col2TopY + (float) currentIndex * text2Height;
                float lineBaselineY = baselineOffset(lineTopY);
                // Starting at col2X minus the line's own width right-aligns every line on the same
                // edge.
                drawSegments(canvas, lines, col2X - colWidth, lineBaselineY);
                i = currentIndex + 1;
            }
        }
        canvas.restore();
    }

    /**
     * Draws the segments one after another on one baseline. Each segment is drawn with its
     * Boolean's paint and x advances by that paint's measured width, so the segments touch without
     * gaps.
     */
    public final void drawSegments(Canvas canvas, List<TextSegment> segments, float startX, float baselineY) {
        float x = startX;
        for (TextSegment segment : segments) {
            String text = (String)segment.first;
            boolean bold = (Boolean)segment.second;
            canvas.drawText(text, x, baselineY, bold ? boldTextPaint : textPaint);
            Paint paint;
            if (bold) {
                paint = boldTextPaint;
            } else {
                paint = textPaint;
            }

            x += paint.measureText(text);
        }
    }

    /**
     * canvas.getClass() throws NullPointerException for a null canvas before any drawing.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        canvas.getClass();
        if (!skipDraw) {
            drawBanner(canvas);
        }
    }
}
