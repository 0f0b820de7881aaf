/*
 * Static helpers that register Toolbar properties with an android.view.inspector PropertyMapper,
 * plus a few wrappers for other platform calls: FontFamily and Typeface fallback builders and
 * force-dark control. Each map method passes one property name and one fixed integer to mapObject,
 * mapInt or mapResourceId, and returns the int id the mapper assigns. In the platform inspector
 * API, those ids are what a PropertyReader later receives with each property value.
 */
package unnamed;

import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.view.inspector.PropertyMapper;
import android.widget.LinearLayout;

public abstract class ToolbarPropertyMapper {

    /**
     * Object-valued properties (menu, subtitle, logo, title, the icons and both content
     * descriptions) go through mapObject, so their values are reported as objects.
     */
    public static int mapMenu(final PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("menu", 2130969575);
    }

    public static int mapSubtitle(final PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("subtitle", 2130969885);
    }

    public static void stubFontFamily() {
    }

    public static int mapLogo(final PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("logo", 2130969483);
    }

    public static int mapContentInsetRight(final PropertyMapper propertyMapper) {
        // Inset and title margin properties go through mapInt, so their values are read as plain
        // ints.
        return propertyMapper.mapInt("contentInsetRight", 2130968971);
    }

    public static int mapTitleMarginTop(final PropertyMapper propertyMapper) {
        return propertyMapper.mapInt("titleMarginTop", 2130970070);
    }

    public static FontFamily.Builder newFontFamilyBuilder(Font font) {
        // Starts a FontFamily.Builder with one Font; once built, the family is what
        // newCustomFallbackBuilder takes.
        return new FontFamily.Builder(font);
    }

    public static int mapTitleMarginStart(final PropertyMapper propertyMapper) {
        return propertyMapper.mapInt("titleMarginStart", 2130970069);
    }

    public static int mapTitleMarginEnd(final PropertyMapper propertyMapper) {
        return propertyMapper.mapInt("titleMarginEnd", 2130970068);
    }

    public static int mapLogoDescription(final PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("logoDescription", 2130969485);
    }

    public static int mapTitle(final PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("title", 2130970062);
    }

    public static int mapContentInsetStart(final PropertyMapper propertyMapper) {
        return propertyMapper.mapInt("contentInsetStart", 2130968972);
    }

    public static int mapCollapseIcon(final PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("collapseIcon", 2130968846);
    }

    public static void setSystemFallbackName(Typeface.CustomFallbackBuilder customFallbackBuilder, String name) {
        // Adds a named system font family as the fallback on a builder from
        // newCustomFallbackBuilder. The builder that setSystemFallback returns is dropped, so the
        // caller keeps using its own reference.
        customFallbackBuilder.setSystemFallback(name);
    }

    public static int mapNavigationIcon(final PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("navigationIcon", 2130969647);
    }

    public static int mapCollapseContentDescription(final PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("collapseContentDescription", 2130968845);
    }

    public static int mapContentInsetStartWithNavigation(final PropertyMapper propertyMapper) {
        return propertyMapper.mapInt("contentInsetStartWithNavigation", 2130968973);
    }

    public static Typeface.CustomFallbackBuilder newCustomFallbackBuilder(final FontFamily fontFamily) {
        return new Typeface.CustomFallbackBuilder(fontFamily);
    }

    public static int mapContentInsetEndWithActions(final PropertyMapper propertyMapper) {
        return propertyMapper.mapInt("contentInsetEndWithActions", 2130968969);
    }

    public static void disableForceDark(LinearLayout linearLayout) {
        // Stops the platform from applying automatic force-dark colour changes to this layout.
        linearLayout.setForceDarkAllowed(false);
    }

    public static int mapNavigationContentDescription(final PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("navigationContentDescription", 2130969646);
    }

    public static int mapTitleMarginBottom(final PropertyMapper propertyMapper) {
        return propertyMapper.mapInt("titleMarginBottom", 2130970067);
    }

    public static int mapContentInsetEnd(final PropertyMapper propertyMapper) {
        return propertyMapper.mapInt("contentInsetEnd", 2130968968);
    }

    public static int mapPopupTheme(final PropertyMapper propertyMapper) {
        // popupTheme alone uses mapResourceId, which marks its int value as a resource id rather
        // than a plain number.
        return propertyMapper.mapResourceId("popupTheme", 2130969718);
    }

    public static int mapContentInsetLeft(final PropertyMapper propertyMapper) {
        return propertyMapper.mapInt("contentInsetLeft", 2130968970);
    }

    public static void stubToolbarHook() {
    }
}
