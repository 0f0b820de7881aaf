/*
 * Immutable holder for four device strings: manufacturer, market name, codename and model. Each is
 * fixed at construction, and null is not rejected.
 */
package app.settings;

public final class TextQuad {
    public final String manufacturer;
    public final String marketName;
    public final String codename;
    public final String model;

    public TextQuad(final String manufacturer, final String marketName, final String codename, final String model) {
        this.manufacturer = manufacturer;
        this.marketName = marketName;
        this.codename = codename;
        this.model = model;
    }
}
