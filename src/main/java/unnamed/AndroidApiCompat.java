/*
 * Static pass-throughs to newer Android framework APIs (rounded window corners, font building,
 * text shaping, content info and job building), each method making exactly one framework call or
 * cast.
 */
package unnamed;

import android.app.job.JobInfo;
import android.content.ClipData;
import android.graphics.Paint;
import android.graphics.fonts.Font;
import android.graphics.text.PositionedGlyphs;
import android.graphics.text.TextRunShaper;
import android.net.Uri;
import android.os.Bundle;
import android.os.OutcomeReceiver;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

public abstract class AndroidApiCompat {
    /**
     * Returns null when the insets carry no rounded corner for this position, so callers must
     * handle null.
     */
    public static RoundedCorner getTopLeftCorner(WindowInsets insets) {
        return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
    }

    public static RoundedCorner getTopRightCorner(WindowInsets insets) {
        return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
    }

    public static Font.Builder newFontBuilder(Font font) {
        return new Font.Builder(font);
    }

    /**
     * Reads only glyph index 0, so an empty shaped run cannot be passed here.
     */
    public static Font getGlyphFont(PositionedGlyphs glyphs) {
        return glyphs.getFont(0);
    }

    /**
     * Shapes one space (start 0, count 1, context 0 to 1, origin 0,0, left-to-right) with the
     * paint. Passing the result to getGlyphFont gives the font the paint resolves for a space.
     */
    public static PositionedGlyphs shapeSpaceGlyphs(Paint paint) {
        return TextRunShaper.shapeTextRun(" ", 0, 1, 0, 1, 0, 0, false, paint);
    }

    public static OutcomeReceiver asOutcomeReceiver(Object receiver) {
        return (OutcomeReceiver) receiver;
    }

    public static ContentInfo.Builder newContentInfoBuilder(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

    public static void setContentLinkUri(ContentInfo.Builder builder, Uri linkUri) {
        builder.setLinkUri(linkUri);
    }

    public static void setContentFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    public static void setContentExtras(ContentInfo.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }

    /**
     * Always sets expedited to true; this helper cannot clear it.
     */
    public static void setExpedited(JobInfo.Builder builder) {
        builder.setExpedited(true);
    }
}
