package app.settings;

/**
 * Holds four strings that cannot be reassigned; none is checked for null.
 */
public final class TextQuad {
    public final String firstText;
    public final String secondText;
    public final String thirdText;
    public final String fourthText;

    public TextQuad(final String firstText, final String secondText, final String thirdText, final String fourthText) {
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }
}
